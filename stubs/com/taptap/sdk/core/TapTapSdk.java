// Stand-in for the TapTap SDK's TapTapSdk: init keeps the options for the login and Moment stand-ins.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        if (context == null || sdkOptions == null) {
            throw new IllegalArgumentException("TapTapSdk.init: context 或 options 为空");
        }
        options = sdkOptions;
    }

    /** The options of the last init, null before it. */
    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
