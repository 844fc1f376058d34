/*
 * A thin gate over android.util.Log. i and w check the static isLog flag, which starts true and is
 * shared by every caller in the process.
 */
package com.wx.sdk.channel;

import android.util.Log;

/**
 * 渠道层日志，setLogEnabled(false) 后不再输出。
 */
public class Logger {
    private static boolean isLog = true;

    public static void setLogEnabled(boolean enabled) {
        isLog = enabled;
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isLog) {
            Log.w(tag, msg);
        }
    }
}
