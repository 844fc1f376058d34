/*
 * Shared core of the SDK plugin: it holds the game activity, current user, result listener and
 * floating-ball flags, and implements the common parts of init, login, logout, app creation,
 * resume, pause and destroy, passing each on to an abstract module hook a channel plugin supplies.
 * sdkInit sets the game activity most other steps read; login does nothing until isInitOK is true,
 * which this class never sets. The ball is added only while a user is logged in and no BaseDialog
 * is open.
 */
package wx.game.sdk.plugin.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import wx.game.sdk.plugin.CpInfoHelper;
import wx.game.sdk.plugin.R2;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.SdkPluginListener;
import wx.game.sdk.plugin.api.IFloatManager;
import wx.game.sdk.plugin.api.IGameSdk;
import wx.game.sdk.plugin.api.IUserBase;
import wx.game.sdk.plugin.dao.UserDao;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.floating.ball.FloatingBall;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.PreferencesUtil;
import wx.game.sdk.plugin.utils.PwdWordUtil;
import wx.game.sdk.plugin.utils.ResourceUtil;
import wx.game.sdk.plugin.utils.ToastUtil;
import wx.game.sdk.plugin.utils.event.EventBusUtils;

/**
 * plugin核心入口  定义方法实现接口定义
 */
public abstract class BasePlugin implements IGameSdk, IFloatManager, IUserBase {
    public static final String TAG = "SDKPlugin";
    // 启动游戏时  传入的游戏activity
    public Activity gameActivity;

    /**
     * Static and set by onCreateApp; the static getResources reads from it.
     */
    public static Application application;
    // 当前登录用户
    public UserInfo mUserInfo;
    // 设置接口回调
    public SdkPluginListener callback;
    // 上次调用登录的时间
    private long lastLoginTime;
    // 最小的点击事件间隔
    private static final double MIN_CLICK_DELAY_TIME = 1000;

    protected boolean isInitOK = false;


    /**
     * login reads this flag and, when a call arrives while it is set, clears it instead of logging
     * in.
     */
    public void setLoginIng(boolean loginIng) {
        this.isLoginIng = loginIng;
    }

    // 是否正在登录
    private boolean isLoginIng = false;

    public boolean isLoginIng() {
        return isLoginIng;
    }

    public SdkPluginListener getCallback() {
        return callback;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * The only assignment to callback in this class; sdkInit passes its listener to moduleInit
     * rather than storing it, and setUserInfo and logout both invoke callback.
     */
    public void setCallback(SdkPluginListener callback) {
        this.callback = callback;
    }

    public static Resources getResources() {
        return ResourceUtil.getResources(application);
    }

    // 悬浮球是否由游戏控制
    public boolean isGameControl = false;
    // 控制 显示和隐藏
    public boolean gameShowFloat = false;

    //设置用户离线
    public void setUserOffline() {
        // No-op without a current user; otherwise marks it status 0 and not in game, which makes
        // isLogin false, and records it offline in UserDao by its ucId.
        if (mUserInfo != null) {
            mUserInfo.setStatus(0);
            mUserInfo.setEnterGame(false);
            UserDao.getInstance(gameActivity).userOffline(mUserInfo.getUcId());
        }
    }


    /**
     * 测试LOG打印
     */
    public void isLogDebug(boolean isDebug) {
        LogUtil.setLogEnabled(isDebug);
    }


    //*************************************************悬浮按钮开关*******************************************************

    public boolean gameControlFloatIsShow() {
        // True when the game does not control the ball, or controls it and has asked to show it;
        // false only for isGameControl true with gameShowFloat false.
        return !isGameControl || gameShowFloat;
    }

    /**
     * 设置悬浮按钮开关
     *
     * @param ifGameControl 是否是游戏控制
     */
    @Override
    public void setFloatBallSwitch(Activity activity,boolean ifGameControl) {
      // Only records who controls the ball; nothing is shown or hidden here.
      this.isGameControl = ifGameControl;
    }

    /**
     * 显示悬浮窗
     *
     * @param activity 游戏
     */
    @Override
    public void showFloatBall(Activity activity) {
        // Ignored unless the game controls the ball; gameShowFloat is set even when the ball
        // cannot be added yet, so onResume adds it later.
        if (!isGameControl) {
            return;
        }
        if (isShowFloatView() && isGameControl) {
            FloatingBall.Companion.getInstance().addFloatView();
        }
        gameShowFloat = true;
    }

    /**
     * 游戏隐藏悬浮按钮
     */
    @Override
    public void hideFloatBall(Activity activity) {
        // Like showFloatBall, ignored unless the game controls the ball; the cleared gameShowFloat
        // stops onResume from re-adding it.
        if (isGameControl) {
            gameShowFloat = false;
            FloatingBall.Companion.getInstance().removeFloatView( activity);
        }
    }

    //*************************************************登录信息配置*******************************************************

    public boolean isLogin() {
        // A user counts as logged in only with status 1 and after entering the game;
        // setUserOffline and logout both make this false.
        return (mUserInfo != null && mUserInfo.status == 1 && mUserInfo.isEnterGame());
    }

    public void setUserInfo(UserInfo userInfo) {
        setUserInfo(userInfo, "");
    }

    // 单独的登录 配置
    public void setUserInfo(UserInfo userInfo, String loginWay) {
        // Stores the user, persists it with the login way through UserDao, then reports
        // onLoginSuccess, so callback must already be set through setCallback.
        this.mUserInfo = userInfo;
        UserDao.getInstance(gameActivity).insertUser(mUserInfo, loginWay);
        callback.onLoginSuccess(mUserInfo);
        LogUtil.i("SDKPlugin", "userInfo:" + mUserInfo.toString());

    }

    //*************************************************用户开关*******************************************************

    /**
     * 游戏Activity是否可用
     */
    public boolean isGameActivityIsAvailable() {
        return gameActivity != null && !gameActivity.isFinishing();
    }


    public boolean isShowFloatView() {
        return isLogin() && BaseDialog.mDialogList.isEmpty();
    }



    @Override
    public void openUserServer(Activity activity) {
        // Availability is checked on the stored game activity, but the browser intent is started
        // from the activity passed in; FLAG_ACTIVITY_NEW_TASK opens it in its own task, and any
        // failure, such as no app handling the URL, is caught and printed.
        if (!AppUtil.activityIsAvailable(gameActivity)) {
            return;
        }
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(SDKConfig.INSTANCE.getSdkServiceUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置是否开启JH主题
     *
     * @param enable
     */
    @Override
    public void setJHTheme(boolean enable) {
        SDKConfig.INSTANCE.setSetJHbg(enable);
    }

    //*************************************************功能的生命周期*******************************************************

    @Override
    public void onCreateApp(Application application) {
        BasePlugin.application = application;
        CpInfoHelper.checkGameConfig(application);

        onModuleCreateApp(application);

    }

    @Override
    public void onStart(Activity activity) {
        LogUtil.i("SDKPlugin", "onStart");

    }

    @Override
    public void onRestart(Activity activity) {
        LogUtil.i("SDKPlugin", "onRestart");

    }

    @Override
    public void onResume(Activity activity) {
        // A null activity keeps the previous game activity; otherwise the latest one replaces it
        // so later steps act on the resumed screen.
        if (activity != null) {
            gameActivity = activity;
        }

        LogUtil.i("SDKPlugin", "onResume");

        // Re-adds the ball that onPause removed, when a user is logged in, no SDK dialog is open
        // and a game-controlled ball has not been hidden.
        if (isShowFloatView() && gameControlFloatIsShow()) {
            FloatingBall.Companion.getInstance().addFloatView();
        }


        onModuleResume(activity);


    }

    @Override
    public void onPause(Activity activity) {
        // Returns before the module hook as well when the game activity is null or finishing.
        if (!isGameActivityIsAvailable()){
            return;
        }
        LogUtil.i("SDKPlugin", "onPause: ");

        FloatingBall.Companion.getInstance().removeFloatView( activity);



        onModulePause(activity);


    }

    @Override
    public void onStop(Activity activity) {
        LogUtil.i("SDKPlugin", "onStop: ");
    }

    @Override
    public void onDestroy(Activity activity) {
        LogUtil.i("SDKPlugin", "onDestroy:");

        // Posted as sticky, so EventBus also delivers it to subscribers that register after this
        // call.
        EventBus.getDefault().postSticky(new EventBusUtils.GameActivityLifeCycle("onDestroy"));


        mUserInfo = null;

        // 关闭页面 和所有的dialog
        BaseActivity.finishAll();
        BaseDialog.dismissAll();
        // 关闭游戏是 将 相关的通知也移除
        NotificationManager systemService = (NotificationManager) gameActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service comes from the stored game activity rather than the argument; cancelAll
        // removes every notification this app has posted.
        if (systemService != null) {
            systemService.cancelAll();
        }


        onModuleDestroy(activity);


    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LogUtil.i("SDKPlugin", "onNewIntent: ");
    }

    @Override
    public void sdkInit(Activity activity, SdkPluginListener callback) {
        Log.i("SDKPlugin", "sdkInit: begin");
        // The null check runs before any state changes, so a rejected call leaves the plugin
        // untouched.
        if (callback == null) {
            throw new RuntimeException("SdkPluginListener must not be null");
        }
        this.gameActivity = activity;
        PreferencesUtil.CommonConfig.setAppTag(gameActivity);
        PwdWordUtil.readWordText(gameActivity);
        FloatingBall.Companion.getInstance().initFloatSetting(gameActivity);

        moduleInit(activity, callback);



    }

    @Override
    public void login(Activity activity) {
        if (!isInitOK) {
            LogUtil.e("SDKPlugin", "sdk init fail ");
            return;
        }
        //防点两次
        long curClickTime = System.currentTimeMillis();
        LogUtil.i("SDKPlugin", "curClickTime:" + AppUtil.getFormatTime(curClickTime) + "  lastLoginTime:" + AppUtil.getFormatTime(lastLoginTime));
        // Calls at most 1000 ms apart are dropped, boundary included: after a call at 5000 ms, one
        // at 6000 ms is ignored and one at 6001 ms proceeds. lastLoginTime is updated before the
        // isLoginIng check, so a call that only clears that flag still starts a new window.
        if ((curClickTime - lastLoginTime) <= MIN_CLICK_DELAY_TIME) {
            LogUtil.i("SDKPlugin", "1.0秒内不能重复调用登录方法");
            return;
        }
        lastLoginTime = curClickTime;
        // 正在登录时提示并重置登录状态
        if (isLoginIng()) {
            Log.w("SDKPlugin", "SDK isLoginIng can out login again");
            ToastUtil.toastLong(activity, ResourceUtil.getString(R2.string.wx_is_loginIng));
            setLoginIng(false);
            return;
        }

        //避免登录过程中悬浮球可被点击
        FloatingBall.Companion.getInstance().removeFloatView(activity);
        FloatingBall.Companion.getInstance().initBallState();

        moduleLogin(activity);

    }

    @Override
    public void logout(Activity activity) {
        LogUtil.i("SDKPlugin", "logout");



        // The module hook runs first, while mUserInfo and the SDK screens still exist; afterwards
        // dialogs are dismissed, activities finished, the ball removed and reset, the user cleared
        // and callback.onLogout called.
        moduleLogout(activity);


        //销毁所有的dialog
        BaseDialog.dismissAll();
        BaseActivity.finishAll();
        FloatingBall.Companion.getInstance().removeFloatView(gameActivity);
        FloatingBall.Companion.getInstance().initBallState();
        //清用户信息
        mUserInfo = null;
        callback.onLogout();

    }

    //           渠道初始化
    protected abstract void moduleInit(Activity activity, SdkPluginListener callback);
    //           渠道登录
    protected abstract void moduleLogin(Activity activity);

    //           渠道注销
    protected abstract void moduleLogout(Activity activity);
    //            渠道 app创建
    protected abstract void onModuleCreateApp(Application application);
    //            渠道 resume
    protected abstract void onModuleResume(Activity activity);
    //            渠道 pause
    protected abstract void onModulePause(Activity activity);
    //            渠道 destroy
    protected abstract void onModuleDestroy(Activity activity);

    protected String getSdkInfoText() {
        return "sdk_2.1.0";
    }


}
