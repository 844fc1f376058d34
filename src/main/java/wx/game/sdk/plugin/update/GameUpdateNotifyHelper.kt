/*
 * Shows game-update download progress as one system notification. createNotify registers a
 * low-importance channel on Android O and later and prepares a reusable Notification.Builder;
 * tapping the notification opens GameUpdateActivity. updateProgress changes that same builder and
 * posts it again under a fixed id, so each call replaces the previous notification. destroy
 * removes every notification the app has posted. Progress is measured on a 0 to 1000 scale.
 */
package wx.game.sdk.plugin.update

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.PhoneUtil
import wx.game.sdk.plugin.utils.ResourceUtil

/**
 * Holds one shared update notification. createNotify must run before updateProgress or destroy,
 * otherwise the lateinit fields throw UninitializedPropertyAccessException.
 */
object GameUpdateNotifyHelper {

    private lateinit var manager : NotificationManager

    private lateinit var notificationBuild : Notification.Builder

    @JvmStatic
    fun createNotify(activity: Activity) {
        this.manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager //系统服务
        val iconId = ResourceUtil.getDrawableId(activity, R2.drawable.wx_ic_logo) //logo 图标
        val intent = Intent(activity, GameUpdateActivity::class.java) //点击通知跳转界面
        // With request code 0 and FLAG_UPDATE_CURRENT, calling createNotify again updates the same
        // pending intent instead of adding another one.
        val pendingIntent = PendingIntent.getActivity(
            activity, 0,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        ) //点击通知时启动跳转界面

        this.notificationBuild = Notification.Builder(activity) //新建通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                "GAME_UPDATE",
                "update",
                NotificationManager.IMPORTANCE_LOW
            )
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            manager.createNotificationChannel(mChannel)
            // On O and later the builder must carry the id of the channel registered just above,
            // or the notification is not shown.
            notificationBuild.setChannelId("GAME_UPDATE")
        }
        // The maximum of 1000 must match the one used in updateProgress. Nothing appears until
        // updateProgress calls notify.
        notificationBuild
            .setContentText("下载通知") //内容
            .setContentTitle("${PhoneUtil.appName}:游戏更新") //标题
            .setSmallIcon(iconId) //设置图标
            .setContentIntent(pendingIntent) //点击跳转
            .setAutoCancel(true) //点击后自动移除通知
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .setProgress(1000,0,false) //初始进度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuild.setVisibility(Notification.VISIBILITY_PUBLIC) //api21以上 提升可见权限
        }
    }

    @JvmStatic
    fun updateProgress(progress: Int) {
        // progress is expected in 0..1000, so 250 shows a quarter-filled bar. If createPlan
        // returns an empty string, the previous content text stays.
        val plan = AppUtil.createPlan(progress, 1000)
        if (!TextUtils.isEmpty(plan)) notificationBuild.setContentText(plan)

        notificationBuild.setProgress(1000, progress, false)
            .setContentTitle("${PhoneUtil.appName}:游戏更新")
        // Because id 100 is fixed, each call replaces the notification instead of stacking a new
        // one.
        manager.notify(100, notificationBuild.build()) //发送更新通知
    }

    @JvmStatic
    fun destroy(){
        // cancelAll also removes any other notifications this app has posted, not only id 100.
        manager.cancelAll()
    }
}
