/*
 * Sends info and warning messages to Android Log only when the library's BuildConfig.DEBUG flag is
 * true.
 */
package com.download;

import android.util.Log;

import com.example.libthirdpart.BuildConfig;

public class Logger {
    private static boolean isLog = BuildConfig.DEBUG;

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
