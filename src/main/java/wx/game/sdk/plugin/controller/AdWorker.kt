/*
 * Reports one ad event (SDK type, action type, order id and the package name) to the upload server
 * and keeps retrying it until the server answers with code 0. adData builds the parameters and
 * sends them through NetUploadCore. Empty replies, unparsable JSON and non-zero codes all take the
 * same failure path, which calls the WorkerCallback's looper(false) and schedules another adData
 * call two seconds later. A success calls looper(true). The index counter and failTime are shared
 * by every send and retry on one worker, so they cap and throttle the whole chain.
 */
package wx.game.sdk.plugin.controller

import android.os.Handler
import android.text.TextUtils
import android.util.Log

import org.json.JSONObject

import wx.game.sdk.plugin.net.NetCore
import wx.game.sdk.plugin.net.NetUploadCore
import wx.game.sdk.plugin.network.ParamsMap
import wx.game.sdk.plugin.network.RequestCallback
import wx.game.sdk.plugin.utils.PhoneUtil

class AdWorker(var callback: WorkerCallback) {

    //最大上传数量
    private val MAX_COUNT = 100
    //每转一次 +1
    var index=0

    var failTime = 0L


    fun adData(sdkType: Int, actionType: Int, sdkOrderId: String): AdWorker {
        // The pre-increment means calls 1 to 100 send and the 101st and later return without a
        // request, so a server that keeps failing stops being retried after 100 attempts in total.
        if (++index > MAX_COUNT) return this

        val map = ParamsMap.builder(NetUploadCore.AP)
            .put("sdk_type", sdkType)
            .put("action_type", actionType)
            .put("package_name", PhoneUtil.packageName)
            .put("sdk_order", sdkOrderId)
            .create()


        NetUploadCore.getNetCore()
            .sendRequest("/index.php/api/package/sdkAdData", map,
                NetCore.CustomConfig().setToast(false),
                object : RequestCallback<String> {
                    override fun beginOnNetWork() {

                    }

                    override fun failedOnError(errCode: Int, msg: String?) {

                        // Failures within 1500 ms of the last handled one are dropped entirely,
                        // with no log, no looper(false) and no retry. For example, failures at t=0
                        // and t=1000 ms schedule only one retry.
                        if (System.currentTimeMillis() - failTime <= 1500) return

                        failTime = System.currentTimeMillis()

                        Log.w("NetWorkHelper", "adData sdk_type :$sdkType" +
                                "  action_type : $actionType " +
                                "sdkOrderId:$sdkOrderId" +
                                " failedOnError 重试" +
                                " errCode:$errCode msg:$msg"
                        )



                        // looper(false) fires for each handled failure, so the callback can see
                        // several failures before a later retry reports success.
                        callback.looper(false)
                        //每隔2秒后 重试
                        Handler().postDelayed({
                            adData(sdkType, actionType, sdkOrderId)
                        }, 2000)
                    }


                    override fun succeedOnResult(r: String?) {

                        Log.i(
                            "NetWorkHelper", "adData sdk_type :$sdkType" +
                                    "  action_type : $actionType" +
                                    "  sdk_order:$sdkOrderId" +
                                    "  response $r"

                        )
                        if (TextUtils.isEmpty(r)) {
                            // Bad replies are routed into the failure handler above, so they also
                            // fall under the 1500 ms throttle and the 100-call cap.
                            failedOnError(1, "no response")
                        } else {
                            try {
                                val jsonObject = JSONObject(r)
                                // A missing "code" key makes this throw, which lands in the catch
                                // as a JSON error.
                                val code = jsonObject["code"]
                                // The value is compared as Any, so success needs the parsed value
                                // to equal the Int 0.
                                val success = code == 0

                                if (success) {

                                    Log.i(
                                        "NetWorkHelper", "adData sdk_type :$sdkType" +
                                                "  action_type : $actionType" +
                                                "  sdk_order:$sdkOrderId" +
                                                "  success"
                                    )

                                    callback.looper(true)
                                }
                                if (!success) {
                                    failedOnError(3, "response code !=0")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                failedOnError(0, "json error")
                            }
                        }


                    }
                })

        return this

    }


    /**
     * Runs block synchronously and returns this worker, so a caller can do setup and then chain
     * adData.
     */
    fun begin(block: () -> Unit): AdWorker {
        block()
        return this
    }

    interface WorkerCallback {
        fun looper(success: Boolean)
    }
}
