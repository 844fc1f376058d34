// Stand-in for the Reyun (TrackingIO) SDK's Tracking: keeps the key and channel of init (events gets
// "init <key> <channel>"); the device id, "" before init, is derived from the app's ANDROID_ID.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Tracking {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static boolean debugMode;
    public static String appKey;
    public static String channelId;
    private static String deviceId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Context context, String key, String channel) {
        appKey = key;
        channelId = channel;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] seed = ("reyun:" + androidId).getBytes(StandardCharsets.UTF_8);
        deviceId = UUID.nameUUIDFromBytes(seed).toString().replace("-", "");
        events.add("init " + key + " " + channel);
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
