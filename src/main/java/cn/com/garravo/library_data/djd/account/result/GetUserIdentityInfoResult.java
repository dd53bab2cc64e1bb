package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.GetUserIdentityInfoView;

/**
 * 获取用户身份信息
 */
public class GetUserIdentityInfoResult extends ObjectResultDJD<GetUserIdentityInfoView> {
}
