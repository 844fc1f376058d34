/*
 * Push receiver that calls ThirdPartyManager.pushCallback when the user opens a notification; all
 * other receiver events keep the inherited behaviour.
 */
package com.wx.jpush;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.valtano.ThirdPartyManager;

/**
 * Description 极光推送广播接收类
 */
public class JPushReceiver extends JPushMessageReceiver {
    public static final String TAG = "jpush";

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        ThirdPartyManager.pushCallback();
    }
}
