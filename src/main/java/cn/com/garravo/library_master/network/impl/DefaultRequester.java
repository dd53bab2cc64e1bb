package cn.com.garravo.library_master.network.impl;

import cn.com.garravo.library_master.network.Requester;

/**
 * 默认业务请求者
 */
public interface DefaultRequester extends Requester {

}
