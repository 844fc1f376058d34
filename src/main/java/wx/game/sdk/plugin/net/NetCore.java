/*
 * Singleton request helper for the main SDK API. Construction registers one Router per public
 * field of Constant.Action, keyed by the field's string value; its call turns that action into a
 * NetTask with the full URL and shared default params and config. sendRequest stamps each request
 * with language, package id, timestamp and MD5 sign headers, plus username when logged in, before
 * handing off to NetHelper. The base URL comes from ServerApi unless initConfigUrl has found a
 * manifest override, so initConfigUrl must run before requests for the override to apply.
 */
package wx.game.sdk.plugin.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Field;

import wx.game.sdk.common.ServerApi;
import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.Constant;
import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.base.BasePlugin;
import wx.game.sdk.plugin.duration.ServerTimeTask;
import wx.game.sdk.plugin.network.NetConfig;
import wx.game.sdk.plugin.network.NetHelper;
import wx.game.sdk.plugin.network.NetProtocol;
import wx.game.sdk.plugin.network.NetTask;
import wx.game.sdk.plugin.network.ParamsMap;
import wx.game.sdk.plugin.network.RequestCallback;
import wx.game.sdk.plugin.router.Router;
import wx.game.sdk.plugin.router.RouterFun;
import wx.game.sdk.plugin.utils.DateUtil;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.NetworkUtil;

public class NetCore extends NetHelper {
    private static final String TAG = "NetCore";
    public static final String WX_SDK_CONFIG_URL = "WX_SDK_CONFIG_URL";
    /**
     * Fills the clientinfo parameter with the common JSON, with the device object embedded as a
     * string; sign adds nothing.
     */
    public static final NetProtocol NP = new NetProtocol() {
        @Override
        public void create(ParamsMap clientinfo) {
            try {
                clientinfo.put("clientinfo", NetCommon.createCommonJson(true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sign(ParamsMap clientinfo) {

        }
    };
    private static final NetConfig NC = new CustomConfig();

    private static final ParamsMap PM = ParamsMap.builder(NP).create();

    private static NetCore sNetCore = new NetCore();

    public static NetCore getNetCore() {
        return sNetCore;
    }

    private NetCore() {
        // getFields returns only public fields, and each is read with get(null), so every one must
        // be a static String. A non-static or non-String field throws, which the catch below
        // prints; routes registered before it stay and the remaining fields are skipped.
        Field[] fields = Constant.Action.class.getFields();

        try {

            for (Field field : fields) {
                String url = (String) field.get(null);
                Router.registerRouter(new Router(url, new RouterFun() {
                    @Override
                    public boolean preCall(String url, ParamsMap params, NetConfig config) {
                        return true;
                    }

                    @Override
                    public NetTask call(String url, ParamsMap params, NetConfig config, RequestCallback<?> callback) {
                        // The route key is the bare action; the task gets the full URL from
                        // createUrl, and a null params or config falls back to the shared PM and
                        // NC instances.
                        url = createUrl(url);
                        params = params == null ? PM : params;
                        config = config == null ? NC : config;
                        return new NetTask(url, params, callback, config);
                    }
                }));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerInterceptor(new LogInterceptor());

        registerErrorListener(new ErrorListener());
    }


    @Override
    public boolean checkNetworkAvailable() {
        SDKPlugin.getInstance();
        return NetworkUtil.isNetworkAvailable(BasePlugin.application);
    }

    public String configUrl;
    public String createUrl(String url) {
        // With no override the URL comes from ServerApi.getURL; otherwise the action is appended
        // to configUrl with no separator, so override "base/" with action "login" yields
        // "base/login".
        return TextUtils.isEmpty(configUrl)?ServerApi.getURL(url):configUrl+url;
    }

    public void initConfigUrl(Context context){
        try {
            // 从Manifest配置中获取对应的 域名
            PackageManager pm = context.getPackageManager();

            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Missing metaData or an empty value leaves configUrl as it was; a failed package
            // lookup is only printed.
            String mConfigUrl = ai.metaData == null ? null : ai.metaData.getString(WX_SDK_CONFIG_URL);
            LogUtil.i(TAG, "meta 中的 WX_SDK_CONFIG_URL 配置的域名为:" +mConfigUrl);
            if (!TextUtils.isEmpty(mConfigUrl)){
                configUrl = mConfigUrl;
            }

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }


    public class LogInterceptor implements Interceptor {
        private LogInterceptor() {
        }

        @Override
        public String OnResult(NetTask netTask, String result) {

            return result;
        }
    }

    public class ErrorListener implements NetHelper.OnErrorListener {
        private ErrorListener() {
        }

        @Override
        public void onError(NetTask netTask, int errorCode, String errorMsg) {
            NetConfig config = netTask.config;

            // Only CustomConfig requests are logged, and only while isToast is true; errors on any
            // other NetConfig are ignored here.
            if (config instanceof CustomConfig) {
                CustomConfig configer = (CustomConfig) config;
                if (!configer.isToast()) {
                    return;
                }
                LogUtil.i(TAG,"errorCode:"+errorCode+",message:"+errorMsg);
            }
        }
    }

    @Override
    public NetHelper.Disposable sendRequest(String url, ParamsMap params, NetConfig config, RequestCallback<?> dependent) {
        // A null config becomes a plain NetConfig, not a CustomConfig, and the headers below are
        // written into whichever config object is passed in.
        if (config == null) {
            config = new NetConfig();
        }

        config.putHttpHead("language", "1");
        config.putHttpHead("packageid", CpInfo.packageId);

        String timestamp ="";

        // The register/account and login/smscode endpoints use the ServerTimeTask value once it is
        // positive; every other request, and these two before that value is known, use device
        // seconds (milliseconds divided by 1000).
        if ((url.endsWith("/web_proxy/register/account") || url.endsWith("/web_proxy/login/smscode"))
                && ServerTimeTask.INSTANCE.getServerInitTime() > 0){
            timestamp = ServerTimeTask.INSTANCE.getServerInitTime()+"";

            LogUtil.i(TAG, "Constant.Parameter.timestamp:" + ServerTimeTask.INSTANCE.getServerInitTime());
            LogUtil.i(TAG, "Constant.Parameter.timestamp:" + DateUtil.getDateOfMinute(timestamp));
        }else {
            timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        }
        config.putHttpHead("timestamp", timestamp);
        // The sign is the lowercase MD5 of packageid, the same timestamp string as the header and
        // the package key; for example, package p1, timestamp 100 and key k hash
        // "packageid=p1&timestamp=100&key=k".
        config.putHttpHead("sign",MD5Util.getMD532LowerCase("packageid=" + CpInfo.packageId + "&timestamp=" + timestamp + "&key=" + CpInfo.packageKey));

        if (SDKPlugin.getInstance().isLogin()) {
            config.putHttpHead("username", SDKPlugin.getInstance().getUserInfo().getUsername());
        }
        return super.sendRequest(url, params, config, dependent);
    }

    /**
     * NetConfig with an isToast flag, true by default, that ErrorListener reads to decide whether
     * to log a failure; setToast returns this for chaining.
     */
    public static class CustomConfig extends NetConfig {
        private boolean isToast = true;

        public boolean isToast() {
            return isToast;
        }

        public CustomConfig setToast(boolean toast) {
            isToast = toast;
            return this;
        }

        public CustomConfig() {
        }

        public CustomConfig(String method) {
            super(method);
        }


        /**
         * Copies the headers, both timeouts, method and cache use from another config into this
         * one and leaves isToast unchanged; no other settings are copied.
         */
        public CustomConfig apply(NetConfig config) {
            setHttpHeadMap(config.getHttpHeadMap());

            setConnectTimeout(config.getConnectTimeout());

            setMethod(config.getMethod());

            setReadTimeout(config.getReadTimeout());

            setUseCaches(config.isUseCaches());

            return this;
        }
    }
}
