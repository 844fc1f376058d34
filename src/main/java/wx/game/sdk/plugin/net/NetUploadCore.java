/*
 * Singleton request helper for upload endpoints, set up like NetCore but with resource-based URLs.
 * Construction registers a Router for each public field of Constant.BgAction, keyed by the online
 * upload URL plus the field's value; its call builds a NetTask with shared default params (from
 * AP, device object nested) and CustomConfig. sendRequest adds the same header set with a
 * device-clock timestamp, marks the request as JSON and prefixes the online URL to the given code.
 */
package wx.game.sdk.plugin.net;

import java.lang.reflect.Field;

import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.Constant;
import wx.game.sdk.plugin.CpInfo;
import wx.game.sdk.plugin.R2;
import wx.game.sdk.plugin.SDKPlugin;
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
import wx.game.sdk.plugin.utils.ResourceUtil;

public class NetUploadCore extends NetHelper {
    private static final String TAG = "NetCore";
    /**
     * Both base URLs are read from string resources once, at class initialization; getUrl uses
     * only the online one.
     */
    private static String STATE_ONLINE_URL = ResourceUtil.getString(R2.string.wx_upload_url);
    private static String STATE_DEV_URL = ResourceUtil.getString(R2.string.wx_upload_dev_url);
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
    /**
     * Like NP, but the device object in clientinfo is nested as a JSON object rather than a
     * string; PM below is built from this protocol.
     */
    public static final NetProtocol AP = new NetProtocol() {

        @Override
        public void create(ParamsMap clientinfo) {
            try {
                clientinfo.put("clientinfo",  NetCommon.createCommonJson(false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void sign(ParamsMap clientinfo) {

        }
    };
    private static final NetConfig NC = new CustomConfig();

    private static final ParamsMap PM = ParamsMap.builder(AP).create();

    private static final NetUploadCore sNetCore = new NetUploadCore();

    public static NetUploadCore getNetCore() {
        return sNetCore;
    }

    private NetUploadCore() {
        // Same rule as in NetCore: each public field must be a static String, and the first field
        // that fails ends registration.
        Field[] fields = Constant.BgAction.class.getFields();

        try {

            for (Field field : fields) {
                String url = (String) field.get(null);
                Router.registerRouter(new Router(getUrl(url), new RouterFun() {
                    @Override
                    public boolean preCall(String url, ParamsMap params, NetConfig config) {
                        return true;
                    }

                    @Override
                    public NetTask call(String url, ParamsMap params, NetConfig config, RequestCallback<?> callback) {
                        // No URL rewriting happens here; the route was registered under
                        // getUrl(code).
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

    private String getUrl(String code) {
        // Plain concatenation: code "a" becomes the online base followed by "a", with no separator
        // inserted.
        return STATE_ONLINE_URL + code;
    }

    @Override
    public boolean checkNetworkAvailable() {
        SDKPlugin.getInstance();
        return NetworkUtil.isNetworkAvailable(BasePlugin.application);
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

            // Same filtering as in NetCore: only a CustomConfig with isToast true is logged.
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
        if (config == null) {
            config = new NetConfig();
        }

        config.putHttpHead("language", "1");
        config.putHttpHead("packageid", CpInfo.packageId);
        // Always device seconds, with no server-time branch; the sign below uses this same string.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        config.putHttpHead("timestamp", timestamp);
        // Every upload request is marked as JSON, which NetCore does not do.
        config.setJson(true);
        config.putHttpHead("sign",MD5Util.getMD532LowerCase("packageid=" + CpInfo.packageId + "&timestamp=" + timestamp + "&key=" + CpInfo.packageKey));

        if (SDKPlugin.getInstance().isLogin()) {
            config.putHttpHead("username", SDKPlugin.getInstance().getUserInfo().getUsername());
        }
        // The url argument is treated as a bare code: the online base URL is prepended here before
        // NetHelper sends it.
        return super.sendRequest(getUrl(url), params, config, dependent);
    }

    /**
     * Same flag and copy behaviour as NetCore.CustomConfig, but a separate type, so NetCore's
     * ErrorListener does not treat it as its own CustomConfig.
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
