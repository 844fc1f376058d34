/*
 * Builds SDK server addresses by prefixing a path with a host read from the app's manifest
 * meta-data. The key comes from the static sServerDNS selection, which starts as INLAND.
 */
package wx.game.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import wx.game.sdk.plugin.base.BasePlugin;

/**
 * SDK 服务器地址
 * 地址不写在代码里：每个 {@link ServerDNS} 对应 Manifest 中的一个 meta-data
 */
public class ServerApi {
    private static final String TAG = "ServerApi";

    public enum ServerDNS {
        /**
         * 国内服务器
         */
        INLAND("WX_SDK_CONFIG_URL");

        private final String metaKey;

        ServerDNS(String metaKey) {
            this.metaKey = metaKey;
        }
    }

    /**
     * This is shared across the process; setServerDNS changes the key used by every later getURL.
     */
    private static ServerDNS sServerDNS = ServerDNS.INLAND;

    public static void setServerDNS(ServerDNS serverDNS) {
        sServerDNS = serverDNS;
    }

    /**
     * @param path 接口路径，如 /web_proxy/sdk/init
     * @return 当前服务器的完整地址；未配置服务器时只返回 path
     */
    public static String getURL(String path) {
        // Meta-data is read again on every call and nothing is cached. If BasePlugin.application
        // is null, the lookup yields null.
        String host = getMetaData(BasePlugin.application, sServerDNS.metaKey);
        if (TextUtils.isEmpty(host)) {
            Log.e(TAG, "未配置服务器地址 meta-data " + sServerDNS.metaKey);
            // With no host the path comes back alone, for example "/web_proxy/sdk/init", instead
            // of throwing.
            return path;
        }
        return host + path;
    }

    private static String getMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
