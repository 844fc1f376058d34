/*
 * SDKPlugin is the single entry object the game drives through BasePlugin hooks. onCreate stores
 * the activity, reads channel and URL settings, and shows a personal-information dialog. Accepting
 * it runs a permission check and then setUpSdkInit; declining runs setUpSdkInit, reports
 * onExitGame and ends the app's processes. setUpSdkInit prepares device ids, logging and tracking,
 * then a network dialog leads to getInitApkInfo, which reports the init result through the
 * callback. The callback is the SdkPluginListenerWrapper set in moduleInit, so moduleInit must run
 * before any path that reports to it; login, pay, role data, user center and phone binding all
 * need a logged-in user.
 */
package wx.game.sdk.plugin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.reyun.tracking.sdk.Tracking;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import wx.game.sdk.common.TapTapClientInfo;
import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.activity.GeneralActivity;
import wx.game.sdk.plugin.base.BasePlugin;
import wx.game.sdk.plugin.cmic.CMICConfig;
import wx.game.sdk.plugin.cmic.CMICManager;
import wx.game.sdk.plugin.controller.AppLifeManager;
import wx.game.sdk.plugin.controller.CheckOrderHelper;
import wx.game.sdk.plugin.controller.InitCheckPermission;
import wx.game.sdk.plugin.controller.NetWorkHelper;
import wx.game.sdk.plugin.controller.OrderCache;
import wx.game.sdk.plugin.controller.TapTapManager;
import wx.game.sdk.plugin.dialog.hint.ExitGameDialog;
import wx.game.sdk.plugin.dialog.hint.NetworkAvailableDialog;
import wx.game.sdk.plugin.dialog.hint.PersonalInformationDialog;
import wx.game.sdk.plugin.dialog.hint.WelcomeDialog;
import wx.game.sdk.plugin.dialog.user.BindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.HintBindPhoneDialog;
import wx.game.sdk.plugin.dialog.user.UserCenterDialog;
import wx.game.sdk.plugin.duration.AntiAddictionSystem;
import wx.game.sdk.plugin.duration.ServerTimeTask;
import wx.game.sdk.plugin.duration.UserDurationHelper;
import wx.game.sdk.plugin.duration.UserRealNameHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.entity.UserModel;
import wx.game.sdk.plugin.net.NetCore;
import wx.game.sdk.plugin.oaid.JniHelper;
import wx.game.sdk.plugin.oaid.MiitHelper;
import wx.game.sdk.plugin.state.BaiduStats;
import wx.game.sdk.plugin.state.DataStatsUtil;
import wx.game.sdk.plugin.state.TrackingStats;
import wx.game.sdk.plugin.tap.TapTapDispatch;
import wx.game.sdk.plugin.utils.ACache;
import wx.game.sdk.plugin.utils.ApkUtils;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.FileManager;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;
import wx.game.sdk.plugin.utils.PreferencesUtil;
import wx.game.sdk.plugin.utils.Reflect;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.ToastUtil;
import wx.game.sdk.plugin.utils.event.ActivityResult;

/**
 * SDK入口文件
 * 渠道SDK中对外使用的类
 */

public class SDKPlugin extends BasePlugin {

    /**
     * Asks the server for app info and turns the answer into an init result. A false flag reports
     * init success; a true flag reports nothing here. On error, APP_REMOVE fails with a localized
     * text and GAMEID_SETUP_ERROR fails with the server message. Any other code, such as a network
     * failure, still reports success, so the game can start. Both lambdas return null to satisfy
     * the Kotlin Unit return type.
     */
    private void getInitApkInfo(Activity activity) {
        NetWorkHelper.getInitApkInfo(activity, (aBoolean) -> {
            if (!aBoolean) {
                callback.onInitSuccess();
            }
            return null;
        }, ((code, msg) -> {
            LogUtil.i("SDKPlugin", "init apkInfo error code:" + code + ",msg:" + msg);
            if (code == Constant.Code.APP_REMOVE) {
                callback.onInitFailure(ResourceUtil.getString("wx_app_remove"));
            } else if (code == Constant.Code.GAMEID_SETUP_ERROR) {
                callback.onInitFailure(msg);
            } else {
                callback.onInitSuccess();
            }
            return null;
        }));
    }

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile SDKPlugin sdkPlugin;
    /**
     * Created lazily with the first activity given to sdkUserBindPhone, then reused for later
     * calls.
     */
    private BindPhoneDialog gameBindPhoneDialog;

    /**
     * Kept so openUserCenter can refuse to open a second dialog and moduleLogout can close an open
     * one.
     */
    private UserCenterDialog mUserCenterDialog;

    private SDKPlugin() {
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static SDKPlugin getInstance() {
        if (sdkPlugin == null) {
            synchronized (SDKPlugin.class) {
                if (sdkPlugin == null) {
                    sdkPlugin = new SDKPlugin();
                }
            }
        }
        return sdkPlugin;
    }

    /**
     * 初始化 额外的SDKConfig 配置
     */
    public void initSDKConfig(final Activity activity) {
        // Each channel value is stored only when non-null, so a missing channel leaves the earlier
        // SDKConfig value in place.
        String channel = HumeSDK.getChannel(activity);
        if (channel != null) {
            SDKConfig.INSTANCE.setTeaChannel(channel);
        }
        Log.i("SDKPlugin", "头条分包的channel ：" + channel);

        String tencent_adChannal = ChannelReaderUtil.getChannel(activity.getApplicationContext());
        if (tencent_adChannal != null) {
            SDKConfig.INSTANCE.setGDTChannel(tencent_adChannal);
        }
        Log.i("SDKPlugin", "腾讯广告系统分包的channel ：" + tencent_adChannal);

        // MetaData gives null for a missing key and "" on any exception. Both are skipped, so the
        // default URLs remain.
        String mUserAgreementUrl = MetaData(activity, "UserAgreementUrl");
        if (mUserAgreementUrl != null && mUserAgreementUrl.length() != 0) {
            SDKConfig.INSTANCE.setSdkUserAgreementUrl2(mUserAgreementUrl);
        }
        String mUserPolicyUrl = MetaData(activity, "UserPolicyUrl");
        if (mUserPolicyUrl != null && mUserPolicyUrl.length() != 0) {
            SDKConfig.INSTANCE.setSdkUserPolicyUrl(mUserPolicyUrl);
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. getString returns null when the
     * key is absent or not a string. If the app has no meta-data at all, metaData is null; the
     * resulting exception is caught and "" is returned.
     */
    public String MetaData(Activity activity, String meta) {
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(meta);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void isLogDebug(boolean isDebug) {
        LogUtil.setLogEnabled(isDebug);
    }

    @Override
    public void moduleInit(Activity activity, SdkPluginListener sdkPluginListener) {
        // Wraps the game's listener so the SDK updates its own state before forwarding events. It
        // then reports init success at once, which sets isInitOK and starts DataStatsUtil through
        // the wrapper.
        setCallback(new SdkPluginListenerWrapper(sdkPluginListener));
        callback.onInitSuccess();
    }

    /**
     * A non-static inner class, so each callback can reach the plugin's fields (isInitOK,
     * gameActivity, mUserInfo) before delegating to mBase.
     */
    public class SdkPluginListenerWrapper implements SdkPluginListener {
        private SdkPluginListener mBase;

        public SdkPluginListenerWrapper(SdkPluginListener aListener) {
            mBase = aListener;
        }

        @Override
        public void onExitGame() {
            // Every login outcome, exit and logout clears the flag that moduleLogin sets.
            setLoginIng(false);
            LogUtil.d("测试", "SDK " + "SdkPluginListener" + " onExitGame CallBack");
            mBase.onExitGame();
        }


        @Override
        public void onInitFailure(String msg) {
            mBase.onInitFailure(msg);
        }


        @Override
        public void onInitSuccess() {
            // Set before the game is told, so code reacting to onInitSuccess already sees init
            // marked as done.
            isInitOK = true;
            mBase.onInitSuccess();
            DataStatsUtil.initDataUtil(application, gameActivity);
        }


        @Override
        public void onLoginCancel() {
            setLoginIng(false);
            mBase.onLoginCancel();
        }


        @Override
        public void onLoginFailure(String msg) {
            setLoginIng(false);
            mBase.onLoginFailure(msg);
        }


        @Override
        public void onLoginSuccess(final UserInfo info) {
            setLoginIng(false);
            // The game hears of the login only when realNameAction invokes this function. Until
            // then neither loginSuccessAction nor mBase.onLoginSuccess runs. The order setup below
            // runs right away either way.
            UserRealNameHelper.INSTANCE.realNameAction(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    loginSuccessAction();
                    mBase.onLoginSuccess(info);
                    return null;
                }
            });

            //初始化订单
            CheckOrderHelper.initOrderContainer();
            // Runs only after the order container is initialized; cached orders are read from the
            // activity before checkOrder runs for mUserInfo.
            OrderCache.getCacheOrder(gameActivity);
            CheckOrderHelper.checkOrder(gameActivity, mUserInfo);


        }


        @Override
        public void onLogout() {
            setLoginIng(false);
            LogUtil.d("测试", "SDK " + "SdkPluginListener" + " onLogout CallBack");
            mBase.onLogout();
        }


        @Override
        public void onPayCancel() {
            mBase.onPayCancel();
        }


        @Override
        public void onPayFailure(String msg) {
            mBase.onPayFailure(msg);
        }


        @Override
        public void onPaySuccess(String orderId, double amount) {
            mBase.onPaySuccess(orderId, amount);
        }

    }

    /**
     * Runs once the real-name step allows the login. It records the success in preferences, resets
     * the float flag, shows the welcome and bind-phone hint dialogs on the UI thread, and starts
     * play-time tracking for mUserInfo.
     */
    private void loginSuccessAction() {
        PreferencesUtil.CommonConfig.setSdkLoginSuccess(gameActivity);
        recoverSetting();
        // runOnUiThread lets the dialogs be shown whatever thread the real-name callback arrives
        // on.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WelcomeDialog(gameActivity).showDialog();
                new HintBindPhoneDialog(gameActivity).showDialog();
            }
        });
        //防沉迷系统开始计时---新防沉迷系统
        UserDurationHelper.enterGame(mUserInfo);
    }

    /**
     * Application-level setup that needs no Activity. It also forces real-name auth to FORCE,
     * overriding any earlier value.
     */
    @Override
    public void onModuleCreateApp(Application application) {
        /** 给jni helper赋context */
        JniHelper.init(application);
        BaiduStats.initApp(application);
        NetCore.getNetCore().initConfigUrl(application);
        SDKConfig.INSTANCE.setRealNameAuth(RealNameState.FORCE);
    }

    /**
     * Resets the float-window flag on each successful login.
     */
    private void recoverSetting() {
        gameShowFloat = false;
    }

    @Override
    public void moduleLogin(Activity activity) {
        // Outside the TapTap channel, the Tracking device id is stored again before each login, as
        // in setUpSdkInit.
        if (!TapTapDispatch.getInstance().isInit()) {
            Log.i("NetWorkHelper", "Tracking.getDeviceId() :" + Tracking.getDeviceId());
            SDKConfig.INSTANCE.setClient_info_trackIo_App_key(Tracking.getDeviceId());
        }
        UserModel.disposeLogin(activity);
        // Marks a login as running; each result callback in the wrapper clears it.
        setLoginIng(true);
    }

    @Override
    public void moduleLogout(Activity activity) {
        // Duration tracking is switched while the old user is still set.
        userDurationHelperSwitchUser();
        //初始化一键登录功能
        CMICManager.INSTANCE.initUI(gameActivity);

        // Closes an open user center so it does not stay on screen for a logged-out user.
        if (null != mUserCenterDialog && mUserCenterDialog.isShowing()) {
            mUserCenterDialog.dismiss();
        }
    }

    @Override
    public void onModulePause(Activity activity) {
        DataStatsUtil.onPause(activity);
        // Play time is paused only for a logged-in user, since mUserInfo is needed.
        if (isLogin()) {
            //防沉迷退出后台---新防沉迷系统
            UserDurationHelper.onPause(mUserInfo);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("SDKPlugin", "requestCode:" + requestCode);
        // Every permission result goes to all three handlers in this order, whatever the
        // requestCode.
        InitCheckPermission.INSTANCE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        BaiduStats.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        /** 申请权限的结果回调处理 */
        CMICManager.INSTANCE.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i("SDKPlugin", "onActivityResult: ");
        // Posted as sticky, so a subscriber that registers after this call still receives the
        // latest ActivityResult.
        EventBus.getDefault().postSticky(new ActivityResult(activity, requestCode, resultCode, data));
    }


    @Override
    public void onModuleResume(Activity activity) {
        DataStatsUtil.onResume(activity);
        // Clears the network loading flag whenever the game comes back to the foreground.
        NetWorkHelper.INSTANCE.setLoading(false);
        // With a logged-in user, resuming rechecks pending orders and restarts both play-time
        // trackers.
        if (isLogin()) {
            //检查订单是否存在
            CheckOrderHelper.checkOrder(activity, mUserInfo);
            //防沉迷活过来了---新防沉迷系统
            UserDurationHelper.onResume(mUserInfo);
            AntiAddictionSystem.resume(mUserInfo);
        }

    }

    @Override
    public void onModuleDestroy(Activity activity) {
        /** 销毁 */
        CMICManager.INSTANCE.onDestroy(activity);
        //防沉迷系统销毁---新防沉迷系统
        UserDurationHelper.onDestroy();
        // Also stops the server time timer, after duration tracking has been destroyed.
        ServerTimeTask.stopTimerService();
    }

    @Override
    public void pay(final GameOrderInfo gameOrderInfo) {
        // The order is logged before the login check, so a rejected call still leaves a log line.
        LogUtil.i("SDKPlugin", "pay:" + gameOrderInfo.toString());
        if (!isLogin()) {
            return;
        }
        // A pay state of 3 skips the check for installed payment apps. Any other value needs
        // canPayForSdk, or a toast ends the call.
        if (SDKConfig.INSTANCE.getPayState() != 3) {
            if (!ApkUtils.canPayForSdk(gameActivity)) {
                ToastUtil.toastLong(gameActivity, "请安装最新版本微信/支付宝进行支付");
                return;
            }
        }
        // A game order id is required; an empty or null one stops the payment with a toast.
        if (TextUtils.isEmpty(gameOrderInfo.getGameOrderId())) {
            ToastUtil.toastLong(gameActivity, "创建订单请上传订单号:gameOrderId");
            return;
        }
        requestOrder(gameOrderInfo);
    }

    /**
     * 游戏传订单给渠道 网络请求拿到一个SDK内部订单号后打开支付页面
     */
    private void requestOrder(final GameOrderInfo gameOrderInfo) {
        // The server returns an SDK order id and a pay page URL. The id is saved on the order, and
        // install flags are added to the URL. For example, with only WeChat installed it gets
        // "&wechat=1&alipay=0". The URL and order then go to GeneralActivity through the LOAD_URL
        // and GAME_ORDER extras.
        NetWorkHelper.getSdkOrder(mUserInfo, gameOrderInfo, gameActivity, new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String sdkOrderId, String url) {
                LogUtil.i("SDKPlugin", "sdk 内部订单号" + sdkOrderId + "创建完毕，等待支付");
                gameOrderInfo.setSdkOrderId(sdkOrderId);
                int wechat = ApkUtils.isWechatInstall(gameActivity) ? 1 : 0;
                int alipay = ApkUtils.isAlipay(gameActivity) ? 1 : 0;
                String param = "&wechat=" + wechat + "&alipay=" + alipay;
                Intent payActivity = new Intent(gameActivity, GeneralActivity.class);
                payActivity.putExtra("LOAD_URL", url + param);
                payActivity.putExtra("GAME_ORDER", gameOrderInfo);
                gameActivity.startActivity(payActivity);
                return null;
            }
        });
    }

    @Override
    public void setRoleData(GameRoleData gameRoleData) {
        // Role data is only logged, and only for a logged-in user.
        if (!isLogin()) {
            return;
        }
        LogUtil.i("SDKPlugin", "GameRoleData:" + gameRoleData.toString());
    }

    @Override
    public void openUserCenter(Activity activity) {
        // Checks the stored gameActivity, not the activity argument, and the dialog is built on
        // gameActivity too.
        if (!AppUtil.activityIsAvailable(gameActivity)) {
            return;
        }
        if (!isLogin()) {
            Log.w("SDKPlugin", "没有登录,打开个毛线用户中心");
            return;
        }
        if (mUserCenterDialog != null && mUserCenterDialog.isShowing()) {
            Log.w("SDKPlugin", "用户中心已经开启了");
            return;
        }
        mUserCenterDialog = new UserCenterDialog(gameActivity);
        mUserCenterDialog.showDialog();
    }


    @Override
    public void exitGame(Activity activity) {
        LogUtil.i("SDKPlugin", "exitGame");
        // Unlike most methods here, it uses the activity passed in.
        new ExitGameDialog(activity).showDialog();
    }

    @Override
    public void sdkUserBindPhone(Activity activity) {

        if (!isLogin()) {
            return;
        }
        if (null == gameBindPhoneDialog) {
            gameBindPhoneDialog = new BindPhoneDialog(activity);
        }
        // An empty or null mobile shows the bind dialog; otherwise a toast says the phone is
        // already bound.
        if (TextUtils.isEmpty(mUserInfo.getMobile())) {
            gameBindPhoneDialog.showDialog();
        } else {
            Log.i("SDKPlugin", "SDK UserInfo  is BindPhoneEd mobilNum:" + mUserInfo.getMobile());
            ToastUtil.toastLong(activity, "当前账号已经绑定了手机号");
        }
    }

    @Override
    public String getSdkInfoText() {
        try {
            // Looks up getOaidInfo on MiitHelper by reflection and adds it under the version line;
            // any exception returns only the version text.
            return "sdk_2.1.0\n" + (String) Reflect.invokeStaticMethod(MiitHelper.class, "getOaidInfo", new Class[0], new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return "sdk_2.1.0";
        }
    }

    /**
     * Turns logging on when a log.en file exists in the app's external files directory. Otherwise
     * it keeps the setting made through isLogDebug.
     */
    private void initProfileConfig() {

        FileManager.init(gameActivity);
        File file = gameActivity.getExternalFilesDir(null);
        // Creates the directory when it is missing, so the exists check below runs against a real
        // folder.
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        File configFile = new File(file, "log.en");
        // The log.en file turns logging on; without it the game's isLogDebug choice stays.
        boolean debug = configFile.exists() || LogUtil.isLogEnabled();
        LogUtil.setLogEnabled(debug);
    }

    /**
     * Public, so logout paths elsewhere can end duration tracking for the current user; with no
     * user it does nothing.
     */
    public void userDurationHelperSwitchUser() {
        // Paths that set the user offline before logout (10062, unbind, password, close account)
        // must stop the minute sync too, else it goes on for the old user.
        if (mUserInfo != null) {
            UserDurationHelper.switchUser(mUserInfo);
        }
    }

    /**
     * 设置Tap的配置
     */
    public void setTapTapConfig(TapTapClientInfo tapTapClientInfo) {
        // All three TapTap values must be non-empty; if any is missing the call logs an error and
        // TapTapManager is not initialized.
        if (TextUtils.isEmpty(tapTapClientInfo.getClientId()) || TextUtils.isEmpty(tapTapClientInfo.getClientToken()) || TextUtils.isEmpty(tapTapClientInfo.getAppId())) {
            Log.e("SDKPlugin", "setTapTapConfig: TapTapClientInfo clientId||clientToken||appId  is  null or '' ");
            return;
        }
        TapTapManager.init(tapTapClientInfo);
    }

    /**
     * Stores the config, starts the SDK, requests the phone number, and then registers the login
     * callbacks, in that order.
     */
    public void setCMCCConfig(Activity activity, String mAPPID, String mAPPKEY) {
        CMICManager.INSTANCE.setConfig(new CMICConfig(mAPPID, mAPPKEY));
        CMICManager.INSTANCE.initSdk(activity);
        CMICManager.INSTANCE.PGWGetMobile(activity);
        UserModel.initCMCCCallback(activity);
    }

    public void isUseAccountLogin(boolean isUseAccountLogin) {
        SDKConfig.INSTANCE.setUseAccountLogin(isUseAccountLogin);
    }

    /**
     * 是否使用SDK内置的游戏数据更新 热更新
     */
    public void setIsUseSdkGameUpdate(boolean isUseSdkGameUpdate) {
        NetWorkHelper.INSTANCE.setUseSdkGameUpdate(isUseSdkGameUpdate);
    }

    /**
     * sdk 的预初始化
     */
    private void setUpSdkInit() {
        // PhoneUtil.oaid is set only when this callback runs, so code after it should not assume
        // the value is ready.
        MiitHelper.getOaid(gameActivity, response -> {
            Log.i("SDKPlugin", "getOaid: " + response);
            PhoneUtil.oaid = response;
        });

        PhoneUtil.init(gameActivity);
        initProfileConfig();
        Log.w("SDKPlugin", "putUuidToPublic PhoneUtil.newDevicesId " + PhoneUtil.newDevicesId);

        // Saves the device id from PhoneUtil.init into the public cache, so it must run after
        // PhoneUtil.init.
        ACache.getPublicCache(gameActivity).putUuid(gameActivity, PhoneUtil.newDevicesId);

        // On the TapTap channel tracking is turned off and never initialized. Otherwise it is
        // turned on and its device id is stored.
        if (TapTapDispatch.getInstance().isInit()) {//tap渠道 不初始化热云
            SDKConfig.INSTANCE.setTrackingSwitch(false);
            Log.i("NetWorkHelper", "当前为tap渠道不使用热云");
        } else {
            SDKConfig.INSTANCE.setTrackingSwitch(true);
            TrackingStats.initPlatform(application);
            Log.i("NetWorkHelper", "Tracking.getDeviceId() :" + Tracking.getDeviceId());
            SDKConfig.INSTANCE.setClient_info_trackIo_App_key(Tracking.getDeviceId());
        }
        // The dialog cannot be dismissed with Back; getInitApkInfo runs only when its callback is
        // invoked.
        new NetworkAvailableDialog(gameActivity, () -> {
            getInitApkInfo(gameActivity);
            return null;
        }).cannotBack().showDialog();
    }

    /**
     * 进入游戏主页的时候 显示个人信息授权弹窗并检测权限
     */
    @Override
    public void onCreate(Activity activity) {
        // Stored first, because setUpSdkInit and the callbacks below all work on gameActivity.
        SDKPlugin.this.gameActivity = activity;
        initSDKConfig(activity);
        AppLifeManager.INSTANCE.initLife(activity.getApplication());
        new PersonalInformationDialog(activity, new PersonalInformationDialog.PermissionGuideCallBack() {
            @Override
            public void cancel() {
                // Declining still runs setUpSdkInit, then reports onExitGame if a callback is set,
                // and ends the app.
                PhoneUtil.isaffirm = false;
                setUpSdkInit();
                if (null != getInstance()
                        && null != getInstance().callback) {
                    getInstance().callback.onExitGame();
                }
                if (gameActivity != null) {
                    ActivityManager amg = (ActivityManager) gameActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    // Kills every process in the running list except this one, then this process;
                    // System.exit follows as a last step.
                    for (ActivityManager.RunningAppProcessInfo process : amg.getRunningAppProcesses()) {
                        if (process.pid != Process.myPid()) {
                            Process.killProcess(process.pid);
                        }
                    }
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            }

            @Override
            public void affirm() {
                // Accepting marks consent. The Baidu permission check, phone number request and
                // setUpSdkInit run only inside the permission-check callback.
                PhoneUtil.isaffirm = true;
                //检测是否 申请权限
                InitCheckPermission.INSTANCE.createCallback(() -> {
                    BaiduStats.checkPermission(activity);
                    CMICManager.INSTANCE.PGWGetMobile(activity);
                    setUpSdkInit();
                }).checkPermissionCall(activity);
            }
        }).show();
    }
}
