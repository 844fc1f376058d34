/*
 * Asks NotificationManager whether this app may post notifications. If it may, the caller's
 * callback runs; otherwise the user is sent to a system settings screen for this package.
 */
package com.wx.jpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * 通知权限：未开启时打开本应用的通知设置页。
 */
public class NotificationsUtils {
    private static final String TAG = "NotificationsUtils";

    /**
     * 通知已开启时只运行 onEnabled（可为 null）；未开启时打开本应用的通知设置。
     */
    public static void OpenNotificationSetting(Context context, Runnable onEnabled) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager counts as disabled, so the settings screen opens and the callback does
        // not run.
        if (manager != null && manager.areNotificationsEnabled()) {
            if (onEnabled != null) {
                onEnabled.run();
            }
            return;
        }
        Intent intent;
        // The app notification settings page exists from API 26 on. Older versions get the general
        // app details page, addressed by a package: URI built from this app's package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is required when context is not an Activity, for example an Application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the screen cannot be started, for example when no activity handles the action, the
        // failure is only logged and onEnabled is not run.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "无法打开通知设置: " + e);
        }
    }
}
