/*
 * Event value holding one enabled flag, set by its constructor.
 */
package cn.com.garravo.djd_v2.model;

public class BankCardEvent {
    public boolean enabled;

    public BankCardEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
