/*
 * Holds app-wide settings: a fixed platform type and a replaceable current environment. The
 * environment is built when the class loads, from the djd.baseUrl system property, or the local
 * address if the property is unset.
 */
package cn.com.garravo.library_master.constants;

/**
 * 应用配置。接口地址是一项设置：启动时读取系统属性 djd.baseUrl，缺省指向本机
 */
public class AppConfig {

	/** 平台类型 */
	public static final int PLATFORM_TYPE = 2;

	/** 当前环境 */
	public static Environment currentEnvironment = new Environment(
			System.getProperty("djd.baseUrl", "http://127.0.0.1:8088/"));

	/**
	 * 运行环境：接口地址与图片地址（图片取自同一地址）
	 */
	public static class Environment {

		public String baseUrl;

		public String imageBaseUrl;

		/**
		 * The URL is stored exactly as given, with no trailing-slash handling.
		 */
		public Environment(String baseUrl) {
			this.baseUrl = baseUrl;
			this.imageBaseUrl = baseUrl;
		}
	}
}
