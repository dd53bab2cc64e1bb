package cn.com.garravo.djd_v2.settings.event;

/**
 * 认证状态变化事件
 */
public class AuthStatusEvent {
    public String grantCode;
    public boolean enabled;

    public AuthStatusEvent(String grantCode, boolean enabled) {
        this.grantCode = grantCode;
        this.enabled = enabled;
    }
}
