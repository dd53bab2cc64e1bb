/*
 * Event value carrying an enabled flag and a URL, both set by the constructor.
 */
package cn.com.garravo.djd_v2.model;

/**
 * 从活动页登录后的事件
 */
public class ActLoginEvent {
    public boolean enabled;
    public String url;

    public ActLoginEvent(boolean enabled, String url) {
        this.enabled = enabled;
        this.url = url;
    }
}
