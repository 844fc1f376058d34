/*
 * Sends the SDK's login, binding, account, payment, init and playtime requests through NetCore,
 * and turns the JSON replies into callbacks and SDKConfig values. Each public method builds a
 * ParamsMap from NetCore.NP, usually adding the user's id and token, and hands it to one of two
 * private dispatchers. actionNetwork passes the raw data string to a success lambda.
 * actionUserInfo parses a UserInfo and uses the shared isLoading flag to drop overlapping
 * login-style calls. getInitApkInfo writes SDKConfig.payState and realNameAuth, which getSdkOrder,
 * setupGameDuration and userOnlineOrOut later read.
 */
package wx.game.sdk.plugin.controller

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import wx.game.sdk.common.security.MD5Util
import com.google.gson.reflect.TypeToken
import wx.game.sdk.plugin.CpInfo
import wx.game.sdk.plugin.GameOrderInfo
import wx.game.sdk.plugin.GameRoleData
import wx.game.sdk.plugin.RealNameState
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.base.BaseActivity
import wx.game.sdk.plugin.base.BaseDialog
import wx.game.sdk.plugin.dialog.hint.TokenFailureDialog
import wx.game.sdk.plugin.dialog.user.NoticeDialog
import wx.game.sdk.plugin.duration.ServerTimeTask
import wx.game.sdk.plugin.entity.OrderRecord
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.net.NetCore
import wx.game.sdk.plugin.net.ProgressNetWork
import wx.game.sdk.plugin.network.ParamsMap
import wx.game.sdk.plugin.state.DataStatsUtil
import wx.game.sdk.plugin.update.GameUpdateActivity
import wx.game.sdk.plugin.utils.ApkUtils
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.GsonUtils
import wx.game.sdk.plugin.utils.ImageDownloader
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.PhoneUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.getChildJSONObject
import wx.game.sdk.plugin.utils.getIntExtend
import wx.game.sdk.plugin.utils.getJSONArrayExtend
import wx.game.sdk.plugin.utils.getJSONObjectExtend
import wx.game.sdk.plugin.utils.getLongExtend
import wx.game.sdk.plugin.utils.getStringExtend
import wx.game.sdk.plugin.utils.getUrlFromJson
import wx.game.sdk.plugin.utils.isNotEmptyOrNull

/**
 * A Kotlin object, so isLoading and isUseSdkGameUpdate are single process-wide values shared by
 * every caller and every activity.
 */
object NetWorkHelper {

    const val TAG = "NetWorkHelper"
    /**
     * Set in actionUserInfo's begin and cleared on both its success and failure paths. While it is
     * true, any further login-style call returns at once, without a request and without calling
     * either callback.
     */
    var isLoading = false
    /**
     * When false, checkUpdate returns false before comparing versions, so getInitApkInfo reports
     * no update to its caller.
     */
    var isUseSdkGameUpdate = true

    /**
     * 网络请求核心方法
     */
    private fun actionNetwork(
        map: ParamsMap,
        path: String,
        activity: Activity,
        showProgress: Boolean,
        success: (Any) -> Unit,
        fail: ((Int, String) -> Unit)?
    ) {
        // The same showProgress flag goes to both CustomConfig.setToast and the ProgressNetWork
        // constructor, so calls made with false get neither and report errors only through fail.
        NetCore.getNetCore().sendRequest(path, map,
            NetCore.CustomConfig().setToast(showProgress),
            object : ProgressNetWork(activity, showProgress) {
                override fun begin() {

                }

                // fail runs before any UI, so a caller that passed a fail lambda sees every error
                // even on silent calls. The toast or dialog below appears only for calls made with
                // showProgress true.
                override fun failMsg(code: Int, errMsg: String) {
                    fail?.invoke(code, errMsg)
                    if (showProgress)
                        // Code 0 toasts the message alone, while other codes append the code in
                        // brackets. For example, errMsg "x" with code 5 toasts "x[5]", and 10013
                        // instead tears down the SDK screens.
                        when (code) {
                            0 -> ToastUtil.toastLong(activity, errMsg)
                            10013 -> {
                                //token失效
                                BaseDialog.dismissAll()
                                BaseActivity.finishAll()
                                TokenFailureDialog(activity, "$errMsg[$code]").showDialog()
                            }
                            else -> ToastUtil.toastLong(activity, "$errMsg[$code]")
                        }
                }

                // Only code 0 counts as success. Any other code that arrives here is sent to
                // failMsg above with the response data as the message, so callers handle one error
                // path.
                override fun succeed(code: Int, data: String) {
                    if (code == 0) {
                        success.invoke(data)
                    } else {
                        failMsg(code, data)
                    }
                }
            })
    }

    /**
     * 登录/注册请求，成功后解析用户信息
     */
    private fun actionUserInfo(
        map: ParamsMap,
        path: String,
        activity: Activity,
        success: (UserInfo) -> Unit,
        fail: ((Int, String) -> Unit)?
    ) {
        // Drops the call while an earlier login-style request is still marked as loading; neither
        // success nor fail is invoked in that case.
        if (isLoading) return
        NetCore.getNetCore().sendRequest(path, map,
            NetCore.CustomConfig().setToast(true),
            object : ProgressNetWork(activity, true) {
                override fun begin() {
                    // The flag is raised in begin rather than before sendRequest, so the guard
                    // above takes effect only once NetCore has called begin.
                    isLoading = true
                }

                override fun failMsg(code: Int, errMsg: String) {
                    // The flag is cleared before fail runs, so a retry started from inside fail is
                    // not blocked by the guard.
                    isLoading = false
                    fail?.invoke(code, errMsg)
                    if (code == 0) {
                        ToastUtil.toastLong(activity, errMsg)
                    } else {
                        ToastUtil.toastLong(activity, "$errMsg[$code]")
                    }
                }

                override fun succeed(code: Int, data: String) {
                    isLoading = false
                    if (code == 0) {
                        // If the reply has code 0 but UserInfo.newUserInfoWithData returns null,
                        // the call becomes a failure with the wx_response_error text and code 0.
                        // The toast then shows that text with no bracketed code.
                        val newUserInfo = UserInfo.newUserInfoWithData(data)

                        if (newUserInfo != null) {
                            // Statistics are recorded only after the caller's success lambda has
                            // run, and only for a parsed user.
                            success.invoke(newUserInfo)
                            //统计操作
                            DataStatsUtil.statisticsLoginOrRegister(newUserInfo)
                        } else {
                            failMsg(code, ResourceUtil.getString("wx_response_error"))
                        }
                    } else {
                        failMsg(code, data)
                    }
                }
            })
    }

    @JvmStatic
    fun checkNetConnection(activity: Activity, success: () -> Unit, fail: () -> Unit) {
        // No request is made; exactly one of the two lambdas runs, depending on
        // AppUtil.isConnected.
        if (AppUtil.isConnected(activity)) {
            success.invoke()
        } else {
            fail.invoke()
        }
    }

    @JvmStatic
    fun visitorLogin(activity: Activity, success: (UserInfo) -> Unit) {
        // Only the base parameters from NetCore.NP are sent. With fail null, errors reach the user
        // only as a toast.
        val map = ParamsMap.builder(NetCore.NP).create()
        actionUserInfo(map, "/web_proxy/register/visitor", activity, success, null)
    }

    fun accountLogin(
        activity: Activity,
        username: String,
        pwd: String,
        success: (UserInfo) -> Unit
    ) {
        // The password is sent as MD5Util.getMD532LowerCase of the input; register, password
        // change, unbind and close-by-password build the passwd field the same way.
        val map = ParamsMap.builder(NetCore.NP).put("account", username)
            .put("passwd", MD5Util.getMD532LowerCase(pwd)).create()
        actionUserInfo(map, "/web_proxy/login/account", activity, success, null)
    }

    fun accountRegister(
        activity: Activity,
        username: String,
        pwd: String,
        success: (UserInfo) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP).put("account", username)
            .put("passwd", MD5Util.getMD532LowerCase(pwd)).create()
        actionUserInfo(map, "/web_proxy/register/account", activity, success, null)
    }

    fun phoneLogin(
        activity: Activity,
        phone: String,
        code: String,
        success: (UserInfo) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The phone number and SMS code go in the account and passwd fields, the same pair that
        // the other login routes fill with their own identifiers and tokens. The code is sent
        // unhashed.
        val map = ParamsMap.builder(NetCore.NP).put("account", phone).put("passwd", code).create()
        actionUserInfo(map, "/web_proxy/login/smscode", activity, success, fail)
    }

    @JvmStatic
    fun cmccLogin(activity: Activity, cmccToken: String, success: (UserInfo) -> Unit, fail: (Int, String) -> Unit) {
        // account and nick go out empty, so only the token in passwd carries the user's identity
        // on this route.
        val map = ParamsMap.builder(NetCore.NP)
            .put("account", "")
            .put("passwd", cmccToken)//  user token
            .put("nick", "")
            .create()
        actionUserInfo(map, "/web_proxy/login/cmcc", activity, success, fail)
    }

    fun facebookLogin(
        facebookId: String,
        facebookToken: String,
        facebookNick: String,
        activity: Activity,
        success: (UserInfo) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("account", facebookId)
            .put("passwd", facebookToken)//  user token
            .put("nick", facebookNick)//用户昵称
            .create()
        actionUserInfo(map, "/web_proxy/login/facebook", activity, success, fail)
    }

    /**
     * @param phone 手机号
     * @param type 验证码类型，默认1
     */
    @JvmStatic
    fun getSmsCode(phone: String, type: Int = 1, activity: Activity, success: (Any) -> Unit) {
        // The default for type lets Kotlin callers omit it. Java callers must still pass it,
        // because there is no @JvmOverloads.
        val map = ParamsMap.builder(NetCore.NP)
            .put("mobile", phone)
            .put("type", type)
            .create()
        actionNetwork(map, "/web_proxy/sms/smscode", activity, true, success, null)
    }

    fun facebookBind(
        userInfo: UserInfo,
        facebookId: String,
        facebookToken: String,
        activity: Activity,
        success: (Any) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The bind request carries the logged-in user's id and token along with the third-party id
        // and token. success receives the raw reply.
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("fbid", facebookId)
            .put("fbtoken", facebookToken)
            .create()
        actionNetwork(map, "/web_proxy/bind/facebook", activity, true, success, fail)
    }

    @JvmStatic
    fun realNameAuth(
        activity: Activity,
        userInfo: UserInfo,
        idCardCode: String,
        realName: String,
        success: (String, Int, Int, Int) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("name", realName)
            .put("citizenno", idCardCode)
            .create()
        // Success needs fcmstate 1 in the reply. Any other value only toasts a failure text, and a
        // JSON error is only printed, so the caller's lambda is not called in either case.
        actionNetwork(map, "/web_proxy/updateuserinfo/citizenauth", activity, true, {
            try {
                val jsonObject = JSONObject(it.toString())
                val citizenNo = jsonObject.getStringExtend("citizenno")
                val fcmState = jsonObject.getIntExtend("fcmstate")
                val age = jsonObject.getIntExtend("age")
                // All four values are read with the Extend helpers and passed on unchanged in the
                // order citizenno, fcmstate, age, lasttime.
                val lastTime = jsonObject.getIntExtend("lasttime")
                if (fcmState == 1) {
                    success.invoke(citizenNo, fcmState, age, lastTime)
                } else {
                    ToastUtil.toastLong(activity, "实名认证失败")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, null)
    }

    @JvmStatic
    fun sharePost(activity: Activity, userInfo: UserInfo, success: (Any) -> Unit) {
        // Runs with showProgress false and fail null, so a failed share report produces neither a
        // toast nor a callback.
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("packageid", CpInfo.packageId)
            .create()
        actionNetwork(map, "/web_proxy/share/usershare", activity, false, success, null)
    }

    @JvmStatic
    fun getBindPhone(
        user: UserInfo,
        phone: String,
        code: String,
        activity: Activity,
        success: (Any) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("phone", phone)//待绑定的手机号
            .put("token", user.token)
            .put("userid", user.ucId.toInt())
            .put("code", code) //验证码
            .create()
        // Binds the phone on the older path; v1GetBindPhone sends the same fields to the v1 path.
        actionNetwork(map, "/web_proxy/updateuserinfo/bindphone", activity, true, success, null)
    }

    //==================================
    // 手机号解除绑定
    // phone：手机号；
    // token：用户登录凭证；
    // userid：用户ID；
    // passwd：用户密码
    // code：验证码
    // =================================
    @JvmStatic
    fun getUnBindPhone(
        user: UserInfo,
        phone: String,
        code: String,
        pwd: String,
        activity: Activity,
        success: (Any) -> Unit
    ) {
        // Unbinding needs the SMS code and the account password as well; the password is hashed
        // like the login password, while the code is sent as typed.
        val map = ParamsMap.builder(NetCore.NP)
            .put("phone", phone)//解绑的手机号
            .put("token", user.token)
            .put("userid", user.ucId.toInt())
            .put("code", code) //验证码
            .put("passwd", MD5Util.getMD532LowerCase(pwd))
            .create()
        actionNetwork(map, "/web_proxy/updateuserinfo/v1/unboundphone", activity, true, success, null)
    }

    fun findPwd(
        phone: String,
        code: String,
        newPwd: String,
        activity: Activity,
        success: (Any) -> Unit,
        fail: ((Int, String) -> Unit)? = null
    ) {
        // findtype is fixed at 1. v1FindPwd sends the same fields plus account to the v1 path.
        val map = ParamsMap.builder(NetCore.NP)
            .put("findtype", 1)
            .put("phone", phone)//手机号
            .put("code", code) //验证码
            .put("newpasswd", MD5Util.getMD532LowerCase(newPwd)) //新密码
            .create()
        actionNetwork(map, "/web_proxy/updateuserinfo/findpasswd", activity, true, success, fail)
    }

    @JvmStatic
    fun getChangePwd(
        user: UserInfo,
        oldPwd: String,
        newPwd: String,
        activity: Activity,
        success: (Any) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("token", user.token)
            .put("userid", user.ucId.toInt())
            .put("newpasswd", MD5Util.getMD532LowerCase(newPwd)) //新密码
            .put("oldpasswd", MD5Util.getMD532LowerCase(oldPwd)) //旧密码
            .create()
        actionNetwork(map, "/web_proxy/updateuserinfo/updpasswd", activity, true, success, null)
    }

    //销户1：手机验证码方式
    @JvmStatic
    fun closeAccountByPhone(user: UserInfo, code: String, activity: Activity, success: (Any) -> Unit) {
        // verifytype 2 is paired with the raw SMS code in passwd and the user's mobile as account.
        // closeAccountByPwd uses verifytype 1 with the username and hashed password on the same
        // endpoint.
        val map = ParamsMap.builder(NetCore.NP)
            .put("token", user.token)
            .put("account", user.mobile)
            .put("userid", user.ucId.toInt())
            .put("verifytype", 2)
            .put("passwd", code)
            .create()
        actionNetwork(map, "/web_proxy/account/closeaccount", activity, true, success, null)
    }

    /**
     * 销户2：纯账号方式
     */
    @JvmStatic
    fun closeAccountByPwd(user: UserInfo, pwd: String, activity: Activity, success: (Any) -> Unit) {
        // Same endpoint as closeAccountByPhone, told apart only by verifytype and by which user
        // field fills account.
        val map = ParamsMap.builder(NetCore.NP)
            .put("token", user.token)
            .put("account", user.username)
            .put("userid", user.ucId.toInt())
            .put("verifytype", 1)
            .put("passwd", MD5Util.getMD532LowerCase(pwd))
            .create()
        actionNetwork(map, "/web_proxy/account/closeaccount", activity, true, success, null)
    }

    /**
     * 初始化获取相关参数
     */
    @JvmStatic
    fun getInitApkInfo(activity: Activity, success: (Boolean) -> Unit, fail: (Int, String) -> Unit) {
        // client_guid is read from SDKPlugin's game activity, not from the activity argument,
        // which only hosts the request's progress handling and the notice dialog.
        val map = ParamsMap.builder(NetCore.NP)
            .put("packageid", CpInfo.packageId)
            .put("client_guid", PhoneUtil.getDeviceId(SDKPlugin.getInstance().gameActivity))
            .create()
        // Runs silently, so server errors reach the caller only through the fail lambda wired at
        // the end, without a toast.
        actionNetwork(map, "/web_proxy/sdk/init", activity, false, {
            try {
                LogUtil.printLog("NetWorkHelper", "", "$it")
                val jsonObject = JSONObject(it.toString())

                // Fields are written one by one, so an exception further down leaves the earlier
                // SDKConfig values already updated while fail receives code 0 with "json error".
                SDKConfig.gameId = jsonObject.getStringExtend("game_id")
                SDKConfig.spid = jsonObject.getStringExtend("spid")
                SDKConfig.appId = jsonObject.getStringExtend("appid")
                SDKConfig.clientIP = jsonObject.getStringExtend("client_ip")
                // The server timestamp seeds ServerTimeTask before any other init result is used.
                ServerTimeTask.INSTANCE.initServerTime(jsonObject.getLongExtend("timestamp"))
                // payState keeps its previous value when swhstate is absent. If the key is present
                // but not convertible to an int, getInt throws and the whole init ends in fail(0,
                // "json error").
                if (jsonObject.has("swhstate")) SDKConfig.payState = jsonObject.getInt("swhstate")
                // Values equal to FORCE.code or OPEN.code map to those states; any other value,
                // including what getIntExtend yields for a missing key, becomes CLOSE.
                SDKConfig.realNameAuth = when (jsonObject.getIntExtend("realnameauth")) {
                    RealNameState.FORCE.code -> RealNameState.FORCE
                    RealNameState.OPEN.code -> RealNameState.OPEN
                    else -> RealNameState.CLOSE
                }


                // Entries with urltype 3, 5, 6 or 7 set the share, activity, more or notice URL,
                // and other types are skipped. Only strings that URLUtil.isNetworkUrl accepts
                // (http or https) replace the stored value, so a later entry of the same type
                // overwrites an earlier one.
                val tipsInfoList = jsonObject.getJSONArrayExtend("tipsinfo")
                if (tipsInfoList.length() > 0) {
                    for (i in 0 until tipsInfoList.length()) {
                        val tipsInfo = tipsInfoList.getChildJSONObject(i)
                        if (tipsInfo.getIntExtend("urltype") == 3) {
                            val shareUrl = tipsInfo.getUrlFromJson("url")
                            if (!TextUtils.isEmpty(shareUrl) && URLUtil.isNetworkUrl(shareUrl) && shareUrl != null) {
                                SDKConfig.sdkShareUrl = shareUrl
                            }
                        } else if (tipsInfo.getIntExtend("urltype") == 5) {
                            val activityUrl = tipsInfo.getUrlFromJson("url")
                            if (!TextUtils.isEmpty(activityUrl) && URLUtil.isNetworkUrl(activityUrl) && activityUrl != null) {
                                SDKConfig.sdkActivityUrl = activityUrl
                            }
                        } else if (tipsInfo.getIntExtend("urltype") == 6) {
                            val moreUrl = tipsInfo.getUrlFromJson("url")
                            if (!TextUtils.isEmpty(moreUrl) && URLUtil.isNetworkUrl(moreUrl) && moreUrl != null) {
                                SDKConfig.sdkMoreUrl = moreUrl
                            }
                        } else if (tipsInfo.getIntExtend("urltype") == 7) {
                            val noticeUrl = tipsInfo.getUrlFromJson("url")
                            if (!TextUtils.isEmpty(noticeUrl) && URLUtil.isNetworkUrl(noticeUrl) && noticeUrl != null) {
                                SDKConfig.sdkNoticeUrl = noticeUrl
                            }
                        }
                    }
                }
                // syncChannel is read from the top-level object, not from urllist, and is logged
                // right after.
                SDKConfig.syncChannel = jsonObject.getIntExtend("sync_channel")
                LogUtil.i("NetHelper", "NetHelper SDKConfig.syncChannel:" + SDKConfig.syncChannel + "  \n ")
                /**
                 * 处理一些url地址
                 */
                val urlListObj = jsonObject.getJSONObjectExtend("urllist")

                val userAgreementUrl = urlListObj.getUrlFromJson("agreementurl")
                if (!TextUtils.isEmpty(userAgreementUrl) && URLUtil.isNetworkUrl(userAgreementUrl) && userAgreementUrl != null) {
                    SDKConfig.sdkUserAgreementUrl = userAgreementUrl
                }

                // Beyond storing the URL, the share image is downloaded at once through
                // ImageDownloader bound to the game activity.
                val shareImage = urlListObj.getUrlFromJson("shareimg")
                if (!TextUtils.isEmpty(shareImage) && URLUtil.isNetworkUrl(shareImage) && shareImage != null) {
                    SDKConfig.sdkShareImageUrl = shareImage
                    //下载分享图片
                    ImageDownloader.get(SDKPlugin.getInstance().gameActivity).saveImageByUrl(shareImage)
                }

                val customerService = urlListObj.getUrlFromJson("cscurl")
                if (!TextUtils.isEmpty(customerService) && URLUtil.isNetworkUrl(customerService) && customerService != null) {
                    SDKConfig.sdkServiceUrl = customerService
                }

                //更新
                val version = jsonObject.getStringExtend("updversion")
                // updversion comes from the top-level object, but updateurl from urllist;
                // checkUpdate later checks the version and requires the URL to be a network URL.
                val updateUrl = urlListObj.getStringExtend("updateurl")
                // This method only sets sdkNoticeUrl and never clears it. When it is non-empty,
                // success waits until the non-cancelable NoticeDialog is dismissed, so the update
                // check and callback run after the notice.
                if (!TextUtils.isEmpty(SDKConfig.sdkNoticeUrl)) {
                    val dialog = NoticeDialog(activity)
                    dialog.setCancelable(false)
                    dialog.setNoticeDialogDismiss(object : NoticeDialog.NoticeDialogDismiss {
                        override fun onNoticeDialogDismiss() {
                            LogUtil.i(TAG, "dismiss")
                            // success receives checkUpdate's result: true means GameUpdateActivity
                            // has just been started, and false means no update screen was opened.
                            success.invoke(checkUpdate(version, updateUrl))
                        }

                    }).showDialog()
                } else {
                    success.invoke(checkUpdate(version, updateUrl))

                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Parse errors are reported with code 0, which is also the code NetCore uses for
                // success, so callers must read the message to tell them apart.
                fail.invoke(0, "json error")
            }
        }, { code, errorMsg ->
            fail.invoke(code, errorMsg)
        })
    }


    /**
     * 获取sdk支付订单号，回调 1.sdk订单号 2.H5支付地址
     */
    @JvmStatic
    fun getSdkOrder(
        userInfo: UserInfo,
        orderInfo: GameOrderInfo,
        activity: Activity,
        success: (String, String) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("packageid", CpInfo.packageId)
            .put("item_id", orderInfo.productId)
            .put("game_orderid", orderInfo.gameOrderId)
            .put("total_fee", orderInfo.amount)
            .put("item_desc", orderInfo.goodsName)
            .put("token", userInfo.token)
            .create()
        actionNetwork(map, "/web_proxy/zf/orderid", activity, true, {
            try {
                val orderObj = JSONObject(it.toString())
                val sdkOrderId = orderObj.getStringExtend("orderid")
                val h5Url = JSONObject(it.toString()).getUrlFromJson("h5url")
                // With payState 3, the order is treated as paid at once: sdkOrderId is stored,
                // onPaySuccess and the H5 pay statistics fire, and success is not invoked.
                if (SDKConfig.payState == 3) {
                    //开启沙盒支付
                    orderInfo.sdkOrderId = sdkOrderId
                    //支付成功
                    SDKPlugin.getInstance().callback.onPaySuccess(orderInfo.gameOrderId, orderInfo.amount.toDouble())

                    if (LogUtil.isLogEnabled())
                        ToastUtil.toastLong(activity, "当前订单号${orderInfo.sdkOrderId} 沙盒支付成功")
                    //统计
                    DataStatsUtil.statisticsH5Pay(sdkOrderId, orderInfo.amount.toDouble())
                    LogUtil.i(TAG, "当前订单号${orderInfo.sdkOrderId} 沙盒支付成功")
                } else if (!TextUtils.isEmpty(sdkOrderId) && !TextUtils.isEmpty(h5Url)) {
                    success.invoke(sdkOrderId, h5Url)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A malformed reply shows the generic response-error toast; the caller's lambda is
                // not called.
                ToastUtil.toastLong(activity, ResourceUtil.getString("wx_response_error"))
            }
        }, null)
    }

    /**
     * 检查订单支付状态
     */
    @JvmStatic
    fun checkOrderState(userInfo: UserInfo, order: CheckOrderHelper.WrittenOrder, activity: Activity) {
        // Results go only to SDKPlugin's pay callback and CheckOrderHelper state, never to a
        // lambda, and the request runs without progress or toasts.
        val orderInfo = order.orderInfo
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("orderid", orderInfo.sdkOrderId)
            .create()
        actionNetwork(map, "/web_proxy/zf/orderstatus", activity, false, {
            try {
                val obj = JSONObject(it.toString())
                LogUtil.i("CheckOrderHelper", "验单请求:${obj}")
                // getInt throws if orderstatus is missing, which lands in the catch and is only
                // logged. Status values other than 1 and 2 leave the order untouched.
                val orderStatus = obj.getInt("orderstatus")
                when (orderStatus) {
                    //支付失败
                    1 -> {
                        SDKPlugin.getInstance().callback.onPayFailure(orderInfo.gameOrderId)
                        // Only INITIAL or AGAIN_CHECK orders are rescheduled, as AGAIN_CHECK
                        // through CheckOrderHelper.checkOrderDelay; other states stop polling.
                        // onPayFailure fires on every status-1 reply, including each repeated
                        // check.
                        when (order.state) {
                            //进入待查状态，延迟再次查询
                            CheckOrderHelper.OrderState.INITIAL,
                            CheckOrderHelper.OrderState.AGAIN_CHECK -> {
                                order.state = CheckOrderHelper.OrderState.AGAIN_CHECK
                                CheckOrderHelper.checkOrderDelay(activity, userInfo, order)
                                LogUtil.i("CheckOrderHelper", "订单:${orderInfo.sdkOrderId}查询失败进行待查状态")
                            }
                            else -> {
                            }
                        }
                    }
                    //支付成功
                    2 -> {
                        //统计
                        DataStatsUtil.statisticsH5Pay(orderInfo.sdkOrderId, orderInfo.amount.toDouble())
                        SDKPlugin.getInstance().callback.onPaySuccess(orderInfo.gameOrderId, orderInfo.amount.toDouble())
                        // On success, the order is removed from orderContainer by its sdkOrderId
                        // and OrderCache is cleared, after the statistics and onPaySuccess calls.
                        CheckOrderHelper.orderContainer.remove(orderInfo.sdkOrderId)
                        LogUtil.i("CheckOrderHelper", "订单:${orderInfo.sdkOrderId}检查支付成功")
                        OrderCache.clearOrder(SDKPlugin.getInstance().gameActivity)
                    }
                }
            } catch (e: Exception) {
                LogUtil.i(TAG, "check orderInfo  error")
                e.printStackTrace()
            }
        }, null)
    }

    /**
     * 上传角色信息
     */
    @JvmStatic
    fun roleInfoUpload(activity: Activity, userInfo: UserInfo, roleData: GameRoleData) {
    }


    /**
     * Returns true, after starting GameUpdateActivity from the game activity with the URL and
     * version as extras, only when SDK updates are enabled, ApkUtils.compareVersions accepts the
     * server version against PhoneUtil.app_version, and the URL is http or https.
     */
    @JvmStatic
    fun checkUpdate(updateVersionCode: String, updateUrl: String): Boolean {
        if (!isUseSdkGameUpdate) {
            Log.e("NetHelper", "checkUpdate: 当前游戏渠道或者单一包id不使用SDK 更新")
            return false
        }
        //比较两个版本号
        if (ApkUtils.compareVersions(updateVersionCode, PhoneUtil.app_version) &&
            URLUtil.isNetworkUrl(updateUrl)
        ) {
            val intent = Intent()
            intent.component = ComponentName(
                SDKPlugin.getInstance().gameActivity,
                GameUpdateActivity::class.java
            )
            intent.putExtra(GameUpdateActivity.INTENT_URL, updateUrl)
            intent.putExtra(GameUpdateActivity.VERSION_NAME, updateVersionCode)
            SDKPlugin.getInstance().gameActivity.startActivity(intent)
            return true
        }
        return false
    }


    /**
     * token登录
     */
    @JvmStatic
    fun tokenLogin(
        activity: Activity,
        dbUserInfo: UserInfo,
        success: (UserInfo) -> Unit,
        fail: ((Int, String) -> Unit)?
    ) {
        // The stored ucId and token are reused as account and passwd. Here ucId is put as it is,
        // not through toInt as in the other calls.
        val map = ParamsMap.builder(NetCore.NP)
            .put("account", dbUserInfo.ucId)
            .put("passwd", dbUserInfo.token)
            .create()
        actionUserInfo(map, "/web_proxy/login/token", activity, success, fail)
    }


    @JvmStatic
    fun setupGameDuration(
        userInfo: UserInfo,
        gameTime: Int,
        activity: Activity,
        fail: (Int, String) -> Unit
    ) {
        //游戏时长上报为0 不再上报
        if (SDKConfig.realNameAuth.code < RealNameState.OPEN.code || gameTime < 1) return
        // Reached only when realNameAuth's code is at least OPEN's and gameTime is 1 or more; for
        // example, gameTime 0 returns without a request. The success lambda is empty, so only fail
        // reports anything.
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("gametime", gameTime)
            .create()
        actionNetwork(map, "/web_proxy/syn/gametime", activity, false, {

        }, fail)
    }

    @JvmStatic
    fun userOnlineOrOut(userInfo: UserInfo, bt: Int, activity: Activity, success: (Any) -> Unit, fail: ((Int, String) -> Unit)? = null) {
        // Skips the call, invoking neither lambda, when realNameAuth's code is at or below CLOSE's
        // or when userInfo.pi fails isNotEmptyOrNull.
        if (SDKConfig.realNameAuth.code <= RealNameState.CLOSE.code || !userInfo.pi.isNotEmptyOrNull()) return

        // bt is passed through unchanged; this method does not check it.
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("bt", bt)
            .create()
        actionNetwork(
            map, "/web_proxy/login/loginout", activity, false, success, fail
        )
    }

    fun getOrderList(
        activity: Activity,
        userInfo: UserInfo,
        pageIndex: Int,
        success: (ArrayList<OrderRecord>?, Boolean) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("pagindex", pageIndex)
            .create()
        // Runs silently, and both parse failures and server errors end in the same fail lambda.
        actionNetwork(map, "/web_proxy/zf/historyorderinfo", activity, false, {
            try {
                // The data is cast straight to String, so a non-string payload throws
                // ClassCastException, which the catch reports as fail(10000, message).
                val json = JSONObject(it as String)
                val orderListObj = json.getJSONArrayExtend("info")
                // isMore is true only when ismore equals 1; any other value, or a missing key,
                // means no further pages.
                val isMore = json.getIntExtend("ismore") == 1
                // An empty info array counts as success with a null list and isMore false, not as
                // a failure.
                if (orderListObj.length() > 0) {
                    val dataList = GsonUtils.GsonToList<OrderRecord>(orderListObj.toString(), object :
                        TypeToken<List<OrderRecord>>() {}.type)
                    // A non-empty array that Gson turns into zero records is reported as
                    // fail(10001), separate from the 10000 used for exceptions.
                    if (dataList.size > 0) {
                        success.invoke(dataList, isMore)
                    } else {
                        fail.invoke(10001, "json 解析异常")
                    }
                } else {
                    success.invoke(null, false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                fail.invoke(10000, "${e.message}")
            }
        }, { code: Int, errorMsg: String ->
            fail.invoke(code, errorMsg)
        })
    }

    @JvmStatic
    fun v1GetSmsCode(phone: String, account: String, type: Int = 1, activity: Activity, success: (Any) -> Unit) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("mobile", phone)
            .put("type", type)
            .put("account", account)
            .create()
        actionNetwork(map, "/web_proxy/sms/v1/smscode", activity, true, success, null)
    }

    @JvmStatic
    fun v1FindPwd(
        account: String,
        phone: String,
        code: String,
        newPwd: String,
        activity: Activity,
        success: (Any) -> Unit,
        fail: ((Int, String) -> Unit)? = null
    ) {
        // Adds account to the findPwd fields on the v1 path. The new password is hashed the same
        // way, and the SMS code is sent as given.
        val map = ParamsMap.builder(NetCore.NP)
            .put("findtype", 1)
            .put("account", account)
            .put("phone", phone)
            .put("code", code)
            .put("newpasswd", MD5Util.getMD532LowerCase(newPwd))
            .create()
        actionNetwork(map, "/web_proxy/updateuserinfo/v1/findpasswd", activity, true, success, fail)
    }

    @JvmStatic
    fun v1GetBindPhone(user: UserInfo, phone: String, code: String, activity: Activity, success: (Any) -> Unit) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("phone", phone)
            .put("token", user.token)
            .put("userid", user.ucId.toInt())
            .put("code", code) //验证码
            .create()
        actionNetwork(map, "/web_proxy/updateuserinfo/v1/bindphone", activity, true, success, null)
    }

    @JvmStatic
    fun tapTapBind(
        activity: Activity,
        userInfo: UserInfo,
        openId: String,
        kid: String,
        nick: String,
        unionId: String,
        success: (UserInfo) -> Unit,
        fail: ((Int, String) -> Unit)?
    ) {
        val map = ParamsMap.builder(NetCore.NP)
            .put("openid", unionId)
            .put("tapkid", kid) //tap加密用户id
            .put("tapnick", nick) //tap昵称
            .put("userid", userInfo.ucId.toInt()) //id
            .put("token", userInfo.token)
            .create()
        // The reply body is ignored; success gets back the same userInfo object that was passed
        // in, unchanged.
        actionNetwork(map, "/web_proxy/updateuserinfo/bindtaptap", activity, true, {
            //不解析返回数据，只通知成功
            success.invoke(userInfo)
        }, fail)
    }

    @JvmStatic
    fun tapTapLogin(
        activity: Activity,
        unionId: String,
        kid: String,
        nick: String,
        openId: String,
        success: (UserInfo) -> Unit,
        fail: ((Int, String) -> Unit)?
    ) {
        // Login fields are filled from the TapTap values as shown: unionId in account, kid in
        // passwd, nick, and openId in unionid. It goes through actionUserInfo, so the isLoading
        // guard applies.
        val map = ParamsMap.builder(NetCore.NP)
            .put("account", unionId)
            .put("passwd", kid) //tap加密用户id
            .put("nick", nick) //tap昵称
            .put("unionid", openId) //tap openid
            .create()
        actionUserInfo(map, "/web_proxy/login/taptap", activity, success, fail)
    }

    fun hwLogin(
        unionId: String,
        idToken: String,
        activity: Activity,
        success: (UserInfo) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // The id token goes in passwd and nick is sent empty; like the other logins, it is subject
        // to the isLoading guard.
        val map = ParamsMap.builder(NetCore.NP)
            .put("account", unionId)
            .put("passwd", idToken)
            .put("nick", "")
            .create()
        actionUserInfo(map, "/web_proxy/login/hms", activity, success, fail)
    }

    fun hwBind(
        userInfo: UserInfo,
        idToken: String,
        nick: String,
        activity: Activity,
        success: (Any) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Binding goes through actionNetwork rather than actionUserInfo, so it is not blocked by
        // isLoading, and success gets the raw reply, not a UserInfo.
        val map = ParamsMap.builder(NetCore.NP)
            .put("userid", userInfo.ucId.toInt())
            .put("token", userInfo.token)
            .put("idtoken", idToken)
            .put("nick", nick)
            .create()
        actionNetwork(map, "/web_proxy/bind/hms", activity, true, success, fail)
    }
}
