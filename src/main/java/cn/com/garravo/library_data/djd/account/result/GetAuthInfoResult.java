package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.base.BaseView;

/**
 * 获取认证信息
 */
public class GetAuthInfoResult extends ObjectResultDJD<BaseView> {
}
