package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.LoginUserView;

/**
 * 快速登录
 */
public class FastLoginResult extends ObjectResultDJD<LoginUserView> {
}
