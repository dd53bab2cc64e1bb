/*
 * Exposes the image host taken from the current AppConfig environment.
 */
package cn.com.garravo.library_master.config.net;

import cn.com.garravo.library_master.constants.AppConfig;

/**
 * 服务器配置，图片地址与 AppConfig 当前环境同源
 */
public class ServerConfig {

	/**
	 * Copied once when this class loads, so a later change to currentEnvironment is not seen here.
	 */
	public static String imageHost = AppConfig.currentEnvironment.imageBaseUrl;
}
