/*
 * Sets up push delivery and schedules local notifications through the JPush SDK. sdkInit starts
 * the SDK, installs a default notification style, and one second later calls
 * NotificationsUtils.OpenNotificationSetting. A local notification can be scheduled for a full
 * date, a weekday and time, or a delay in seconds. Each one takes its notification id from the
 * identifier's hashCode, so removing it needs the same identifier. onResume and onStop track
 * whether the app is in the foreground, and pushCallback uses that to decide whether an opened
 * notification brings the app forward.
 */
package com.wx.jpush;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.valtano.ISDKInit;
import com.valtano.jpush.IPushCallback;
import com.valtano.jpush.IPushManger;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

/**
 * onCreate(Activity) must run before any push method, because each of them dereferences
 * activityWeakReference.
 */
public class JpushUtil implements IPushManger , ISDKInit, IPushCallback {
    public static final String TAG = "JpushUtil";
    /**
     * Cached registration id; empty means not fetched yet, and onDestroy resets it so the next
     * getRegistrationId asks JPush again.
     */
    private String mRegistrationId = "";
    /**
     * Held weakly, so it does not keep the activity from being collected; each method that reads
     * it returns early once the referent is gone.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Starts false, becomes true in onResume and false again in onStop.
     */
    private boolean isRunningForeground;//是否处于前台


    @Override
    public void onDestroy() {
        mRegistrationId = "";
    }

    @Override
    public void onCreate(Application application) {

    }

    @Override
    public void sdkInit(final Activity context) {
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(context);

        // 自定义通知样式
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        //设置小图标
        builder.statusBarDrawable = getDrawable(context, "app_icon");
        //设置点击后自动清除+呼吸灯
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
        //设置默认声音+震动+呼吸灯
        builder.notificationDefaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        //设置通知样式
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // Posts the settings call to the main thread 1000 ms after init instead of making it at
        // once.
        Handler handler = new Handler(Looper.getMainLooper());
        // 设置可以接收notification
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationsUtils.OpenNotificationSetting(
                        context,
                        null
                );
            }
        }, 1000);
    }

    @Override
    public void onCreate(Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onRestart() {

    }


    // 活动界面返回
    @Override
    public void onResume(Activity act) {
        isRunningForeground = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        isRunningForeground = false;
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void configDeveloperInfo(String appkey) {
    }

    @Override
    public void pushCallback() {
        Log.i(TAG, "pushCallback: ");
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        // In the background it starts TempActivity with FLAG_ACTIVITY_SINGLE_TOP, so an instance
        // already on top of the task is reused rather than stacked; in the foreground it only
        // logs. A failure to start the activity is printed.
        if (!isRunningForeground) {
            try {
                Intent intentTemp = new Intent(activity, TempActivity.class);
                intentTemp.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intentTemp);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Log.i(TAG, "onNotifyMessageOpened: 当前应用在前台不响应点击处理");

    }

    /**
     * 获取极光推送注册ID
     */
    @Override
    public String getRegistrationId(Context act) {
        // Only an empty cache triggers a query, and an empty answer from JPush is not treated as
        // cached, so a later call asks again.
        if (TextUtils.isEmpty(mRegistrationId)) {
            mRegistrationId = JPushInterface.getRegistrationID(act);
            Log.i(TAG, "getRegistrationId: " + mRegistrationId);
        }
        return mRegistrationId;
    }

    @Override
    public void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge, int year, int month, int day, int hour, int minute, int second) {
        Log.d(TAG, "AddLocalPush: " +
                "identifier:" + identifier + "\n" +
                "title:" + title + "\n" +
                "subTitle:" + subTitle + "\n" +
                "body:" + body + "\n" +
                "isRepeat:" + isRepeat + "\n" +
                "badge:" + badge + "\n" +
                "year:" + year + "\n" +
                "day:" + day + "\n" +
                "hour:" + hour + "\n" +
                "minute:" + minute + "\n" +
                "second:" + second);
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        JPushLocalNotification ln = create(identifier, title, subTitle, body);
        // Year, month and day all at least 1 select a one-off broadcast at that exact date and
        // time; if any is below 1, the branch below schedules the time for today.
        if (year >= 1 && month >= 1 && day >= 1) {
            ln.setBroadcastTime(year, month, day, hour, minute, second);
        } else {
            // 不是一次性推送
            if (!checkTime(hour, minute, second)) {
                //返回true表示 当前时间在传入的指定时间之前
                //返回false表示 当前时间在传入的指定时间之后 已经过了，就不再推送，否则会立即推送一次消息
                Log.d(TAG, "AddLocalPush: 当前时间已经过了发送本地推送的时间");
                return;
            }
            // 获取今天的指定时刻
            Date nextWeek = getNextWeek(0, hour, minute, second);
            Log.d(TAG, "AddLocalPush: nextWeek=" + nextWeek.toString());
            ln.setBroadcastTime(nextWeek);
        }
        JPushInterface.addLocalNotification(activity, ln);
        // Sets the app badge to the given count after each notification is scheduled.
        JPushInterface.setBadgeNumber(activity, badge);
    }

    @Override
    public void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge, int weekday, int hour, int minute, int second) {
        Log.d(TAG, "AddLocalPush: " +
                "identifier:" + identifier + "\n" +
                "title:" + title + "\n" +
                "subTitle:" + subTitle + "\n" +
                "body:" + body + "\n" +
                "isRepeat:" + isRepeat + "\n" +
                "badge:" + badge + "\n" +
                "hour:" + hour + "\n" +
                "weekday:" + weekday + "\n" +
                "minute:" + minute + "\n" +
                "second:" + second);
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        JPushLocalNotification ln = create(identifier, title, subTitle, body);
        // With weekday 0 the target is today, so a past time is rejected here; for other weekdays
        // the check waits until the date is known.
        if (weekday == 0 && !checkTime(hour, minute, second)) {
            //返回true表示 当前时间在指定时间之前
            //返回false表示 当前时间在指定时间之后
            Log.d(TAG, "AddLocalPush: 当前时间已经过了发送本地推送的时间");
            return;
        }
        // 获取指定星期几的这个时刻
        Date nextWeek = getNextWeek(weekday, hour, minute, second);
        Log.d(TAG, "AddLocalPush: nextWeek=" + nextWeek.toString());

        Date nowDate = new Date();
        long now = nowDate.getTime();
        long next = nextWeek.getTime();
        // This happens when the target falls on today, because the weekday equals today's or lies
        // outside 1..7, and the time has passed. For example, on Monday at 21:00 a Monday 20:00
        // request is dropped, not moved a week ahead, because other weekdays always get an offset
        // of at least one day.
        if (now > next) {
            Log.d(TAG, "AddLocalPush: 当前时间已经过了发送本地推送的时间");
            return;
        }
        ln.setBroadcastTime(nextWeek);
        JPushInterface.addLocalNotification(activity, ln);
        JPushInterface.setBadgeNumber(activity, badge);
    }

    @Override
    public void AddLocalPush(String identifier, String title, String subTitle, String body, boolean isRepeat, int badge, int delaySecond) {
        Log.d(TAG, "AddLocalPush: " +
                "identifier:" + identifier + "\n" +
                "title:" + title + "\n" +
                "subTitle:" + subTitle + "\n" +
                "body:" + body + "\n" +
                "isRepeat:" + isRepeat + "\n" +
                "badge:" + badge + "\n" +
                "delaySecond:" + delaySecond);
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        JPushLocalNotification ln = create(identifier, title, subTitle, body);
        //秒数转化为毫秒
        ln.setBroadcastTime(System.currentTimeMillis() + delaySecond * 1000L);
        JPushInterface.addLocalNotification(activity, ln);
        JPushInterface.setBadgeNumber(activity, badge);
    }

    @Override
    public void RemoveLocalPush(String identifier) {
        Log.d(TAG, "RemoveLocalPush: identifier="+identifier);
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        // Uses the same hashCode mapping as create, so the identifier must equal the one passed to
        // AddLocalPush.
        JPushInterface.removeLocalNotification(activity, changeId(identifier));
    }

    @Override
    public void ClearBadge() {
        Log.d(TAG, "ClearBadge 清理角标");
        Activity activity = activityWeakReference.get();
        if (activity == null) return;
        JPushInterface.setBadgeNumber(activity, 0);
    }

    /**
     * 计算指定星期几的某时刻，星期不匹配时取下一个该星期几
     */
    public static Date getNextWeek(int targetWeekDay, int targetHour, int targetMinute, int second) {
        // Uses Calendar's day numbers, Sunday 1 through Saturday 7, and each matching case moves 1
        // to 6 days ahead. For example, today Thursday (5) with target Tuesday (3): 5 is not below
        // 3, so the offset is 10 - 5 = 5, which lands on next Tuesday. When the target is today,
        // no days are added.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        if (day != targetWeekDay) {
            int needDayOffset = 0;
            switch (targetWeekDay) {
                case Calendar.SUNDAY:
                    //本周日-今天的day
                    needDayOffset = 8 - day;
                    break;
                case Calendar.MONDAY:
                    //今天是周日时，周一就是明天
                    if (day == Calendar.SUNDAY) {
                        needDayOffset = 1;
                    } else {
                        needDayOffset = 9 - day;
                    }
                    break;
                case Calendar.TUESDAY:
                    if (day < Calendar.TUESDAY) {
                        needDayOffset = Calendar.TUESDAY - day;
                    } else {
                        needDayOffset = 10 - day;
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (day < Calendar.WEDNESDAY) {
                        needDayOffset = Calendar.WEDNESDAY - day;
                    } else {
                        needDayOffset = 11 - day;
                    }
                    break;
                case Calendar.THURSDAY:
                    if (day < Calendar.THURSDAY) {
                        needDayOffset = Calendar.THURSDAY - day;
                    } else {
                        needDayOffset = 12 - day;
                    }
                    break;
                case Calendar.FRIDAY:
                    if (day < Calendar.FRIDAY) {
                        needDayOffset = Calendar.FRIDAY - day;
                    } else {
                        needDayOffset = 13 - day;
                    }
                    break;
                case Calendar.SATURDAY:
                    if (day < Calendar.SATURDAY) {
                        needDayOffset = Calendar.SATURDAY - day;
                    } else {
                        needDayOffset = 14 - day;
                    }
                    break;
                // Any target outside 1..7, including 0, leaves the offset at 0, so the result
                // stays on today.
                default:
                    break;
            }
            calendar.add(Calendar.DATE, needDayOffset);
        }
        // Only hour, minute and second are replaced; the current milliseconds remain, so the
        // result can lie up to 999 ms past the exact second.
        calendar.set(Calendar.HOUR_OF_DAY, targetHour);
        calendar.set(Calendar.MINUTE, targetMinute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    /**
     * 通过时分秒校验现在的时间是否已经过了推送的时间
     */
    private static boolean checkTime(int pushHour, int pushMinute, int pushSecond) {
        // Builds today's date in the default time zone with the given hour, minute and second and
        // compares it with now. For example, at 18:30 a push time of 20:00:00 gives true and
        // 09:00:00 gives false.
        Date nowDate = new Date();
        Date pushDate = new Date();
        pushDate.setHours(pushHour);
        pushDate.setMinutes(pushMinute);
        pushDate.setSeconds(pushSecond);
        long nowMillSecond = nowDate.getTime();
        long pushMillSecond = pushDate.getTime();
        //返回true表示 当前时间在指定时间之前
        //返回false表示 当前时间在指定时间之后
        return nowMillSecond <= pushMillSecond;
    }

    // 创建推送类
    private JPushLocalNotification create(String identifier, String title, String subTitle, String body) {
        // Every local notification uses builder id 0; a null or empty title or body becomes an
        // empty string.
        JPushLocalNotification ln = new JPushLocalNotification();
        ln.setBuilderId(0);
        ln.setTitle(TextUtils.isEmpty(title) ? "" : title);
        ln.setContent(TextUtils.isEmpty(body) ? "" : body);
        ln.setNotificationId(changeId(identifier));
        return ln;
    }

    // id转换
    private int changeId(String id) {
        // String.hashCode can be negative, and two different identifiers can share a value; in
        // that case both address the same notification.
        return id.hashCode();
    }

    /**
     * 获取mipmap资源ID
     */
    public static int getDrawable(Context context, String resourceIdentifier) {
        // Resolves a resource name within this package's mipmap type; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier(resourceIdentifier, "mipmap", context.getPackageName());
    }
}
