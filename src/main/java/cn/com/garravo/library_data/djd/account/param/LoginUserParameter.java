/*
 * Password-login parameter: phone, password, terminal type and openid, with terminalType a String
 * here.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 用户登录
 */
public class LoginUserParameter extends BaseParameter {
    public String phone;
    public String password;
    public String terminalType;
    public String openid;
}
