/*
 * Tracks how long minors play in each session and ties this to the lifecycle of
 * AntiAddictionSystem. enterGame marks the plugin's user as in game, may start a one-minute daemon
 * Timer through statUserDuration, and starts the anti-addiction counter. onResume re-checks and
 * may restart only the minute timer. onPause reports offline and stops the minute timer.
 * switchUser and onDestroy stop both timers. On each tick, UserTimerTask reports 60 of duration on
 * the UI thread and logs the user out on any nonzero result code.
 */
package wx.game.sdk.plugin.duration

import java.util.Timer
import java.util.TimerTask
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.isNotEmptyOrNull

object UserDurationHelper {

    const val TAG = "UserDurationHelper"

    //设置定时器线程为守护线程
    private var mTimer: Timer? = null
    private var isTimerStart = false

    //单位毫秒
    const val taskPeriod = 60 * 1000L

    /**
     * 防沉迷进入游戏
     */
    @JvmStatic
    fun enterGame(userInfo: UserInfo) {
        LogUtil.i(TAG, "enterGame :${userInfo.username}")
        SDKPlugin.getInstance().userInfo.isEnterGame = true
        statUserDuration(userInfo, true)
        AntiAddictionSystem.enterGame(userInfo)
    }

    /**
     * 直接退出游戏
     */
    @JvmStatic
    fun onDestroy() {
        // Both timers are stopped here without any offline report being sent.
        stopTimerService()
        AntiAddictionSystem.stopTimerService()
    }

    @JvmStatic
    fun onPause(userInfo: UserInfo) {
        LogUtil.i(TAG, "onPause")
        // The offline report is sent only if the anti-addiction counter has reached 4.5 minutes.
        // That counter's timer keeps running while the game is paused, because only the minute
        // timer is stopped.
        AntiAddictionSystem.offline(userInfo)
        stopTimerService()
    }

    @JvmStatic
    fun onResume(userInfo: UserInfo) {
        LogUtil.i(TAG, "onResume :${userInfo.username}")
        statUserDuration(userInfo)
    }

    private fun openTimerService(info: UserInfo) {
        if (null == mTimer) {
            mTimer = Timer(true)
        }
        if (!isTimerStart) {
            // The first tick fires one minute after start, so a session shorter than a minute
            // sends no duration report.
            mTimer?.schedule(UserTimerTask(info), taskPeriod, taskPeriod)
            isTimerStart = true
        }
    }


    private fun statUserDuration(info: UserInfo, isChange: Boolean = false) {
        // A realNameAuth code above 1 is treated as the back-end real-name switch being on.
        val checkRealName = SDKConfig.realNameAuth.code > 1
        when { //后台实名认证开关状态==开启
            checkRealName -> {
                //未成年就记录在线时长
                if (info.idNum.isNotEmptyOrNull() && info.fcmStates == 1 && info.age < 18) {
                    openTimerService(info)
                    LogUtil.i(TAG, "实名认证开启 未成年人在线时长统计")
                }
            }
            //后台实名认证开关状态==关闭
            !checkRealName ->
                LogUtil.i(TAG, "当前后台没有开启实名认证开关")
        }
    }


    private fun stopTimerService() {
        mTimer?.cancel()
        mTimer?.purge()
        mTimer = null
        isTimerStart = false
    }

    @JvmStatic
    fun switchUser(userInfo: UserInfo) {
        LogUtil.i(TAG, "switchUser :${userInfo.username}")
        stopTimerService()
        // Offline must be sent before the counter is stopped, because stopTimerService zeroes
        // uploadInterval and uploadServer would then skip the report.
        AntiAddictionSystem.offline(userInfo)
        AntiAddictionSystem.stopTimerService()
    }

    class UserTimerTask(private val userInfo: UserInfo) : TimerTask() {
        override fun run() {
            val gameActivity = SDKPlugin.getInstance().gameActivity
            gameActivity.runOnUiThread {
                // Each 60000 ms tick reports 60, so each call accounts for one minute.
                NetWorkHelper.setupGameDuration(userInfo, 60, SDKPlugin.getInstance().gameActivity) { code, msg ->
                    LogUtil.i(TAG, "$code  $msg")
                    when (code) {
                        // Code 0 leaves the session running.
                        0 -> {
                        }
                        // Code 10062 shows the minor time hint, formatted with 0, before logging
                        // out. Any other nonzero code logs out with no toast.
                        10062 -> {
                            ToastUtil.toastLong(gameActivity, String.format(ResourceUtil.getString(R2.string.wx_minor_hint_time), 0))
                            SDKPlugin.getInstance().setUserOffline()
                            SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                        }
                        else -> {
                            SDKPlugin.getInstance().setUserOffline()
                            SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                        }
                    }
                }
            }
        }
    }
}
