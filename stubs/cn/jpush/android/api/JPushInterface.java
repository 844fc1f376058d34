// Stand-in for the JPush SDK's JPushInterface: keeps what it is told. After init the registration id is
// derived from the package name ("" before, as an unregistered device has none); local notifications wait
// in localNotifications by id; the launcher badge is badgeNumber. Tests read these statics.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {
    public static boolean debugMode;
    public static boolean initialized;
    public static BasicPushNotificationBuilder defaultBuilder;
    public static final Map<Long, JPushLocalNotification> localNotifications = new LinkedHashMap<>();
    public static int badgeNumber;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static String getRegistrationID(Context context) {
        if (!initialized) {
            return "";
        }
        byte[] seed = ("jpush:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").substring(0, 19);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        synchronized (localNotifications) {
            localNotifications.put(notification.getNotificationId(), notification);
        }
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        synchronized (localNotifications) {
            localNotifications.remove(notificationId);
        }
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }
}
