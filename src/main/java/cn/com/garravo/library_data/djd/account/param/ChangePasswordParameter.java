/*
 * Password-change parameter carrying a code, the new password and a flag, all strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 修改登录密码
 */
public class ChangePasswordParameter extends BaseParameter {
    public String code;
    public String newPassword;
    public String flag;
}
