package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetAccountInfoView;

/**
 * 获取账户信息
 */
public class GetAccountInfoResult extends ObjectResultDJD<GetAccountInfoView> {
}
