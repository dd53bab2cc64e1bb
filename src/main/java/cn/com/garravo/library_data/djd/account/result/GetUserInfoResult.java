package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.UserInfoView;

/**
 * 获取用户详细信息
 */
public class GetUserInfoResult extends ObjectResultDJD<UserInfoView> {
}
