/*
 * Turns each connectivity broadcast into an EventBus event that carries whether an active network
 * is connected, and also reads the installed version name.
 */
package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

import wx.game.sdk.plugin.utils.download.EventBusUtil;

/**
 * 网络连接改变时发出 EventBusUtil.NetworkChangeEvent。
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean isConnect = info != null && info.isConnected();
        Logger.i("NetworkConnectChanged", "当前网络 " + isConnect);
        // Posted from onReceive; subscribers such as the download screen pick their own thread
        // mode.
        EventBus.getDefault().post(new EventBusUtil.NetworkChangeEvent(isConnect));
    }

    /**
     * 更新包文件名中使用的版本名：当前安装的版本名，取不到时为空串。
     */
    public static String getUpDateVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
