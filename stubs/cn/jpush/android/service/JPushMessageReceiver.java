// Stand-in for the JPush SDK's JPushMessageReceiver: the base of the app's push receiver. A broadcast
// with ACTION_NOTIFICATION_OPENED (extras EXTRA_ID, EXTRA_TITLE, EXTRA_CONTENT) is a tapped notification.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotifyMessageOpened(context, new NotificationMessage(intent.getIntExtra(EXTRA_ID, 0),
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT)));
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
