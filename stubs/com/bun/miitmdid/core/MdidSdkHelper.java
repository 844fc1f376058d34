// Stand-in for the MIIT/MSA OAID SDK's MdidSdkHelper: InitCert accepts a non-empty certificate (PEM text);
// InitSdk then returns 1008614 (answer comes later) and hands the listener, on the main looper, an OAID
// derived from the device's ANDROID_ID. Without an accepted certificate InitSdk returns 1008616.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_DELAY = 1008614;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    public static long globalTimeout;
    private static boolean certAccepted;

    public static void setGlobalTimeout(long timeoutMs) {
        globalTimeout = timeoutMs;
    }

    public static boolean InitCert(Context context, String cert) {
        certAccepted = !TextUtils.isEmpty(cert);
        return certAccepted;
    }

    public static int InitSdk(Context context, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID,
                              boolean isGetUDID, IIdentifierListener listener) {
        if (!certAccepted) {
            return INIT_ERROR_CERT_ERROR;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = ("oaid:" + androidId).getBytes(StandardCharsets.UTF_8);
        final String oaid = isGetOAID ? UUID.nameUUIDFromBytes(seed).toString() : "";
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(() -> oaid));
        return INIT_INFO_RESULT_DELAY;
    }
}
