/*
 * Grant-code event; ExtensionCreditActivityNew reloads its list only when enabled is true.
 */
package cn.com.garravo.djd_v2.model;

/**
 * 某项授权完成的事件
 */
public class AuthType {
    public String grantCode;
    public boolean enabled;

    public AuthType(String grantCode, boolean enabled) {
        this.grantCode = grantCode;
        this.enabled = enabled;
    }
}
