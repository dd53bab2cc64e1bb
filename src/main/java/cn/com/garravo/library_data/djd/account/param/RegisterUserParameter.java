/*
 * Registration parameter holding phone, code, independentPassword, invite code and name, openid,
 * sourceMark, appVersion, channelCustId and sign, all null-initialised strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 用户注册
 */
public class RegisterUserParameter extends BaseParameter {

    public String phone;
    public String code;
    public String independentPassword;
    public String inviteCode;
    public String inviteName;
    public String openid;
    public String sourceMark;
    public String appVersion;
    public String channelCustId;
    public String sign;
}
