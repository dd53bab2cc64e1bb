package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.RegisterUserView;

/**
 * 注册
 */
public class RegisterUserResult extends ObjectResultDJD<RegisterUserView> {
}
