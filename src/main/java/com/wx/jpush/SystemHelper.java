/*
 * Static helpers around the Android package and activity managers: launching another installed app
 * by package name, bringing this app's task forward, checking whether a package is installed,
 * testing whether this app's main process is in the foreground, and starting a service in a way
 * that depends on the API level. Only startLocalApp calls another helper, appIsExist, before it
 * asks for a launch intent. The class keeps no state.
 */
package com.wx.jpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import java.util.Iterator;
import java.util.List;

public class SystemHelper {
    public static void startLocalApp(Context context, String packageName) {
        Log.e("111", "-----------------------\u5f00\u59cb\u542f\u52a8\u7b2c\u4e09\u65b9 APP=" + packageName);
        // appIsExist returns false for a null or empty name, so those inputs only log and return.
        if (appIsExist(context, packageName)) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // installed packages without a launcher activity have no launch intent
            if (launchIntentForPackage == null) {
                return;
            }
            launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
            // setFlags replaces the launch intent's own flags; the later addFlags keeps these.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntentForPackage.setAction(Intent.ACTION_MAIN);
            // SINGLE_TOP is added after setFlags, so it joins NEW_TASK and RESET_TASK_IF_NEEDED
            // instead of replacing them.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(launchIntentForPackage);
            Log.e("111", "\u542f\u52a8");
            return;
        }
        Log.e("111", "-----------------------\u672a\u5b89\u88c5" + packageName);
    }

    public static void setTopApp(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 tasks are scanned. The first task whose top activity belongs to this
        // package ends the loop, whether or not it is moved.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
        for (int i = 0; i < runningTasks.size(); i++) {
            if (runningTasks.get(i).topActivity.getPackageName().equals(context.getPackageName())) {
                // Below Honeycomb a matching task is found but left where it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    activityManager.moveTaskToFront(runningTasks.get(i).id, 0);
                    return;
                }
                return;
            }
        }
    }

    public static boolean appIsExist(Context context, String packageName) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // This flag also lists packages that were uninstalled but kept their data, so those count
        // as existing.
        for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES)) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunningForeground(Context context) {
        Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = it.next();
            // A match needs both foreground importance and this app's main process name, so other
            // processes of the app never count.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public static void startService(Context context, Intent intent) {
        // From Oreo onward, a service started this way must call startForeground soon after it
        // starts, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
