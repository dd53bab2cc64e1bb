/*
 * Adds no fields or behaviour; its constructor passes both values straight to AuthType.
 */
package cn.com.garravo.djd_v2.settings.event;

import cn.com.garravo.djd_v2.model.AuthType;

/**
 * 认证状态变化事件：同AuthType，订阅AuthType的页面也会收到
 */
public class AuthStatusEvent extends AuthType {

    public AuthStatusEvent(String grantCode, boolean enabled) {
        super(grantCode, enabled);
    }
}
