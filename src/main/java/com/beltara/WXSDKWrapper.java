/*
 * Connects the game's SDK layer to the platform SDK. When the app is created it reads the channel.
 * When the activity is created it loads mobile operator launch parameters and may switch off
 * account login. moduleConfig sets the update UI style and a user callback that passes the phone
 * number to the game. TapTap login and Moment features apply only when the package name equals
 * TapTapConfig.TapPackageName. Each resume then tells the game whether the current login is
 * TapTap, and a Moment notification fetch reports its unread count through the callback set in
 * initTapTapMoment.
 */
package com.beltara;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.draralia.utils.ExecuteGameFunc;
import com.taptap.sdk.moment.TapTapMoment;
import com.valtano.IOpenTapTapMoment;
import com.valtano.ISdkUserBindPhone;
import com.valtano.ITapTapUpdateGame;
import com.wx.sdk.common.BaseMMOWrapper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import wx.game.sdk.common.TapTapClientInfo;
import wx.game.sdk.plugin.GameSdk;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.api.ISDKUserCallback;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.user.SDKUserInfo;
import wx.game.sdk.plugin.utils.download.GameUpdateConfig;

public class WXSDKWrapper extends BaseMMOWrapper implements ISdkUserBindPhone, IOpenTapTapMoment, ITapTapUpdateGame {

    private static final String TAG = "BaseWrapper";

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);
        // Fills GameChannelHelper.gameChannel; the channel check in onActivityCreate reads that
        // field and sees 0 if this has not run.
        GameChannelHelper.getGameChannel(app);
    }

    @Override
    protected void onActivityCreate(Activity activity) {
        CmccDB.initParma(activity);//先加载移动启动参数到缓存数据结构
        // Parameters are keyed by package name; with no entry for this package, setCMCCConfig is
        // skipped.
        CmccDB.CmccData data = CmccDB.dataMap.get(mActivity.getPackageName());
        SDKPlugin.getInstance().setJHTheme(true);
        if (data != null) {
            Log.i(TAG, "setCMCCConfig: " + data.toString());
            SDKPlugin.getInstance().setCMCCConfig(mActivity, data.getApp_id(), data.getApp_key());
        }
        // Only K67GameChannel (14) is in the close-login list, so only channel 14 turns account
        // login off here.
        if (GameChannelHelper.isRubbishChannel()) {
            Log.i(TAG, "onCreate 当前游戏渠道：" + GameChannelHelper.gameChannel + " 需要关闭账号登录功能");
            SDKPlugin.getInstance().isUseAccountLogin(false);
        }
    }

    @Override
    public void moduleConfig() {//需要开启TapTap游戏登录渠道包名
        // A failure while setting up the TapTap client or Moment callback is only printed, so the
        // update UI and user callback below are still registered.
        if (mActivity.getPackageName().equals(TapTapConfig.TapPackageName)) {
            try {
                SDKPlugin.getInstance().setTapTapConfig(createTapClient());
                initTapTapMoment(mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //添加游戏强更UI样式
        GameSdk.setGameUpdateUI(GameUpdateConfig.UI.JIANG_HU);

        //用户信息回调，将手机号传给游戏
        GameSdk.registerSDKUserCallback(new ISDKUserCallback() {
            @Override
            public void sdkUserCallback(SDKUserInfo sdkUserInfo) {
                Log.i(TAG, "OnSDKUserData:" + sdkUserInfo.getPhone());
                ExecuteGameFunc.SDKCall("OnSDKUserData", sdkUserInfo.getPhone());
            }
        });

        SDKPlugin.getInstance().setJHTheme(true);

    }

    @Override
    protected void onActivityResume(Activity activity) {
        tapTapUserUpload(activity);
    }

    //读取指定进程的进程名
    private static String getProcessName(int pid) {
        // Returns the first line of /proc/<pid>/cmdline, trimmed when non-empty; String.trim also
        // removes trailing NUL characters, since it drops every character up to U+0020. It returns
        // null when the file cannot be opened or read, and the reader is closed in either case.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }


    //在onResume中通知游戏当前用户是否为TapTap登录，并拉取TapTap红点
    private void tapTapUserUpload(Activity activity) {
        if (!activity.getPackageName().equals(TapTapConfig.TapPackageName)) {
            return;
        }
        // A user counts as TapTap only when logged in and the login type equals TAP_TAP_LOGIN's
        // index; the game then gets "1" and a notification fetch starts, otherwise it gets "0".
        if (SDKPlugin.getInstance().isLogin()
                && SDKPlugin.getInstance().getUserInfo().getLoginType() == UserInfo.LoginType.TAP_TAP_LOGIN.getIndex()) {//判断当前用户是否为TapTap登录方式
            Log.i(TAG, "openTapTapMoment: 当前用户是TapTap登录用户  ExecuteGameFunc.SDKCall(\"CurUserIsTapTapChannel\", \"1\");");
            ExecuteGameFunc.SDKCall("CurUserIsTapTapChannel", "1");
            getRedPoint();
        } else {
            Log.i(TAG, "openTapTapMoment: 当前用户不是TapTap登录用户  ExecuteGameFunc.SDKCall(\"CurUserIsTapTapChannel\", \"0\");");
            ExecuteGameFunc.SDKCall("CurUserIsTapTapChannel", "0");
        }
    }


    //设置TapTap动态回调，将未读消息数通知游戏
    private void initTapTapMoment(Activity activity) {
        /**
         * 设置游戏内展示Moment红点回调
         */
        TapTapMoment.setCallback(new TapTapMoment.TapTapMomentCallback() {
            @Override
            public void onCallback(int code, String params) {
                // Only CALLBACK_CODE_GET_NOTICE_SUCCESS forwards params to the game as the unread
                // count. Every code is logged below.
                if (code == TapTapMoment.CALLBACK_CODE_GET_NOTICE_SUCCESS) {
                    Log.i(TAG, "TapTap 动态未读消息数目:" + params);
                    ExecuteGameFunc.SDKCall("OnTapTapMomentSdkGetNoticeMsg", params);
                }
                Log.i(TAG, "onCallback  code:" + code + "  msg:" + params);
            }
        });
    }

    private void getRedPoint() {
        if (!mActivity.getPackageName().equals(TapTapConfig.TapPackageName)) {
            return;
        }
        // The fetch result comes back through the callback registered in initTapTapMoment, which
        // forwards the unread count only for CALLBACK_CODE_GET_NOTICE_SUCCESS.
        if (SDKPlugin.getInstance().isLogin()) //登录用户才能获取
        {
            TapTapMoment.fetchNotification();
        } else {
            Log.i(TAG, "getRedPoint: TapTap user is not login");
        }
    }

    @Override
    public void sdkUserBindPhone(Activity activity) {
        GameSdk.sdkUserBindPhone(activity);
    }

    @Override
    public void openTapTapMoment(Activity activity) {
        if (!activity.getPackageName().equals(TapTapConfig.TapPackageName)) {
            return;
        }
        // Runs open on the activity's UI thread whatever thread calls this method; an exception
        // from open is printed, not passed to the caller.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TapTapMoment.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the nested TapTapConfig constants, not the fields of TapTapGameConfig.
     */
    public static TapTapClientInfo createTapClient() {
        return new TapTapClientInfo(
                TapTapConfig.clientId,
                TapTapConfig.clientToken,
                TapTapConfig.appId);
    }

    /**
     * The package name here is the switch for every TapTap path in this class; the three
     * credentials feed createTapClient.
     */
    public static class TapTapConfig {
        public final static String TapPackageName = "com.galnovio.jhyyhj.taptap";

        public final static String clientId = "YOUR_TAPTAP_CLIENT_ID";

        public final static String clientToken = "YOUR_TAPTAP_CLIENT_TOKEN";

        public final static String appId = "YOUR_TAPTAP_APP_ID";
    }

    @Override
    public boolean tapTapUpdateGame(Activity activity) {
        // Always reports that no TapTap update was handled.
        return false;
    }
}
