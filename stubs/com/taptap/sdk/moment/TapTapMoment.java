// Stand-in for the TapTap SDK's TapTapMoment (TapTap community "Moment"): fetchNotification reports the
// unread notice count through the callback (code 20000) on the main looper. Tests set noticeCount and
// read openCount (how often open() was asked to show the Moment page).
package com.taptap.sdk.moment;

import android.os.Handler;
import android.os.Looper;

public class TapTapMoment {
    public static final int CALLBACK_CODE_GET_NOTICE_SUCCESS = 20000;

    /** Test hook: the unread count fetchNotification reports. */
    public static int noticeCount = 0;
    /** How often open() was called. */
    public static int openCount = 0;

    private static TapTapMomentCallback callback;

    public interface TapTapMomentCallback {
        void onCallback(int code, String msg);
    }

    public static void setCallback(TapTapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    public static void open() {
        openCount++;
    }

    public static void fetchNotification() {
        final int count = noticeCount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(CALLBACK_CODE_GET_NOTICE_SUCCESS, String.valueOf(count));
                }
            }
        });
    }
}
