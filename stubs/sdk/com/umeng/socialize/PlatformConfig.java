// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): keeps the platform keys the app
// sets; only the members the app calls.
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinId, weixinSecret, qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
