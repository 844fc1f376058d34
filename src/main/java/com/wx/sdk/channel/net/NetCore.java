/*
 * A singleton request sender for the channel server. sendRequest fills in a default config, adds
 * the headers, resolves the full address through createUrl, and registers a Router for that
 * address on first use before handing off to NetHelper. The static baseUrl overrides everything
 * else. configUrl belongs to the instance and is filled only by initConfigUrl, so that call must
 * come before requests that should use the meta-data host.
 */
package com.wx.sdk.channel.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import wx.game.sdk.common.ServerApi;
import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.base.BasePlugin;
import wx.game.sdk.plugin.network.NetConfig;
import wx.game.sdk.plugin.network.NetHelper;
import wx.game.sdk.plugin.network.NetProtocol;
import wx.game.sdk.plugin.network.NetTask;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.network.RequestCallback;
import wx.game.sdk.plugin.router.Router;
import wx.game.sdk.plugin.router.RouterFun;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.NetworkUtil;

/**
 * 渠道服务器的请求：地址为 setBaseUrl 给出的渠道域名（meta-data WX_CHANNEL_URL），未设置时用
 * meta-data WX_SDK_CONFIG_URL，再没有时用 ServerApi；请求头带 packageid、timestamp 与 sign。
 */
public class NetCore extends NetHelper {
    private static final String TAG = "NetCore";
    public static final String WX_SDK_CONFIG_URL = "WX_SDK_CONFIG_URL";
    /** The SDK's protocol: the same clientinfo and no body signature. */
    public static final NetProtocol NP = wx.game.sdk.plugin.net.NetCore.NP;

    private static final NetCore sNetCore = new NetCore();
    /**
     * This is static, so one setBaseUrl value applies to every request. An empty or null value
     * falls through to configUrl.
     */
    private static String baseUrl;

    private String configUrl;
    private boolean isDebug;

    /**
     * 每个完整地址注册一次路由，交给 NetHelper 发送。
     */
    private static final RouterFun FUN = new RouterFun() {
        @Override
        public boolean preCall(String url, ParamsMap params, NetConfig config) {
            // Every call is accepted; no request is filtered out before its NetTask is built.
            return true;
        }

        @Override
        public NetTask call(String url, ParamsMap params, NetConfig config, RequestCallback<?> callback) {
            // A null params map is replaced by an empty one built on NP, so NetTask always
            // receives a map.
            return new NetTask(url, params == null ? ParamsMap.builder(NP).create() : params, callback, config);
        }
    };

    public static NetCore getNetCore() {
        return sNetCore;
    }

    /**
     * The constructor is private, so getNetCore's instance is the only one.
     */
    private NetCore() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void initConfigUrl(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle yields null here instead of a NullPointerException.
            String mConfigUrl = ai.metaData == null ? null : ai.metaData.getString(WX_SDK_CONFIG_URL);
            LogUtil.i(TAG, "meta 中的 WX_SDK_CONFIG_URL 配置的域名为:" + mConfigUrl);
            // An empty or absent value keeps any earlier configUrl rather than clearing it.
            if (!TextUtils.isEmpty(mConfigUrl)) {
                configUrl = mConfigUrl;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String createUrl(String url) {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl + url;
        }
        // Example: with baseUrl unset and configUrl H, createUrl("/init") returns H + "/init".
        // With neither set, ServerApi.getURL resolves the host, and its INLAND entry reads the
        // same WX_SDK_CONFIG_URL key.
        return TextUtils.isEmpty(configUrl) ? ServerApi.getURL(url) : configUrl + url;
    }

    @Override
    protected boolean checkNetworkAvailable() {
        // Availability is judged from BasePlugin.application, not from any context the caller
        // holds.
        return NetworkUtil.isNetworkAvailable(BasePlugin.application);
    }

    @Override
    public Disposable sendRequest(String url, ParamsMap params, NetConfig config, RequestCallback<?> callback) {
        if (config == null) {
            // A config supplied by the caller is changed in place, so a reused config has these
            // headers overwritten on each request.
            config = new CustomConfig();
        }
        // The timestamp is in seconds since the epoch. The same string goes into the header and
        // into the signed text, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        config.putHttpHead("language", "1");
        config.putHttpHead("packageid", CpInfo.packageId);
        config.putHttpHead("timestamp", timestamp);
        // The sign is the lowercase hex MD5 of the text
        // packageid=<id>&timestamp=<ts>&key=<packageKey>. For example, id 7 and ts 100 hash
        // "packageid=7&timestamp=100&key=" followed by the key. packageKey itself is never sent as
        // a header.
        config.putHttpHead("sign", MD5Util.getMD532LowerCase("packageid=" + CpInfo.packageId + "&timestamp=" + timestamp + "&key=" + CpInfo.packageKey));
        String fullUrl = createUrl(url);
        // A Router is registered only for an address not seen before, so each full URL gets one.
        if (Router.findRouter(fullUrl) == null) {
            Router.registerRouter(new Router(fullUrl, FUN));
        }
        return super.sendRequest(fullUrl, params, config, callback);
    }

    /**
     * The default config when the caller passes none. setToast returns this so that it can be
     * chained.
     */
    public static class CustomConfig extends NetConfig {
        private boolean isToast = true;

        public CustomConfig setToast(boolean toast) {
            isToast = toast;
            return this;
        }
    }
}
