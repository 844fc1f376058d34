// Stand-in for the JPush SDK's JPushLocalNotification: a local notification to show at a given time.
package cn.jpush.android.data;

import java.util.Calendar;
import java.util.Date;

/**
 * Holds no extras, unlike the SDK's class, whose setExtras attaches a JSON string to the local
 * notification.
 */
public class JPushLocalNotification {
    private long builderId;
    private long notificationId;
    private String title;
    private String content;
    private long broadcastTime;

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public void setNotificationId(long notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Month counts from 1. */
    public void setBroadcastTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        broadcastTime = calendar.getTimeInMillis();
    }

    public void setBroadcastTime(Date date) {
        broadcastTime = date.getTime();
    }

    public void setBroadcastTime(long timeMillis) {
        broadcastTime = timeMillis;
    }

    public long getBuilderId() {
        return builderId;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getBroadcastTime() {
        return broadcastTime;
    }

    @Override
    public String toString() {
        return "JPushLocalNotification{id=" + notificationId + ", title=" + title + ", content=" + content
                + ", broadcastTime=" + new Date(broadcastTime) + "}";
    }
}
