package cn.com.garravo.library_data.djd.credit.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.AuthLoginAgainView;

/**
 *@描述 登录授权(再次调用)
 */

public class AuthLoginAgainResult extends ObjectResultDJD<AuthLoginAgainView> {
}
