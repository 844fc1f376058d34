/*
 * A static facade that reads a plugin class name from the asset file wx_plugin.properties, gets
 * that class's instance through its static getInstance method by reflection, and forwards SDK
 * calls to it. onCreateApplication must run first: it stores the Application, reads the class
 * name, builds the proxy and passes onCreateApp to it. Most forwarding methods first check whether
 * the proxy implements IGameSdk, IFloatManager or IUserBase, and do nothing if it does not. Shared
 * static state holds the current Activity, the listeners, and a device and client JSON built from
 * PhoneUtil fields.
 */
package wx.game.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

import wx.game.sdk.plugin.api.IFloatManager;
import wx.game.sdk.plugin.api.IGameSdk;
import wx.game.sdk.plugin.api.ISDKUserCallback;
import wx.game.sdk.plugin.api.IUserBase;
import wx.game.sdk.plugin.utils.PhoneUtil;
import wx.game.sdk.plugin.utils.Reflect;
import wx.game.sdk.plugin.utils.download.GameUpdateConfig;

public class GameSdk {

    public static final String TAG = "GameSdk";
    /*
     * 隐私个人信息回调
     */
    public static PersonalDialogListener pListener;


    /**
     * 当前依附的Activity
     */
    public volatile static Activity gameActivity;

    /**
     * 接入方调用的Application实例
     */
    private static Application mApplication;

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 代理实例
     */
    private static Object sProxyInstance;
    /**
     * 定义文件存储的标签
     */
    private static String PLUGIN_CLASSNAME;
    /**
     * Asset file read by getPluginClassName; its CLASS_NAME key names the plugin class to
     * instantiate.
     */
    private static final String WX_PLUGIN_FILE_NAME = "wx_plugin.properties";
    private static final String CLASS_NAME = "class_name";

    /**
     * 通过获取wx_plugin.properties
     *
     * @param context 上下文信息
     */
    private static void getPluginClassName(Context context) {
        // Any failure, such as a missing asset, is logged and swallowed, leaving PLUGIN_CLASSNAME
        // as it was, so setUpProxyInstance then works with that earlier value.
        try {
            Properties properties = new Properties();
            // 读取wx_plugin.properties中的类信息
            try (InputStream inputStream = context.getAssets().open(WX_PLUGIN_FILE_NAME)) {
                properties.load(inputStream);
            }
            String className = properties.getProperty(CLASS_NAME);
            // An empty or absent key keeps the previous class name instead of overwriting it.
            if (!TextUtils.isEmpty(className)) {
                PLUGIN_CLASSNAME = className;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "getPluginClassName: fail");
        }
    }

    /**
     * Holds the callback set by registerSDKUserCallback; only the latest registration is kept.
     */
    public static ISDKUserCallback isdkUserCallback;

    /**
     * Empty hook, so all setup happens in onCreateApplication.
     */
    public static void attachBaseContext(Application application) {
    }


    /**
     * Order matters: the class name must be read before setUpProxyInstance builds the proxy, and
     * the proxy must exist before onCreateApp can forward to it.
     */
    public static void onCreateApplication(Application application) {
        mApplication = application;
        //1.通过wx_plugin.properties拿到定义的gSdk实例类信息
        getPluginClassName(application);
        setUpProxyInstance();
        onCreateApp(application);
    }

    /**
     * 初始化方法 传入当前活跃的Activity实例
     *
     * @param activity
     */
    public static void sdkInit(final Activity activity, SdkPluginListener sdkPluginListener) {
        // Recorded even when no plugin is loaded, because this assignment comes before the proxy
        // check in _sdkInit.
        gameActivity = activity;
        _sdkInit(activity, sdkPluginListener);
    }


    /**
     * Replaces any earlier listener in the public pListener field.
     */
    public static void setPersonalDialogListener(PersonalDialogListener listener) {
        pListener = listener;
        Log.e("wxgames", "设置隐私协议监狱");
    }


    /**
     * Returns early once a proxy exists, so repeated onCreateApplication calls keep the first
     * instance; if getInstance yielded null, the next call tries again.
     */
    private static void setUpProxyInstance() {
        if (sProxyInstance != null) {
            return;
        }
        synchronized (GameSdk.class) {
            //1.通过反射拿到字节码
            Class<?> pluginClass = Reflect.classFrom(PLUGIN_CLASSNAME);
            //2.通过反射调用单例方法
            sProxyInstance = Reflect.invokeStaticMethod(pluginClass, "getInstance", new Class[0], new Object[0]);
        }
    }


    private static void onCreateApp(Application application) {
        // instanceof is false for null, so this guard covers both a missing proxy and one that
        // does not implement IGameSdk, and the call is dropped without logging.
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onCreateApp(application);
    }


    /**
     * Called only from sdkInit, after gameActivity has been updated.
     */
    private static void _sdkInit(Activity activity, SdkPluginListener sdkPluginListener) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).sdkInit(activity, sdkPluginListener);


    }


    /**
     * This and the following IGameSdk methods share one pattern: a type guard on the proxy, then a
     * direct call with the same arguments.
     */
    public static void login(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).login(activity);
    }


    public static void logout(Activity context) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).logout(context);
    }


    public static void exitGame(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).exitGame(activity);
    }


    public static void setRoleData(GameRoleData roleData) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).setRoleData(roleData);
    }


    public static void pay(GameOrderInfo gameOrderInfo) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).pay(gameOrderInfo);
    }


    /**
     * Unlike the other lifecycle forwards, this records the Activity before the guard, so
     * gameActivity tracks the latest created Activity whether or not a plugin is loaded.
     */
    public static void onCreate(Activity activity) {
        gameActivity = activity;
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onCreate(activity);
    }


    public static void onStart(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onStart(activity);
    }


    public static void onRestart(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onRestart(activity);
    }


    public static void onResume(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onResume(activity);
    }


    public static void onPause(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onPause(activity);
    }


    public static void onStop(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onStop(activity);
    }


    public static void onDestroy(Activity activity) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onDestroy(activity);
    }


    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onActivityResult(activity, requestCode, resultCode, data);
    }


    public static void onNewIntent(Activity activity, Intent intent) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onNewIntent(activity, intent);
    }


    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!(sProxyInstance instanceof IGameSdk)) {
            return;
        }
        ((IGameSdk) sProxyInstance).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    /**
     * Float-ball calls are guarded by IFloatManager, checked apart from IGameSdk, so a plugin can
     * support one interface without the other.
     */
    public static void setFloatBallSwitch(Activity activity, boolean isShow) {
        if (!(sProxyInstance instanceof IFloatManager)) {
            return;
        }
        ((IFloatManager) sProxyInstance).setFloatBallSwitch(activity, isShow);
    }


    public static void showFloatBall(Activity activity) {
        if (!(sProxyInstance instanceof IFloatManager)) {
            return;
        }
        ((IFloatManager) sProxyInstance).showFloatBall(activity);
    }


    public static void hideFloatBall(Activity activity) {
        if (!(sProxyInstance instanceof IFloatManager)) {
            return;
        }
        ((IFloatManager) sProxyInstance).hideFloatBall(activity);
    }


    /**
     * Does not touch the proxy, so it works even before onCreateApplication; it only hands the UI
     * setting to GameUpdateConfig.
     */
    public static void setGameUpdateUI(GameUpdateConfig.UI ui) {
        GameUpdateConfig.setUi(ui);
    }


    /**
     * User-center calls are guarded by IUserBase rather than IGameSdk.
     */
    public static void openUserCenter(Activity activity) {
        if (!(sProxyInstance instanceof IUserBase)) {
            return;
        }
        ((IUserBase) sProxyInstance).openUserCenter(activity);
    }


    public static void openUserServer(Activity activity) {
        if (!(sProxyInstance instanceof IUserBase)) {
            return;
        }
        ((IUserBase) sProxyInstance).openUserServer(activity);
    }

    public static void registerSDKUserCallback(ISDKUserCallback callback) {
        isdkUserCallback = callback;
        // Dereferences the argument, so a null callback throws NullPointerException here, after
        // the field has already been set to null.
        isdkUserCallback.toString();
    }

    public static void sdkUserBindPhone(Activity activity) {
        if (!(sProxyInstance instanceof IUserBase)) {
            return;
        }
        ((IUserBase) sProxyInstance).sdkUserBindPhone(activity);
    }

    /**
     * Fills PhoneUtil's fields lazily: init runs only while newDevicesId is empty, and class-level
     * synchronization keeps this method and getSdkClient from running init at the same time.
     */
    public static synchronized String getSdkDeviceId(Context context) {
        if (TextUtils.isEmpty(PhoneUtil.newDevicesId)) {
            PhoneUtil.init(context);
        }
        return PhoneUtil.newDevicesId;
    }

    public static synchronized String getSdkClient(Context context) {
        if (TextUtils.isEmpty(PhoneUtil.newDevicesId)) {
            PhoneUtil.init(context);
        }
        // Builds a flat object of client fields plus a nested devices_id object; the
        // client_sdk_version literal is not read from Profile, so the two must be changed
        // together.
        JSONObject entityJO = new JSONObject();
        // Stays empty if any put or the android id lookup throws, so callers get an empty string
        // instead of partial JSON.
        String entity = "";
        try {
            entityJO.put("client_guid", PhoneUtil.newDevicesId);
            // client_type goes out as a JSON number while langua_type below goes out as a JSON
            // string.
            entityJO.put("client_type", 1);
            entityJO.put("client_sdk_version", "2.1.0");
            entityJO.put("client_version", PhoneUtil.app_version);
            entityJO.put("packageid", CpInfo.packageId);
            entityJO.put("langua_type", "1");
            // Brand and model joined by an underscore; brand X and model Y give "X_Y".
            entityJO.put("phone_type", Build.BRAND + "_" + Build.MODEL);
            entityJO.put("os_version", PhoneUtil.osVersion);
            entityJO.put("client_ip", PhoneUtil.ip);
            entityJO.put("client_mac", PhoneUtil.mac);
            entityJO.put("client_ua", PhoneUtil.ua);
            JSONObject deviceIdObject = new JSONObject();
            deviceIdObject.put("imei1", PhoneUtil.imei1);
            deviceIdObject.put("imei2", PhoneUtil.imei2);
            deviceIdObject.put("oaid", PhoneUtil.oaid);
            deviceIdObject.put("android_id", PhoneUtil.getAndroidID(context));
            deviceIdObject.put("uuid", PhoneUtil.newDevicesId);
            entityJO.put("devices_id", deviceIdObject);
            entity = entityJO.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Shorthand for invoking a proxy method that takes no arguments.
     */
    private static Object callProxyMethod(String methodName) {
        return callProxyMethod(methodName, new Class[0], new Object[0]);
    }


    /**
     * Logs and returns null when no proxy exists; otherwise returns whatever Reflect.invokeMethod
     * yields, with no interface check, unlike the typed forwards.
     */
    private static Object callProxyMethod(String methodName, Class[] paramsType, Object[] params) {
        if (sProxyInstance == null) {
            Log.e(TAG, "callProxyMethod: sProxyInstance == null ");
            return null;
        }

        return Reflect.invokeMethod(sProxyInstance, methodName, paramsType, params);
    }
}
