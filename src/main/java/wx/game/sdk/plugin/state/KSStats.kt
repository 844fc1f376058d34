/*
 * Reports app activation, page pause and resume, payments and new registrations to TurboAgent, and
 * every call is guarded by non-empty CpInfo.ks_id and CpInfo.ks_appname. initPlatform must run
 * first; it builds the TurboConfig and immediately marks the app active. Payment and registration
 * go through AdWorker as in BaiduStats, tagged with sdk_type 4. Here, though, the payment callback
 * only logs, while the registration callback resends the registration when SDKConfig.more_register
 * is set.
 */
package wx.game.sdk.plugin.state

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.kwai.monitor.log.TurboAgent
import com.kwai.monitor.log.TurboConfig
import wx.game.sdk.plugin.CpInfo
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.controller.AdWorker
import wx.game.sdk.plugin.entity.UserInfo

object KSStats {

    const val TAG = "KS_LOG"
    const val sdk_type = 4

    @JvmStatic
    fun initPlatform(context: Context) {
        if (!TextUtils.isEmpty(CpInfo.ks_id) && !TextUtils.isEmpty(CpInfo.ks_appname)) {
            // Debug output is enabled unconditionally in the built config.
            TurboAgent.init(
                TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(CpInfo.ks_id)
                    .setAppName(CpInfo.ks_appname)
                    .setEnableDebug(true)
                    .build()
            )
            // Activation is sent right after init, so each successful initPlatform call reports
            // one activation.
            TurboAgent.onAppActive()
        } else {
            Log.i(
                TAG,
                "CpInfo.ks_id=" + CpInfo.ks_id + " \n CpInfo.ks_appnamey=" + CpInfo.ks_appname + " \n 没有参数不能进行上报 激活"
            )
        }
    }

    @JvmStatic
    fun onPause(context: Context) {
        // Without both values initPlatform never initialised TurboAgent, so the lifecycle call is
        // skipped; the same guard applies in onResume.
        if (!TextUtils.isEmpty(CpInfo.ks_id) && !TextUtils.isEmpty(CpInfo.ks_appname))
            TurboAgent.onPagePause()
    }

    @JvmStatic
    fun onResume(context: Context) {
        if (!TextUtils.isEmpty(CpInfo.ks_id) && !TextUtils.isEmpty(CpInfo.ks_appname))
            TurboAgent.onPageResume()
    }

    @JvmStatic
    fun performPayment(orderId: String, payAmount: Double, payType: String) {
        if (!TextUtils.isEmpty(CpInfo.ks_id) && !TextUtils.isEmpty(CpInfo.ks_appname)) {
            // Unlike the registration callback, this one never resends the payment; it only logs
            // when SDKConfig.more_register is set.
            val task = AdWorker(object : AdWorker.WorkerCallback {
                override fun looper(success: Boolean) {
                    if (SDKConfig.more_register)
                        Log.i(TAG, "looper: 支付上报循环")
                }
            })
            task.begin {
                onlyPayment(orderId, payAmount, payType)
            }.adData(sdk_type, DataStatsUtil.pay_action, orderId)
        } else {
            Log.i(
                TAG,
                "CpInfo.ks_id=" + CpInfo.ks_id + " \n CpInfo.ks_appnamey=" + CpInfo.ks_appname + " \n 没有参数不能进行上报 付费"
            )
        }
    }

    private fun onlyPayment(orderId: String, payAmount: Double, payType: String) {
        // The amount is passed unscaled, so 6.5 stays 6.5, whereas BaiduStats multiplies it by
        // 100.
        TurboAgent.onPay(payAmount)
        Log.i(TAG, "ks sdk订单号" + orderId + " 金额" + payAmount + "元 performPayment")
    }

    @JvmStatic
    fun registerDevice(userInfo: UserInfo) {
        if (!TextUtils.isEmpty(CpInfo.ks_id) && !TextUtils.isEmpty(CpInfo.ks_appname)) {

            val task = AdWorker(object : AdWorker.WorkerCallback {
                override fun looper(success: Boolean) {
                    if (SDKConfig.more_register) {
                        Log.i(TAG, "looper: 注册上报循环")
                        onlyUploadUserInfo(userInfo)
                    }
                }
            })
            task.begin {
                onlyUploadUserInfo(userInfo)

            }.adData(sdk_type, DataStatsUtil.register_action, "")
        } else {
            Log.i(
                TAG,
                "CpInfo.ks_id=" + CpInfo.ks_id + " \n CpInfo.ks_appnamey=" + CpInfo.ks_appname + " \n 没有参数不能进行上报 注册设备"
            )
        }

    }

    private fun onlyUploadUserInfo(userInfo: UserInfo) {
        // 仅上报用户注册
        if (userInfo.isRegister != 1) {
            TurboAgent.onRegister()
            Log.i(TAG, "ks 用户注册 username:" + userInfo.username + " ")
        }
    }
}
