// Stand-in for ByteDance's Hume SDK: reads the sub-channel written into the APK; this APK carries none,
// so it answers null (the caller then keeps the configured channel).
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
