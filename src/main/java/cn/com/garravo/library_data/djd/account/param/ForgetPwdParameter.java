/*
 * Forgotten-password parameter: phone, new password, code and flag, every one a string.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 忘记登录密码
 */
public class ForgetPwdParameter extends BaseParameter {
    public String phone;
    public String newPassword;
    public String code;
    public String flag;
}
