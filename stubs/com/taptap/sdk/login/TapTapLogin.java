// Stand-in for the TapTap SDK's TapTapLogin: signs in without the TapTap app. The account's openid and
// unionid are derived from the client id given to TapTapSdk.init, so the same app always gets the same
// user; the answer comes later on the main looper. Tests set nextResult to make the next login fail or
// be cancelled (it goes back to success after one use).
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapTapLogin {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    /** Test hook: the outcome of the next loginWithScopes. */
    public static int nextResult = RESULT_SUCCESS;
    /** The account of the last successful login, null after logout. */
    public static TapTapAccount currentAccount;

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        final int result = nextResult;
        nextResult = RESULT_SUCCESS;
        final TapTapSdkOptions options = TapTapSdk.getOptions();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (options == null) {
                    callback.onFail(new TapTapException(-1, "TapTapSdk 未初始化"));
                } else if (result == RESULT_CANCEL) {
                    callback.onCancel();
                } else if (result == RESULT_FAIL) {
                    callback.onFail(new TapTapException(500, "登录失败"));
                } else {
                    String clientId = options.getClientId();
                    currentAccount = new TapTapAccount(derive("openid:" + clientId), derive("unionid:" + clientId), "TapTap玩家");
                    callback.onSuccess(currentAccount);
                }
            }
        });
    }

    public static void logout() {
        currentAccount = null;
    }

    private static String derive(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
