/*
 * Drives login and logout through the first ILogin among ThirdPartyManager's registered channels.
 * Each outcome reported here becomes a ThirdPartyUserInfo, which sendToGame serializes with Info()
 * and posts to the game thread. A success comes from the channel's listener. A failure is built
 * locally when there is no channel or when the channel declines to start.
 */
package com.valtano.login;

import android.util.Log;
import android.util.SparseArray;

import com.draralia.utils.ExecuteGameFunc;
import com.draralia.utils.UIThread;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

import org.json.JSONException;

/**
 * 把游戏的登录、登出交给注册的 ILogin 渠道，结果以 ThirdPartyUserInfo 的 JSON 回传游戏：
 * 登录为 "OnLoginResult"，登出为 "OnLogoutResult"。
 */
public final class LoginManager {

    private static final String TAG = "LoginManager";

    /**
     * Returns the first ILogin in SparseArray index order, which is ascending key order, or null
     * when none is registered. Every public entry point calls this again, so a channel registered
     * later is still found.
     */
    private static ILogin findLogin() {
        SparseArray<IThirdParty> items = ThirdPartyManager.getAllThirdPartys();
        for (int idx = 0; idx < items.size(); ++idx) {
            IThirdParty item = items.valueAt(idx);
            if (item instanceof ILogin) {
                return (ILogin) item;
            }
        }
        return null;
    }

    public static void login() {
        ILogin login = findLogin();
        // The local failure report runs both when no channel exists and when login() returns
        // false, meaning the channel did not start a login. When it returns true, only the
        // listener reports, and it passes the channel's userInfo through unchanged.
        if (login == null || !login.login(new ILoginListener() {
            @Override
            public void onLoginFinished(boolean finished, ThirdPartyUserInfo userInfo) {
                sendToGame("OnLoginResult", userInfo);
            }
        })) {
            ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo();
            userInfo.action = ThirdPartyUserInfo.Action_Login;
            userInfo.result = ThirdPartyUserInfo.result_Fail;
            userInfo.msg = "没有可用的登录渠道";
            sendToGame("OnLoginResult", userInfo);
        }
    }

    /**
     * QQ、微信、游客登录都走渠道提供的同一个登录
     */
    public static void loginQQ() {
        login();
    }

    public static void loginWeixin() {
        login();
    }

    public static void loginVisitor() {
        login();
    }

    public static void logout() {
        ILogin login = findLogin();
        if (login == null) {
            logoutfromsdk(false, "没有可用的登录渠道");
            return;
        }
        login.logout(new ILogoutListener() {
            @Override
            public void onLogoutFinished(boolean success, String msg) {
                logoutfromsdk(success, msg);
            }
        });
    }

    /**
     * 登出结果（包括 SDK 自己发起的登出）通知游戏
     */
    public static void logoutfromsdk(boolean success, String msg) {
        ThirdPartyUserInfo userInfo = new ThirdPartyUserInfo();
        userInfo.action = ThirdPartyUserInfo.Action_logout;
        userInfo.result = success ? ThirdPartyUserInfo.result_Suc : ThirdPartyUserInfo.result_Fail;
        userInfo.msg = msg;
        sendToGame("OnLogoutResult", userInfo);
    }

    /**
     * Serialization happens before the thread switch. A JSONException is therefore logged on the
     * calling thread, and the game receives nothing for that call. The Runnable captures only the
     * finished string, not the mutable userInfo.
     */
    private static void sendToGame(final String func, ThirdPartyUserInfo userInfo) {
        try {
            final String info = userInfo.Info();
            UIThread.runGameThread(new Runnable() {
                @Override
                public void run() {
                    ExecuteGameFunc.SDKCall(func, info);
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, func + ": " + e.getMessage());
        }
    }
}
