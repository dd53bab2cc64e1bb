package cn.com.garravo.library_data.base;

import java.io.Serializable;

/**
 * 接口抽象
 */
public class BaseParameter implements Serializable {

	/** 序列化 */
	private static final long serialVersionUID = 1L;

	/**
	 * app版本
	 */
	public Integer djd_app_version;

	/**
	 * 请求来源
	 */
	public String djd_request_source;
}
