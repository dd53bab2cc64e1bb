/*
 * Carries terminalType as an Integer, whereas the login parameters use a String.
 */
package cn.com.garravo.library_data.djd.account.param;

import cn.com.garravo.library_data.base.BaseParameter;

/**
 * 消息-推送
 */
public class GetInviteContenParameter extends BaseParameter {
    public Integer terminalType;
}
