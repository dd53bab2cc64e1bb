/*
 * Quick-login parameter pairing a phone and verify code with terminal type, openid and channel
 * code strings.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 快捷登录
 */
public class FastLoginParameter extends BaseParameter {
    public String phone;
    public String terminalType;
    public String verifyCode;
    public String openid;
    public String channelCode;
}
