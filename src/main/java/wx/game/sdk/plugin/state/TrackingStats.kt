/*
 * Initialises the Tracking library with an app key read from the bundled tracking_io.json, gated
 * by SDKConfig.trackingSwitch and a non-empty key, and one second later copies the library's
 * device id into SDKConfig.
 */
package wx.game.sdk.plugin.state

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.reyun.tracking.sdk.Tracking
import org.json.JSONObject
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.getStringExtend

object TrackingStats {

    private const val TRACKING_FILE = "tracking_io.json"
    val TAG = "tracking"

    /**
     * Holds the key from the last initPlatform call that passed the switch check, and stays empty
     * until then.
     */
    var key = ""

    /**
     * Any failure while reading or parsing the file yields an empty string, which initPlatform
     * treats as no key.
     */
    private fun getAppKey(context: Context): String {
        return try {
            val config = AppUtil.getJson(context, TRACKING_FILE)
            val json = JSONObject(config)
            json.getStringExtend("app_key")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun initPlatform(context: Application) {
        if (!SDKConfig.trackingSwitch) {
            Log.i(TAG, "stauts !=1  热云开关关闭")
            return
        }
        key = getAppKey(context)
        if (TextUtils.isEmpty(key)) {
            Log.i(
                TAG, "热云appkey == “” "
            )
            return
        }
        Tracking.setDebugMode(false)
        Tracking.initWithKeyAndChannelId(context, key, "default")
        Log.i(
            TAG, "热云sdk 初始化 initPlatform  ok  "
        )

        // After a 1000 ms delay on the main thread, stores Tracking.getDeviceId() in
        // SDKConfig.client_info_trackIo_App_key.
        Handler(Looper.getMainLooper()).postDelayed({
            Log.i("NetWorkHelper", "Tracking.getDeviceId() :${Tracking.getDeviceId()}")
            SDKConfig.client_info_trackIo_App_key = Tracking.getDeviceId()
        }, 1000)
    }

}
