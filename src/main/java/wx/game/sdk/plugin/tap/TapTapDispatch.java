/*
 * Lazy singleton that initialises the TapTap SDK and runs TapTap login. init must run first; until
 * then login, gotoTapTapLogin and logout do nothing. login opens TapTapActivity, which later calls
 * gotoTapTapLogin. On TapTap success, getWxUser stores the TapTap account in TapTapHelper and logs
 * in to the game server. A server answer that the account needs a phone number opens
 * PhoneBindTapTapActivity, which reads that stored account to bind it.
 */
package wx.game.sdk.plugin.tap;

import android.app.Activity;
import android.content.Intent;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import wx.game.sdk.common.TapTapClientInfo;
import wx.game.sdk.plugin.Constant;
import wx.game.sdk.plugin.SDKPlugin;
import wx.game.sdk.plugin.api.ITapTapSDKDispatch;
import wx.game.sdk.plugin.base.BaseActivity;
import wx.game.sdk.plugin.controller.NetWorkHelper;
import wx.game.sdk.plugin.entity.UserInfo;
import wx.game.sdk.plugin.utils.LogUtil;
import wx.game.sdk.plugin.utils.ToastUtil;

public class TapTapDispatch implements ITapTapSDKDispatch {
    private static String TAG ="TapTapDispatch";
    private static TapTapDispatch instance;
    private boolean isInit = false;

    /**
     * Double-checked lazy creation. The field is not volatile.
     */
    public static TapTapDispatch getInstance() {
        if (instance == null) {
            synchronized (TapTapDispatch.class) {
                if (instance == null) {
                    instance = new TapTapDispatch();
                }
            }
        }
        return instance;
    }


    private TapTapDispatch() {

    }

    /**
     * The TapTap account is stored before the server call, so the phone-bind screen can read it if
     * the server asks for binding. The kid value is passed as "0".
     */
    private void getWxUser(Activity activity, TapTapAccount tapAccount) {
        TapTapHelper.getInstance().setTapTapUser(new TapTapUser(tapAccount.getOpenId(),"0",tapAccount.getUnionId(),tapAccount.getName()));
        NetWorkHelper.tapTapLogin(activity,tapAccount.getUnionId(),"0",tapAccount.getName(), tapAccount.getOpenId(),
                new Function1<UserInfo, Unit>() {
                    @Override
                    public Unit invoke(UserInfo userInfo) {
                        // On success the calling screen and all tracked BaseActivity screens close
                        // before the user is set on the plugin.
                        activity.finish();
                        BaseActivity.finishAll();
                        SDKPlugin.getInstance().setUserInfo(userInfo);
                        return null;
                    }
                }, new Function2<Integer, String, Unit>() {
                    @Override
                    public Unit invoke(Integer code, String msg) {
                        // 10069: TapTap 用户需要绑定手机号
                        if (code == Constant.Code.TAP_Tap_login_HintBindSDKUSER) {
                            LogUtil.d(TAG,"taptap 登录用户需要进行绑定手机号");
                            activity.startActivity(new Intent(activity, PhoneBindTapTapActivity.class));
                        }
                        activity.finish();
                        return null;
                    }
                });
    }

    public void gotoTapTapLogin(TapTapActivity activity) {
        if (!isInit) {
            return;
        }
        // Only the public_profile scope is requested. Cancel and failure both toast and close the
        // waiting screen, and success goes on to the server login.
        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"}, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onCancel() {
                LogUtil.d(TAG, "onLoginCancel");
                ToastUtil.toastLong(activity, "TapTap 授权取消");
                activity.finish();
            }

            @Override
            public void onFail(TapTapException exception) {
                if (exception != null) {
                    LogUtil.d(TAG, exception.toString());
                }
                ToastUtil.toastLong(activity, "TapTap 授权失败请重试");
                activity.finish();
            }

            @Override
            public void onSuccess(TapTapAccount tapAccount) {
                LogUtil.d(TAG, "TapTap onLoginSuccess" + tapAccount.toString());
                getWxUser(activity,tapAccount);
            }
        });
    }


    @Override
    public void init(TapTapClientInfo tapTapClientInfo) {
        LogUtil.d(TAG,"clientInfo:"+tapTapClientInfo);
        // The SDK is initialised with the plugin's game activity, so that activity must already be
        // set. isInit becomes true only if TapTapSdk.init returns without throwing.
        TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(tapTapClientInfo.getClientId(), tapTapClientInfo.getClientToken(), 0);
        TapTapSdk.init(SDKPlugin.getInstance().gameActivity, tapTapSdkOptions);
        isInit = true;
    }

    @Override
    public boolean isTapTapInit() {
        return isInit;
    }

    @Override
    public boolean isUserTapTapChannel() {
        UserInfo info = SDKPlugin.getInstance().getUserInfo();
        // True only when the SDK is initialised and the current user exists and logged in through
        // TapTap.
        return isInit() && info != null && info.getLoginType() == UserInfo.LoginType.TAP_TAP_LOGIN.getIndex();
    }

    public boolean isInit() {
        return isInit;
    }

    @Override
    public void login(Activity activity) {
        if (!isInit) {
            return;
        }
        Intent intent = new Intent(activity, TapTapActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void logout() {
        if (!isInit) {
            return;
        }
        LogUtil.i(TAG,"logout");
        TapTapLogin.logout();
    }
}
