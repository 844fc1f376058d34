// Stand-in for the Umeng share SDK's PlatformConfig: keeps each platform's app id/key and file provider
// authority (tests read the maps).
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /** "WEIXIN", "QQ", "SINA" -> {appId, appKey[, redirectUrl]}. */
    public static final Map<String, String[]> platforms = new HashMap<>();
    /** "WEIXIN", "QQ", "SINA" -> file provider authority. */
    public static final Map<String, String> fileProviders = new HashMap<>();

    public static void setWeixin(String appId, String appKey) {
        platforms.put("WEIXIN", new String[]{appId, appKey});
    }

    public static void setWXFileProvider(String authority) {
        fileProviders.put("WEIXIN", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put("QQ", new String[]{appId, appKey});
    }

    public static void setQQFileProvider(String authority) {
        fileProviders.put("QQ", authority);
    }

    public static void setSinaWeibo(String appId, String appKey, String redirectUrl) {
        platforms.put("SINA", new String[]{appId, appKey, redirectUrl});
    }

    public static void setSinaFileProvider(String authority) {
        fileProviders.put("SINA", authority);
    }
}
