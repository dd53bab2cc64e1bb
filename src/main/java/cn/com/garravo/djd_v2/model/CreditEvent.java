/*
 * Event value with one public enabled flag, false until assigned.
 */
package cn.com.garravo.djd_v2.model;

/**
 * 授信步骤变化事件
 */
public class CreditEvent {
    public boolean enabled;
}
