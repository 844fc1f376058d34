// Stand-in for Tencent VasDolly's ChannelReaderUtil: reads the channel written into the APK's signing
// block; this APK carries none, so it answers null (the caller then keeps the configured channel).
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
