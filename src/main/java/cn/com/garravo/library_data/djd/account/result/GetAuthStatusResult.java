package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetAuthStatusView;

/**
 * 获取认证状态
 */
public class GetAuthStatusResult extends ObjectResultDJD<GetAuthStatusView> {
}
