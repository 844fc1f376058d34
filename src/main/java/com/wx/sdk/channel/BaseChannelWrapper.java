/*
 * Connects the game's SDK interfaces (init, login, logout, payment, role upload, exit and customer
 * service) to one channel implementation. Each public interface method stores any listener it
 * receives and then calls an abstract hook that a subclass implements. The subclass reports
 * results back through the protected helpers such as sdkInitSuccess, loginSuccess, onLoginFailure,
 * onLogout and onExitGame. Those helpers turn the results into calls on the stored listeners or
 * into game calls. onCreate must run first, because the login, logout and exit paths pass
 * mActivity to their hooks. mUserInfo is set by loginSuccess and decides whether pay goes ahead.
 */
package com.wx.sdk.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.GameActivityBase;
import com.draralia.utils.DeviceInfo;
import com.draralia.utils.ExecuteGameFunc;
import com.valtano.IBeforeWrapperOnCreate;
import com.valtano.IOpenUserServer;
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
import com.wx.sdk.channel.net.NetCore;

import org.json.JSONException;
import org.json.JSONObject;

import wx.game.sdk.plugin.GameOrderInfo;
import wx.game.sdk.plugin.GameRoleData;
import wx.game.sdk.plugin.SDKConfig;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.AppUtil;
import wx.game.sdk.plugin.utils.PhoneUtil;

/**
 * 渠道基类
 */
public abstract class BaseChannelWrapper implements ISDKInit, IOpenUserServer, ISubmitExtendData, IPayable, ILogin,
        IExitable, IBeforeWrapperOnCreate, ChannelSdk.ChannelUserCallback, ChannelSdk.ChannelOrderCallback {

    public static final String TAG = "BaseChannelWrapper";

    /**
     * Set by onCreate. The login, logout, exit and dialog paths read this field and take no
     * activity argument of their own.
     */
    public Activity mActivity;

    /**
     * Holds the user from the last loginSuccess. pay stops before reaching the channel hook while
     * this is null.
     */
    protected UserInfo mUserInfo;
    protected String channelUid = "";

    /**
     * Stored by login and logout so the asynchronous result helpers below can reach them. A later
     * call replaces the earlier listener, and they are never cleared.
     */
    private ILoginListener mLoginListener;
    private ILogoutListener mLogoutListener;


    @Override
    public void onCreate(Activity activity) {
        mActivity = activity;
        // The activity is stored before the subclass hook runs, so the hook can already use
        // mActivity.
        onActivityCreate(activity);
    }

    @Override
    public void changeAccount() {
    }

    @Override
    public void beforeWrapperOnCreate(GameActivityBase activity) {
        // newDevicesId is read on the next line, after getNewDeviceId runs, so this call must come
        // first. ChannelRequest.netInit later sends the same static field as client_guid.
        PhoneUtil.getNewDeviceId(activity.getApplicationContext());
        DeviceInfo.setSdkUUid(PhoneUtil.newDevicesId);
    }
    /*****
     * WrapperBase初始化
     */
    @Override
    public void sdkInit(Activity activity) {

        Log.i(TAG, "sdkInit: ");
        // Network configuration is set up before the channel's own init, so any request the
        // subclass starts there finds it ready.
        NetCore.getNetCore().initConfigUrl(activity);
        init(activity);
    }

    protected abstract void onActivityCreate(Activity activity);

    protected abstract void init(Activity activity);

    protected abstract ChannelSdk.SdkConfig getSdkConfig();

    /****
     * CP上传游戏角色信息
     */
    @Override
    public void submitExtendData(String extendData) {
        Log.d(TAG, extendData);
        try {
            JSONObject jsonObject = new JSONObject(extendData);
            // Only an eventtype of exactly "Achievement" goes to submitExtendDataEX. Every other
            // payload, including one without eventtype, is parsed as role data.
            if(jsonObject.has("eventtype") && jsonObject.getString("eventtype").equals("Achievement"))
            {
                submitExtendDataEX(extendData);
            }else {
                // roleID, roleName, roleLevel, serverID, serverName and roleMoney are all
                // required. A missing or wrongly typed key throws JSONException, which is caught
                // below, so uploadRole is not called for that payload.
                GameRoleData gameRoleData = new GameRoleData();
                gameRoleData.setRoleId(jsonObject.getString("roleID"));
                gameRoleData.setRoleName(jsonObject.getString("roleName"));
                gameRoleData.setRoleLevel(jsonObject.getInt("roleLevel"));
                gameRoleData.setZoneId(jsonObject.getString("serverID"));
                gameRoleData.setZoneName(jsonObject.getString("serverName"));
                gameRoleData.setVip(0);     // 角色VIP等级
                gameRoleData.setBalance(jsonObject.getInt("roleMoney"));       // 用户游戏币余额(元宝等)
                gameRoleData.setCoin(0);       // 游戏货币(金币)
                gameRoleData.setDiamond(0);     // 虚拟货币(钻石)
                uploadRole(gameRoleData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The default only logs. A subclass overrides it to handle achievement events.
     */
    public void submitExtendDataEX(String extendData) {
        Log.d(TAG, "submitExtendDataEX no  override");
        //针对成就系统，不知场景如何处理
    }
    protected abstract void uploadRole(GameRoleData gameRoleData);


    @Override
    public void pay(BuyInfo buyInfo, IPaymentListener iPaymentListener) {

        Log.d(TAG, " BaseWrapper BuyInfo:" + buyInfo.toString());
        GameOrderInfo gameOrderInfo = new GameOrderInfo();
        gameOrderInfo.setGameOrderId(buyInfo.orderId);
        // Product id priority: buyInfo.value if it is non-empty, otherwise the string form of
        // waresid, with productId as the last choice.
        if (!TextUtils.isEmpty(buyInfo.value)) {
            gameOrderInfo.setProductId(buyInfo.value);
        } else {
            if (!TextUtils.isEmpty(String.valueOf(buyInfo.waresid))) {
                gameOrderInfo.setProductId(String.valueOf(buyInfo.waresid));
            } else {
                gameOrderInfo.setProductId(buyInfo.productId);
            }

        }
        // waresid is always passed as the custom parameter, whichever field became the product id.
        gameOrderInfo.setGameCustomParma(String.valueOf(buyInfo.waresid));
        gameOrderInfo.setGoodsName(buyInfo.productName);
        Log.d(TAG, "BaseWrapper BuyInfo buyInfo.productPrice: " + buyInfo.productPrice);
        // Converts yuan to fen for ChannelRequest's total_fee. A productPrice of 6 gives 6 * 1000
        // / 10 = 600. The int cast drops any fraction of a fen.
        gameOrderInfo.setAmount((int) ((buyInfo.productPrice * 1000) / 10));
        Log.d(TAG, "BaseWrapper BuyInfo getAmount: " + gameOrderInfo.getAmount());
        // The order is built first, but with no logged-in user the method returns before the pay
        // hook, and the payment listener is not called.
        if (null == mUserInfo) {
            Log.e(TAG, "渠道订单创建失败:请先登录   null == mUserInfo");
            return;
        }
        pay(gameOrderInfo);
    }

    protected abstract void pay(GameOrderInfo gameOrderInfo);

    @Override
    public boolean login(ILoginListener listener) {
        Log.i(TAG, "login ILoginListener");
        // Always returns true. The real outcome arrives later through loginSuccess, onLoginFailure
        // or onLoginCancel, which use the listener stored here.
        mLoginListener = listener;
        login(mActivity);
        return true;
    }

    protected abstract void login(Activity activity);

    @Override
    public void logout(ILogoutListener logoutListener) {
        Log.i(TAG, "logout");
        // onLogout reports to the listener stored here. If logout was never called, onLogout falls
        // back to LoginManager.
        mLogoutListener = logoutListener;
        logout(mActivity);
    }


    protected abstract void logout(Activity activity);


    @Override
    public boolean isCanExit() {
        // Exit is allowed by default. A subclass that returns false makes onExit do nothing.
        return true;
    }

    @Override
    public void onExit(IExitListener iExitListener) {
        if (isCanExit()) {
            exitGame(mActivity);
        }
    }

    protected abstract void exitGame(Activity activity);



    /**
     * 客服中心
     */
    @Override
    public void openUserServer(Activity activity) {
        // Does nothing when the activity is not available. The URL is the cscurl that
        // ChannelRequest.netInit stores when the init response contains one.
        if (AppUtil.activityIsAvailable(activity)) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(SDKConfig.INSTANCE.getSdkServiceUrl()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    // 必须使用new Task方式。
                // If no app can handle the URL, the exception is caught below and only printed.
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***********************************************************************************************
     * 登录
     */

    @Override
    public void callbackWxUser(UserInfo user) {
        // ChannelRequest.login calls this with the parsed user, so a server login also ends in
        // loginSuccess.
        loginSuccess(user);
    }

    protected void wxLogin(String url, String account, String passwd, String nick) {
        // Passes this object as the callback. Success returns through callbackWxUser, and failure
        // calls fail, which concrete subclasses must implement because it is not implemented here.
        ChannelSdk.getInstance().login(url, account, passwd, nick, this);
    }

    /***********************************************************************************************
     * 支付
     */
    protected void wxPay(String url, int channel, UserInfo user, GameOrderInfo buyInfo, String title, String openid) {
        // The order result comes back through callbackWxOrder or fail. Concrete subclasses must
        // implement both, because neither is implemented in this class.
        ChannelSdk.getInstance().pay(url, channel, user, buyInfo, title, openid, this);
    }


    protected void sdkInitSuccess() {
        // ChannelSdk.init runs before the game hears about success: it stores the activity and
        // config, sets the debug flag and base URL, and starts the init request.
        ChannelSdk.getInstance().init(mActivity, getSdkConfig());
        ExecuteGameFunc.SDKCall("OnSDKInit", "1");
    }

    protected void sdkInitFail(String msg) {
        // The game receives "1" from sdkInitSuccess and "0" from here, through the same OnSDKInit
        // call.
        ExecuteGameFunc.SDKCall("OnSDKInit", "0");
    }

    protected void loginSuccess(UserInfo info) {

        // Without a stored listener, meaning login was never called, the user is not recorded
        // either, so pay keeps refusing orders.
        if (null != mLoginListener) {
            Log.i(TAG, "登录完成 openid :" + info.getUcId() + " ,token" + info.getToken());
            mUserInfo = info;
            ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
            thirdPartyUserInfo.openID = mUserInfo.getUcId();
            thirdPartyUserInfo.token = mUserInfo.getToken();
            thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
            thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Suc;
            Long serverLoginTimestamp = mUserInfo.getServerLoginTimestamp();
            // A missing server timestamp is reported as 0.
            thirdPartyUserInfo.loginTimestamp = (serverLoginTimestamp == null ? 0L : serverLoginTimestamp.longValue());
            mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
        }
    }

    protected void onLoginFailure(String msg) {

        // Failure and cancel send the same result_Fail payload with no openID or token, so the
        // listener cannot tell them apart.
        if (null != mLoginListener) {
            ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
            thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
            thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Fail;
            mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
        }
    }

    protected void onLoginCancel() {

        if (null != mLoginListener) {
            ThirdPartyUserInfo thirdPartyUserInfo = new ThirdPartyUserInfo();
            thirdPartyUserInfo.action = ThirdPartyUserInfo.Action_Login;
            thirdPartyUserInfo.result = ThirdPartyUserInfo.result_Fail;
            mLoginListener.onLoginFinished(true, thirdPartyUserInfo);
        }
    }

    /***********************************************************************************************
     * 注销
     */

    protected void onLogout() {

        // Once logout has stored a listener, every later onLogout goes to it. Before that, the
        // result goes to LoginManager.logoutfromsdk.
        if (null != mLogoutListener) {
            mLogoutListener.onLogoutFinished(true, "");
        } else {
            LoginManager.logoutfromsdk(true, "");
        }
    }

    /***********************************************************************************************
     * 退出游戏
     */

    protected void onExitGame() {
        // Both exit dialogs reach this point only after their confirm button is pressed.
        Toast.makeText(mActivity, "退出游戏", Toast.LENGTH_LONG).show();
        ExitManager.exit(mActivity);
    }


    public String changeY2F(int price) {
        // Turns a fen amount into a yuan string, for example 600 into "6.00". ChannelSdk.changeY2F
        // handles amounts under 100 differently.
        return ChannelSdk.changeY2F(price);
    }

    public void showExitGameDialog() {
        // Confirm runs onExitGame. Cancel only dismisses the dialog and leaves the game running.
        new AlertDialog.Builder(mActivity)
                .setMessage("您确定退出游戏吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        onExitGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    public void showExitGameDialog(ExitGameListener exitGameListener) {
        new AlertDialog.Builder(mActivity)
                .setMessage("您确定退出游戏吗")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // The listener runs before onExitGame, so the caller acts before
                        // ExitManager.exit. exitGameListener must be non-null when confirm is
                        // pressed.
                        exitGameListener.exitGame();
                        onExitGame();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Called by the second exit dialog on confirm, before the shared exit steps.
     */
    public interface ExitGameListener {
        void exitGame();
    }

}
