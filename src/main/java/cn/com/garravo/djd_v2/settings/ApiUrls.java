/*
 * Builds page addresses by joining a path to the current environment's baseUrl, dropping one
 * duplicate slash: "x/" plus "/a" gives "x/a".
 */
package cn.com.garravo.djd_v2.settings;

import cn.com.garravo.library_master.constants.AppConfig;

/**
 * 网页地址：相对路径按当前环境的baseUrl解析
 */
public class ApiUrls {

    public static String resolveUrl(String path) {
        String base = AppConfig.currentEnvironment.baseUrl;
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        // No slash is added, so "x" plus "a" gives "xa".
        return base + path;
    }
}
