// Stand-in for the JPush SDK's NotificationMessage: the notification handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;

    public NotificationMessage(int notificationId, String notificationTitle, String notificationContent) {
        this.notificationId = notificationId;
        this.notificationTitle = notificationTitle;
        this.notificationContent = notificationContent;
    }

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", title=" + notificationTitle + ", content=" + notificationContent + "}";
    }
}
