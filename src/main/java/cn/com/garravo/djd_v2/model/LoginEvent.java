/*
 * Event value holding one enabled flag, given at construction.
 */
package cn.com.garravo.djd_v2.model;

public class LoginEvent {
    public boolean enabled;

    public LoginEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
