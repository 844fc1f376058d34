// Stand-in for the CMCC one-tap login SDK's GenAuthnHelper: "gets" the SIM's number and signs in with it.
// The number is the static phoneNumber (a test sets it; null or "" = no usable SIM). getPhoneInfo answers
// resultCode "103000" with the masked number; loginAuth opens GenLoginAuthActivity, whose login button
// hands over {"resultCode":"103000","token":"cmcc-<number>"}; leaving the page answers "200020".
// Answers come on the main looper.
package com.cmic.gen.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmic.gen.sdk.view.GenAuthThemeConfig;
import com.cmic.gen.sdk.view.GenLoginAuthActivity;
import com.cmic.gen.sdk.view.GenLoginPageInListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class GenAuthnHelper {
    public static final String CODE_SUCCESS = "103000";
    public static final String CODE_NO_NUMBER = "200010";
    public static final String CODE_USER_CANCEL = "200020";
    public static final String TOKEN_PREFIX = "cmcc-";

    /** Test hook: the number of this device's SIM; null or "" means none can be read. */
    public static String phoneNumber = "13800138000";

    private static GenAuthnHelper instance;
    private static boolean debugMode;

    private Context context;
    private long overTime = 8000;
    private GenAuthThemeConfig themeConfig;
    private GenLoginPageInListener pageInListener;
    private GenTokenListener authListener;
    private int authRequestCode;
    private WeakReference<Activity> authPage;

    private GenAuthnHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper(context);
        } else {
            // Keep the newest application (each Robolectric test brings a new one).
            instance.context = new GenAuthnHelper(context).context;
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setOverTime(long timeoutMs) {
        overTime = timeoutMs;
    }

    public void getPhoneInfo(String appId, String appKey, GenTokenListener listener, int requestCode) {
        String phone = phoneNumber;
        JSONObject result = TextUtils.isEmpty(phone)
                ? result(CODE_NO_NUMBER, "无法获取本机号码")
                : put(result(CODE_SUCCESS, "true"), "securityphone", mask(phone));
        answer(listener, requestCode, result);
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            answer(listener, requestCode, result(CODE_NO_NUMBER, "无法获取本机号码"));
            return;
        }
        authListener = listener;
        authRequestCode = requestCode;
        Intent intent = new Intent(context, GenLoginAuthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void quitAuthActivity() {
        Activity page = authPage != null ? authPage.get() : null;
        if (page != null && !page.isFinishing()) {
            page.finish();
        }
    }

    public void setAuthThemeConfig(GenAuthThemeConfig config) {
        themeConfig = config;
    }

    public void setPageInListener(GenLoginPageInListener listener) {
        pageInListener = listener;
    }

    // ---- used by the stand-in's auth page ----

    public GenAuthThemeConfig getAuthThemeConfig() {
        return themeConfig;
    }

    public String getSecurityPhone() {
        return TextUtils.isEmpty(phoneNumber) ? "" : mask(phoneNumber);
    }

    public void onAuthPageShown(Activity page) {
        authPage = new WeakReference<>(page);
        if (pageInListener != null) {
            pageInListener.onLoginPageInComplete(CODE_SUCCESS, result(CODE_SUCCESS, "授权页已打开"));
        }
    }

    /** The login button was pressed with the agreement ticked: hand the token over. */
    public void onAuthLogin() {
        String phone = phoneNumber;
        JSONObject result = TextUtils.isEmpty(phone)
                ? result(CODE_NO_NUMBER, "无法获取本机号码")
                : put(result(CODE_SUCCESS, "true"), "token", TOKEN_PREFIX + phone);
        answer(authListener, authRequestCode, result);
    }

    /** The page was left without logging in. */
    public void onAuthCancel() {
        answer(authListener, authRequestCode, result(CODE_USER_CANCEL, "用户取消登录"));
    }

    private static void answer(GenTokenListener listener, int requestCode, JSONObject result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onGetTokenComplete(requestCode, result));
    }

    private static JSONObject result(String code, String desc) {
        return put(put(new JSONObject(), "resultCode", code), "resultDesc", desc);
    }

    private static JSONObject put(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
