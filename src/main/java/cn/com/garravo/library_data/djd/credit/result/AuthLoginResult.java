package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.AuthLoginView;

/**
 * @描述 登录授权
 */

public class AuthLoginResult extends ObjectResultDJD<AuthLoginView> {
}
