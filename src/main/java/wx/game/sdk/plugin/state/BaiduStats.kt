/*
 * Forwards activation, permission, payment and login or registration events to the BaiduAction
 * library, but only when CpInfo.baidu_id and CpInfo.baidu_key are both non-empty; otherwise each
 * entry point just logs the missing values. initApp must run first so that BaiduAction is
 * initialised before any logAction call. Payment and registration reports go through an AdWorker:
 * the begin block sends the event once, and the worker callback can send it again when
 * SDKConfig.more_register is set. The private only helpers build the JSON payload and fall back to
 * a bare action name if building it throws.
 */
package wx.game.sdk.plugin.state

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.baidu.mobads.action.BaiduAction
import org.json.JSONException
import org.json.JSONObject
import wx.game.sdk.plugin.CpInfo
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.controller.AdWorker
import wx.game.sdk.plugin.controller.Util
import wx.game.sdk.plugin.entity.UserInfo

object BaiduStats {

    const val TAG = "baidu_action"
    /**
     * Passed to AdWorker.adData with every payment and registration report from this object;
     * KSStats passes 4 instead.
     */
    const val sdk_type = 3

    @JvmStatic
    fun checkPermission(activity: Activity) {
        // Below Android M permissions are granted at install time, so the grant is reported
        // unconditionally; from M on it is reported only when Util.checkOnePermission returns
        // true, and both paths use request code 1024.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Util.checkOnePermission(activity, Manifest.permission.READ_PHONE_STATE, "")) {
                BaiduAction.onRequestPermissionsResult(
                    1024,
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    intArrayOf(PackageManager.PERMISSION_GRANTED)
                )
            }
        } else {
            BaiduAction.onRequestPermissionsResult(
                1024,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                intArrayOf(PackageManager.PERMISSION_GRANTED)
            )
        }
    }

    @JvmStatic
    fun initApp(application: Application) {
        // Both values must be non-empty, and baidu_id must also parse as a Long, or toLong throws
        // NumberFormatException; the log call below evaluates it before init does.
        if (!TextUtils.isEmpty(CpInfo.baidu_id) && !TextUtils.isEmpty(CpInfo.baidu_key)) {
            Log.i(TAG, "initApp: CpInfo.baidu_id.toLong() = ${CpInfo.baidu_id.toLong()}")
            BaiduAction.setPrintLog(true)
            BaiduAction.init(application, CpInfo.baidu_id.toLong(), CpInfo.baidu_key)
            BaiduAction.setActivateInterval(application, 7)
            BaiduAction.setPrivacyStatus(1)
        } else {
            Log.i(
                TAG,
                "CpInfo.baidu_id=" + CpInfo.baidu_id + " \n CpInfo.baidu_keyy=" + CpInfo.baidu_key + " \n 没有参数不能进行上报 激活"
            )
        }
    }

    @JvmStatic
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Pass-through of the host's permission result; the activity argument is not used.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @JvmStatic
    fun performPayment(orderId: String, payAmount: Double, payType: String) {
        if (!TextUtils.isEmpty(CpInfo.baidu_id) && !TextUtils.isEmpty(CpInfo.baidu_key)) {
            // The callback resends the payment only when SDKConfig.more_register is true; its
            // success flag is not consulted.
            val task = AdWorker(object : AdWorker.WorkerCallback {
                override fun looper(success: Boolean) {
                    if (SDKConfig.more_register) {
                        Log.i(TAG, "looper: 支付上报循环")
                        onlyPayment(orderId, payAmount, payType)
                    }
                }
            })
            // begin sends the first report, and adData then receives sdk_type,
            // DataStatsUtil.pay_action and the order id.
            task.begin {
                onlyPayment(orderId, payAmount, payType)
            }.adData(sdk_type, DataStatsUtil.pay_action, orderId)
        } else {
            Log.i(
                TAG,
                "CpInfo.baidu_id=" + CpInfo.baidu_id + " \n CpInfo.baidu_keyy=" + CpInfo.baidu_key + " \n 没有参数不能进行上报 付费"
            )
        }
    }

    private fun onlyPayment(orderId: String, payAmount: Double, payType: String) {
        // 上报付款
        try {
            val obj = JSONObject()
            // The amount is scaled by 100, so 6.5 becomes 650.0 here and is logged as 650;
            // JSONObject.put throws JSONException for NaN or infinite values, which lands in the
            // catch below.
            obj.put("purchase_money", payAmount * 100)
            obj.put("order_id", orderId)
            BaiduAction.logAction("PURCHASE", obj)
            Log.i(TAG, "baidu sdk订单号" + orderId + " 金额" + (payAmount * 100).toInt() + "分 performPayment")
        } catch (e: JSONException) {
            e.printStackTrace()
            // The fallback still records a PURCHASE, just without amount or order id.
            BaiduAction.logAction("PURCHASE")
        }
    }

    @JvmStatic
    fun registerDevice(userInfo: UserInfo) {
        if (!TextUtils.isEmpty(CpInfo.baidu_id) && !TextUtils.isEmpty(CpInfo.baidu_key)) {
            val task = AdWorker(object : AdWorker.WorkerCallback {
                override fun looper(success: Boolean) {
                    if (SDKConfig.more_register) {
                        Log.i(TAG, "looper: 注册上报循环")
                        onlyUploadUserInfo(userInfo)
                    }
                }
            })
            // Same pattern as payment, but the third adData argument is an empty string rather
            // than an id.
            task.begin {
                onlyUploadUserInfo(userInfo)
            }.adData(sdk_type, DataStatsUtil.register_action, "")
        } else {
            Log.i(
                TAG,
                "CpInfo.baidu_id=" + CpInfo.baidu_id + " \n CpInfo.baidu_keyy=" + CpInfo.baidu_key + " \n 没有参数不能进行上报 注册设备"
            )
        }
    }

    private fun onlyUploadUserInfo(userInfo: UserInfo) {
        // Baidu 上报用户注册或登录
        try {
            val obj = JSONObject()
            obj.put("username", userInfo.username)
            // An isRegister value of 1 is reported as LOGIN, and every other value as REGISTER.
            if (userInfo.isRegister == 1) {
                BaiduAction.logAction("LOGIN", obj)
                Log.i(TAG, "Baidu 用户登录 username:" + userInfo.username + " ")
            } else {
                BaiduAction.logAction("REGISTER", obj)
                Log.i(TAG, "Baidu 用户注册 username:" + userInfo.username + " ")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, including one in the LOGIN branch, falls back to a bare REGISTER
            // action.
            BaiduAction.logAction("REGISTER")
        }
    }
}
