package cn.com.garravo.library_data.djd.account.result;

import cn.com.garravo.library_data.base.djd.ObjectResultDJD;
import cn.com.garravo.library_data.djd.entityview.ForgetPwdView;

/**
 * 忘记密码
 */
public class ForgetPwdResult extends ObjectResultDJD<ForgetPwdView> {
}
