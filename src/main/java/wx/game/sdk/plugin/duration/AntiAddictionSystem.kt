/*
 * Counts play time on a daemon Timer and reports the user as online or offline to the server, but
 * only after at least 4.5 minutes have built up and the user is logged in. enterGame starts a
 * repeating 10-second tick that adds 10000 ms to uploadInterval. resume and offline both go
 * through uploadServer. stopTimerService cancels the timer and clears all state, so a later
 * enterGame schedules on a fresh Timer. The tick and uploadServer both lock on this object, so a
 * reset of the counter is not lost.
 */
package wx.game.sdk.plugin.duration

import java.util.Timer
import java.util.TimerTask
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.LogUtil

/**
 * 青少年防沉迷系统
 **/

object AntiAddictionSystem {

    private const val TAG = "AntiAddictionSystem"
    //最小上报时间  单位ms
    private const val MIN_INTERVAL = 4.5 * 60 * 1000
    private var isTimerStart = false

    //设置定时器线程为守护线程
    private var mTimer: Timer? = null
    private var uploadInterval = 0L
    private const val taskPeriod = 10 * 1000L //毫秒

    /**
     * 防沉迷进入游戏
     */
    @JvmStatic
    fun enterGame(userInfo: UserInfo) {
        openTimerService(userInfo)
        // The counter restarts from zero on each entry, even when the timer was already running
        // from an earlier call.
        uploadInterval = 0
    }

    @JvmStatic
    fun offline(userInfo: UserInfo) {
        uploadServer(userInfo, false)
    }

    private fun openTimerService(info: UserInfo) {
        if (null == mTimer) {
            mTimer = Timer(true)
        }
        // The guard keeps repeated enterGame calls from scheduling a second task on the same
        // Timer, which would double the counting rate.
        if (!isTimerStart) {
            mTimer?.schedule(object : TimerTask() {
                override fun run() {
                    synchronized(AntiAddictionSystem) { uploadInterval += taskPeriod }
                    LogUtil.i("", "$TAG  uploadInterval：$uploadInterval ")
                }
            }, taskPeriod, taskPeriod)
            isTimerStart = true
        }
    }

    @JvmStatic
    fun resume(userInfo: UserInfo) {
        uploadServer(userInfo, true)
    }

    // Synchronized with the timer's tick, so the reset below is not undone by a tick in flight.
    @Synchronized
    private fun uploadServer(info: UserInfo, isOnline: Boolean) {
        if (uploadInterval < MIN_INTERVAL || !SDKPlugin.getInstance().isLogin()) {
            LogUtil.i(TAG, "uploadInterval:$uploadInterval")
            return
        }
        // The counter is cleared before the network call, so the next report needs another full
        // interval whatever the call's outcome.
        uploadInterval = 0
        val gameActivity = SDKPlugin.getInstance().gameActivity
        NetWorkHelper.userOnlineOrOut(info, if (isOnline) 1 else 0, gameActivity, {
            LogUtil.d(TAG, "user:${info.username}  isOnline:${isOnline}  上报上下线完成")
        })
    }


    fun stopTimerService() {
        mTimer?.cancel()
        mTimer?.purge()
        // A cancelled java.util.Timer rejects new tasks, so it is dropped here and the flag is
        // cleared below. This lets openTimerService build and schedule a new one.
        mTimer = null
        isTimerStart = false
        uploadInterval = 0
    }

}
