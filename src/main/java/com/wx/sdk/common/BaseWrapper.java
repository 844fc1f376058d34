/*
 * Bridges the game's login, payment, exit, role-data and lifecycle interfaces onto static GameSdk
 * calls, sharing one activity field for the forwards. sdkInit drives sdkAction, which registers a
 * single SdkPluginListener. Its callbacks send login results to the listener saved by login and
 * logout to the saved logout listener or LoginManager. Payment results go to the game through
 * ExecuteGameFunc. onCreate replaces the shared activity before the SDK sees it. sdkAction ends
 * with moduleConfig, so subclasses configure after the listener is registered. Protected empty
 * hooks let channel subclasses add code after each forwarded step.
 */
package com.wx.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.GameActivityBase;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IBeforeWrapperOnCreate;
import com.valtano.IFloatManger;
import com.valtano.INewIntent;
import com.valtano.IOnStart;
import com.valtano.IOpenUserCenter;
import com.valtano.IOpenUserServer;
import com.valtano.IPermission;
import com.valtano.ISDKInit;
import com.valtano.ISubmitExtendData;
import com.valtano.exit.ExitManager;
import com.valtano.exit.IExitListener;
import com.valtano.exit.IExitable;
import com.valtano.login.ILogin;
import com.valtano.login.ILoginListener;
import com.valtano.login.ILogoutListener;
import com.valtano.login.LoginManager;
import com.valtano.login.ThirdPartyUserInfo;
import com.valtano.payment.BuyInfo;
import com.valtano.payment.IPayable;
import com.valtano.payment.IPaymentListener;
import com.valtano.rangers.RangersUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wx.game.sdk.common.security.MD5Util;
import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.PersonalDialogListener;
import wx.game.sdk.plugin.SdkPluginListener;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * 渠道封装基类
 */
public abstract class BaseWrapper implements
        ILogin,
        IPayable,
        INewIntent,
        IOnStart,
        IExitable,
        ISubmitExtendData,
        IPermission,
        IFloatManger,
        IBeforeWrapperOnCreate,
        ISDKInit,
        IOpenUserCenter, IOpenUserServer {

    public static final String TAG = "BaseWrapper";
    /**
     * Static and shared by every wrapper instance: starts as GameActivityBase's instance when the
     * class loads and is replaced in onCreate. Most GameSdk forwards below read it instead of
     * their activity argument.
     */
    public static Activity mActivity = (Activity) GameActivityBase.getInstance();//全局唯一 activity
    /**
     * Saved by login and read by the SDK login callbacks; while it is still null, login results
     * from the SDK are dropped.
     */
    private ILoginListener mLoginListener = null;
    /**
     * Saved by logout; while it is still null, an SDK logout falls back to
     * LoginManager.logoutfromsdk.
     */
    private ILogoutListener mLogoutListener = null;

    @Override
    public void beforeWrapperOnCreate(GameActivityBase baseActivity) {
        baseActivity.isApplyPermission(true);
        // Fills PhoneUtil.newDevicesId. The id is copied into DeviceInfo only when non-empty, and
        // after init succeeds it is hashed by MD5Util for RangersUtil.
        PhoneUtil.getNewDeviceId(baseActivity);
        if (!TextUtils.isEmpty(PhoneUtil.newDevicesId)){
            DeviceInfo.setSdkUUid(PhoneUtil.newDevicesId);
        }
    }

    @Override public void onCreate(Application baseApplication) {
    }


    @Override
    public void onCreate(Activity activity) {
        // Replaced before any GameSdk call so that later forwards target the activity being
        // created.
        mActivity = activity;
        // Relays the privacy-dialog answer to GameActivityBase.pListener; sdkInit later replaces
        // this listener with one that only logs.
        GameSdk.setPersonalDialogListener(new PersonalDialogListener() {
            @Override
            public void affirm() {
                Log.e("wxgames", "用户同意了隐私政策");
                GameActivityBase.pListener.affirm();
            }

            @Override
            public void cancel() {
                Log.e("wxgames", "用户同意了隐私政策");
                GameActivityBase.pListener.cancel();
            }
        });
        GameSdk.onCreate(activity);
        // The channel hook runs only after the SDK has handled onCreate.
        onActivityCreate(activity);
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void sdkInit(Activity activity) {
        Log.i(TAG, "sdkInit===============");
        sdkAction(activity);
        // Confirms the privacy answer to the game directly, then swaps in a logging-only listener,
        // so later dialog answers no longer reach pListener.
        GameActivityBase.pListener.affirm();
        GameSdk.setPersonalDialogListener(new PersonalDialogListener() {
            @Override
            public void affirm() {
                Log.e("wxgames", "用户同意了隐私政策");
            }

            @Override
            public void cancel() {
                Log.e("wxgames", "用户同意了隐私政策");
            }
        });
    }

    @Override
    public void submitExtendData(String data) {
        Log.d(TAG, data);
        try {
            // Expects the keys roleID, roleName, roleLevel, serverID, serverName and roleMoney. A
            // missing key or wrong type throws JSONException, which is only printed, so no role
            // data reaches the SDK for that call.
            JSONObject jb = new JSONObject(data);
            GameRoleData roleData = new GameRoleData();
            roleData.setRoleId(jb.getString("roleID"));
            roleData.setRoleName(jb.getString("roleName"));
            roleData.setRoleLevel(jb.getInt("roleLevel"));
            roleData.setZoneId(jb.getString("serverID"));
            roleData.setZoneName(jb.getString("serverName"));
            // VIP, coin and diamond are always sent as 0, and the balance comes from roleMoney.
            roleData.setVip(0);
            roleData.setBalance(jb.getInt("roleMoney"));
            roleData.setCoin(0);
            roleData.setDiamond(0);
            GameSdk.setRoleData(roleData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //region 模块： 初始化

    /** SDK 初始化成功
    * */

    protected void sdkInitSuccess() {}

    /**
     * SDK 初始化失败
     * @param reason 失败原因
     */
    protected void sdkInitFail(String reason) {
    }

    /**
     *  渠道的配置接口
     */
    public abstract void moduleConfig();

    /**
     * sdk 功能集成
     * @param activity 用于初始化 SDK 的 activity
     */
    protected void sdkAction(Activity activity) {

        // One listener serves init, login, logout, exit and payment events for the rest of the
        // session.
        GameSdk.sdkInit(activity  , new SdkPluginListener() {
            @Override public void onInitSuccess() {
                Log.i(TAG, "sdk 初始化完成");
                sdkInitSuccess();
                // Analytics starts only after init succeeds, keyed by MD5Util's lowercase hash of
                // the device id filled in beforeWrapperOnCreate.
                RangersUtil.RangerInit( activity.getApplication(),activity, MD5Util.getMD532LowerCase(PhoneUtil.newDevicesId));
            }

            @Override
            public void onInitFailure(String msg) {
                Log.e(TAG, "onInitFailure: " + msg);
                sdkInitFail(msg);

            }

            @Override public void onLoginSuccess(UserInfo userInfo) {
                // Without a listener saved by login, the SDK result is ignored.
                if (mLoginListener != null) {
                    Log.i(TAG, "登录完成 openid :" + userInfo.getUcId() + " ,token" + userInfo.getToken());
                    ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
                    thirdPartyUserInfo.openID = userInfo.getUcId();
                    thirdPartyUserInfo.token = userInfo.getToken();
                    thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
                    thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Suc;
                    Long loginTimestamp = userInfo.getServerLoginTimestamp();
                    // A missing server timestamp becomes 0 instead of unboxing null and throwing.
                    thirdPartyUserInfo.loginTimestamp = loginTimestamp == null ? 0 : loginTimestamp.longValue();
                    mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
                    // Records login or registration for analytics after the game listener has been
                    // told.
                    RangersUtil.statisticsLoginOrRegister(userInfo.getIsRegister(),userInfo.username);
                }
            }

            @Override
            public void onLoginFailure(String msg) {
                if (mLoginListener != null) {
                    ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
                    thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
                    thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Fail;
                    // Failure and cancel both report the same fail result, with no openID or token
                    // set.
                    mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
                }
            }

            @Override
            public void onLoginCancel() {
                if (mLoginListener != null) {
                    ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
                    thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
                    thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Fail;
                    mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
                }
            }

            @Override public void onLogout() {
                if (mLogoutListener != null) {
                    mLogoutListener.onLogoutFinished(true, "");
                } else {
                    // Reached when logout() has never saved a listener.
                    LoginManager.logoutfromsdk(true, "");
                }
            }

            @Override
            public void onExitGame() {
                // Uses the shared static activity, not the one passed to sdkAction, both for the
                // toast and for ExitManager.
                Toast.makeText(BaseWrapper.mActivity, "退出游戏", Toast.LENGTH_LONG).show();
                ExitManager.exit(BaseWrapper.mActivity);
            }

            @Override public void onPaySuccess(String orderId, double roleBalance) {
                Log.i(TAG, "测试订单：" + orderId + "支付完成");
                // The order id is sent to the game callback, and analytics also gets the balance
                // the SDK reports.
                ExecuteGameFunc.SDKCall("OnPaySuccess", orderId);
                RangersUtil.statisticsH5Pay(orderId,roleBalance);
            }

            @Override public void onPayFailure(String orderId) {
                Log.i(TAG, "onPayFailure: 订单号:" + orderId);
                ExecuteGameFunc.SDKCall("OnPayFailed", orderId);
            }

            @Override public void onPayCancel() {
                Log.i(TAG, "onPayCancel: 支付取消");
                ExecuteGameFunc.SDKCall("OnPayCancel", "");
            }
        });
        // The float ball is switched on and moduleConfig runs right after registration, without
        // waiting for the init callback.
        GameSdk.setFloatBallSwitch(mActivity, true);

        moduleConfig();
    }

    //endregion

    //region  登录登出,支付,启动winport

    @Override
    public boolean login(ILoginListener listener) {
        Log.i(TAG, "login ILoginListener");
        // The listener is kept for the SDK callbacks. The method returns true at once because the
        // result arrives later through onLoginSuccess, onLoginFailure or onLoginCancel.
        mLoginListener = listener;
        GameSdk.login(mActivity);
        return true;
    }

    @Override
    public void logout(ILogoutListener listener) {
        Log.i(TAG, "logout");
        mLogoutListener = listener;
        GameSdk.logout(mActivity);
    }

    @Override
    public void changeAccount() {

    }

    @Override
    public void onExit(IExitListener listener) {
        // Exit goes through the SDK, whose onExitGame callback shows a toast and calls
        // ExitManager.exit.
        if (this.isCanExit()) {
            GameSdk.exitGame(mActivity);
        }
    }

    @Override
    public void pay(final BuyInfo buyInfo, IPaymentListener listener) {
        Log.d(TAG, "BuyInfo:" + buyInfo.toString());
        GameOrderInfo orderInfo = new GameOrderInfo();
        orderInfo.setGameOrderId(buyInfo.orderId);
        // Product id priority: value, then waresid as text, then productId; for example, an empty
        // value with waresid 12 gives "12".
        if (!TextUtils.isEmpty(buyInfo.value)){
            orderInfo.setProductId(buyInfo.value);
        } else if (!TextUtils.isEmpty(String.valueOf(buyInfo.waresid))) {
            orderInfo.setProductId(String.valueOf(buyInfo.waresid));
        } else {
            orderInfo.setProductId(buyInfo.productId);
        }
        // waresid is sent as the custom parameter whichever product id was chosen.
        orderInfo.setGameCustomParma(String.valueOf(buyInfo.waresid));
        orderInfo.setGoodsName(buyInfo.productName);
        // 金额以分为单位
        orderInfo.setAmount(Math.round(buyInfo.productPrice * 100));
        // The amount above is price times 100, rounded, so 6.48 becomes 648. The SDK pay call is
        // then posted through UIThread.runDelayed with a delay of 100.
        UIThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                GameSdk.pay(orderInfo);
            }
        },100);


    }
    @Override
    public void openUserCenter(Activity activity) {
        Log.i(TAG, "openUserCenter: ");
        GameSdk.openUserCenter(activity);
    }

    @Override
    public void openUserServer(Activity activity) {
        Log.i(TAG, "openUserServer: ");
        GameSdk.openUserServer(activity);
    }

    @Override
    public void configDeveloperInfo(String version) {

    }

    //endregion

    //region 渗透到Activity中生命周期

    @Override public void onPause() {
        GameSdk.onPause(mActivity);
        onActivityPause(mActivity);
    }

    @Override public void onResume(Activity activity) {
        // Forwards the shared activity, not the activity argument, then runs the channel hook.
        GameSdk.onResume(mActivity);
        onActivityResume(mActivity);
    }

    @Override public void onStop() {
        GameSdk.onStop(mActivity);
        onActivityStop(mActivity);
    }

    @Override public void onDestroy() {
        GameSdk.onDestroy(mActivity);
        onActivityDestroy(mActivity);
    }

    @Override public void onRestart() {
        // Restart and start have no channel hooks; they are forwarded to the SDK only.
        GameSdk.onRestart(mActivity);
    }

    @Override public void onStart() {
        GameSdk.onStart(mActivity);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdk.onActivityResult(mActivity, requestCode, resultCode, data);
        // The SDK handles the result first, then the channel hook gets the same values.
        moduleActivityResult(mActivity, requestCode, resultCode, data);
    }

    //endregion

    //region 渗透到Activity中生命周期
    @Override public void onNewIntent(Intent intent) {
        GameSdk.onNewIntent(mActivity, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GameSdk.onRequestPermissionsResult(mActivity,requestCode,permissions,grantResults);
        // The SDK sees the permission result before the channel hook does.
        moduleRequestPermissionsResult(mActivity,requestCode, permissions, grantResults);
    }

    @Override
    public void isShowFloat(boolean isShow) {
        Log.i(TAG, "显示悬浮球 "+isShow);
        // Shows or hides the SDK float ball on the shared activity according to the flag.
        if (isShow){
            GameSdk.showFloatBall(mActivity);
        }else{
            GameSdk.hideFloatBall(mActivity);
        }
    }

    /**
     * 渠道在Activity onCreate 的回调
     */
    protected void onActivityCreate(Activity activity) {

    }

    /**
     * 渠道在Activity onResume 的回调
     */
    protected void onActivityResume(Activity activity) {

    }

    /**
     * 渠道在Activity onPause 的回调
     */
    protected void onActivityPause(Activity activity) {

    }

    /**
     * 渠道在Activity onStop 的回调
     */
    protected void onActivityStop(Activity activity) {

    }

    /**
     * 渠道在Activity onDestroy 的回调
     */
    protected void onActivityDestroy(Activity activity) {

    }
    //endregion

    /**
     * 渠道在Activity onActivityResult 的回调
     */
    protected void moduleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    /**
     * 是否允许退出
     */
    @Override
    public boolean isCanExit() {
        // Always true here, so onExit always asks the SDK to exit unless a subclass overrides
        // this.
        return true;
    }

    /**
     * Channel hook called after the SDK has handled a permission result.
     */
    protected void moduleRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
