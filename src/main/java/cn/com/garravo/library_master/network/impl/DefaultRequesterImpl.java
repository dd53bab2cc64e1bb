package cn.com.garravo.library_master.network.impl;

import cn.com.garravo.library_master.network.BaseRequester;

/**
 * 默认请求器实现类
 */
public class DefaultRequesterImpl extends BaseRequester implements
		DefaultRequester {

}
