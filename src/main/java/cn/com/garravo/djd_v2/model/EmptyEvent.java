package cn.com.garravo.djd_v2.model;

/**
 * 未登录回到首页的事件
 */
public class EmptyEvent {
}
