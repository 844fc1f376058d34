/*
 * Wraps the GenAuthnHelper one-key login library in a single shared object. setConfig must run
 * first, since every entry point returns null or does nothing while no config is set. initSdk then
 * creates the helper and the one result listener. PGWGetMobile's phone-info query marks the device
 * usable when it succeeds, and displayLogin rebuilds the themed page and starts login. The
 * listener sorts every async result by request code: a returned token goes to
 * NetWorkHelper.cmccLogin, and the outcome reaches the registered CMCCCallback.
 */
package wx.game.sdk.plugin.cmic

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.auth.GenTokenListener
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.cmic.gen.sdk.view.GenLoginClickListener

import org.json.JSONObject

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.controller.AppLifeManager
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.DBUserHelper
import wx.game.sdk.plugin.entity.UserModel
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getStringExtend
import wx.game.sdk.plugin.utils.isNotEmptyOrNull
import wx.game.sdk.plugin.utils.setShow

/**
 * 移动sdk
 */
object CMICManager {
    /**
     * Tag passed to Log and LogUtil for every message written here.
     */
    const val TAG = "CMICManager"
    /**
     * Permission request codes that onRequestPermissionsResult matches to decide which library
     * call to repeat once the user has answered the prompt.
     */
    private const val PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE = 1000
    private const val PERMISSIONS_REQUEST_READ_PHONE_STATE_IMPLICIT_LOGIN = 2000
    private const val PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN = 3000
    /**
     * Set through setCMCCCallBack; it receives login success, login failure and page-close events.
     */
    internal var mCallback: CMCCCallback? = null
    private val operatorArray = arrayOf("未知", "移动", "联通", "电信")
    private val networkArray = arrayOf("未知", "数据流量", "纯WiFi", "流量+WiFi")

    /**
     * 获取手机号码
     * 自行判断动态权限
     */
    fun PGWGetMobile(activity: Activity): Unit? {
        // mAuthnHelper!! throws if initSdk has not run yet. The answer arrives later in mListener
        // under the phone-info request code, and that is what sets getPhoneInfoOk.
        return mConfig?.let {
            mAuthnHelper!!.getPhoneInfo(it.appId, it.appKey, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE)
        }
    }

    /**
     * 是否可以走CMIC2登录
     */
    fun canUserCMICLogin(): Boolean {
        // getPhoneInfoOk is only ever set to true, so after one successful phone-info answer this
        // stays true while the config is present.
        return mConfig != null && getPhoneInfoOk
    }

    /**
     * 展示登录弹窗
     * PGWGetMobile 只有返回成功以后才可以调用此方法
     */
    fun displayLogin(activity: Activity, displayAlert: Boolean = false): Unit? {
        // Captured by both click callbacks below, so the loading dialog opened in
        // onLoginClickStart is the one that onLoginClickComplete closes.
        var alertDialog: AlertDialog? = null
        return mConfig?.let {
            // A fresh builder for each page, so a login button shrunk for an earlier token user
            // has its own size again.
            initUI(activity)
            // The !! holds because initUI has just assigned the builder, and mConfig is known to
            // be non-null inside this let.
            themeConfigBuilder!!.setThemeId(ResourceUtil.getStyleId(activity, R2.style.wx_one_key_login_Dialog))
                .setLogBtnClickListener(object : GenLoginClickListener {
                    override fun onLoginClickStart(context: Context, jsonObject: JSONObject?) {
                        // The dialog uses the current top activity rather than the caller, so it
                        // shows over the auth page.
                        val topActivity = AppLifeManager.getTopActivityWeak()?.get()
                        if (topActivity != null) {
                            alertDialog = AlertDialog.Builder(topActivity)
                                .create()
                            alertDialog?.setCancelable(false)
                            alertDialog?.setCanceledOnTouchOutside(false)
                            // Any key release closes the dialog. Only the back key is reported as
                            // handled.
                            alertDialog?.setOnKeyListener { dialog, keyCode, event ->
                                if (event.action == KeyEvent.ACTION_UP) {
                                    dialog.dismiss()
                                    alertDialog = null
                                }
                                keyCode == KeyEvent.KEYCODE_BACK
                            }
                            alertDialog?.show()
                            alertDialog?.setContentView(ResourceUtil.getLayoutId(topActivity, R2.layout.wx_loading_alert))
                        }
                    }

                    override fun onLoginClickComplete(context: Context, jsonObject: JSONObject?) {
                        if (alertDialog?.isShowing == true) {
                            alertDialog?.dismiss()
                            alertDialog = null
                        }
                    }
                })

            // This first build gives access to the content view inflated in initUI, so the
            // token-login button can be found before the final build.
            val config = themeConfigBuilder?.build()
            val btnTokenLogin =
                config?.contentView?.findViewByNameFromOneself<Button>(R2.id.wx_btn_token_login)

            // Passing displayAlert = true always hides the token-login button, even when a stored
            // user exists.
            val userInfo = if (displayAlert) null else DBUserHelper.oneKeyLoginUserInfo

            // For example, a stored user with a non-empty token shows the button and shrinks the
            // library's own login button. With no stored user, or an empty token, the button is
            // hidden and the default button stays.
            if (userInfo != null && userInfo.token.isNotEmptyOrNull()) {
                btnTokenLogin?.setShow(true)
                btnTokenLogin?.setOnClickListener {
                    // isAgree follows the checkbox through the checked-change listener set in
                    // initUI.
                    if (!isAgree) {
                        Toast.makeText(activity, "请同意下列协议", Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                    mAuthnHelper?.quitAuthActivity()
                    UserModel.showTokenLoginDialog(activity, DBUserHelper.oneKeyLoginUserInfo)
                }
                // The builder is rebuilt by initUI on the next call, so this setting holds for
                // this page only.
                themeConfigBuilder?.setLogBtn(1, 1)
            } else {
                btnTokenLogin?.setShow(false)
            }
            // Resets agreement for each new page, to match setPrivacyState(false), which shows the
            // box unchecked.
            isAgree = false
            // Built a second time so that the setLogBtn change made above is part of the applied
            // theme.
            mAuthnHelper!!.setAuthThemeConfig(themeConfigBuilder?.build())
            // The result comes back through mListener under CMCC_SDK_REQUEST_LOGIN_AUTH_CODE.
            mAuthnHelper?.loginAuth(it.appId, it.appKey, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE)
        }
    }

    /**
     * 初始化移动认证sdk
     */
    fun initSdk(activity: Activity): Unit? {
        return mConfig?.let {
            mAuthnHelper = GenAuthnHelper.getInstance(activity)
            GenAuthnHelper.setDebugMode(false)
            // Sets the library's request timeout to 3000.
            mAuthnHelper?.setOverTime(3000)
            initUI(activity)
            // This one listener serves getPhoneInfo, loginAuth and the permission retries, and is
            // chosen between by sdkRequestCode.
            mListener = GenTokenListener { sdkRequestCode, resultOjb ->
                // 日志中不输出token
                val logJson = JSONObject(resultOjb.toString()).apply { remove("token") }
                LogUtil.json("NetHelper", "sdkRequestCode:$sdkRequestCode json:$logJson)", logJson.toString())
                Log.i(TAG, "sdkRequestCode:$sdkRequestCode \n json:$logJson)")
                when (sdkRequestCode) {
                    //初始化
                    CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE -> {
                        val resultCode = resultOjb.getString("resultCode")
                        // Any other code leaves the flag as it was, so a later failure never
                        // clears an earlier success.
                        if (resultCode == "103000") {
                            Log.i(TAG, "CMCC 授权取号成功 当前设备支持一键登录")
                            getPhoneInfoOk = true
                        }
                    }
                    //一键登陆
                    CMCC_SDK_REQUEST_LOGIN_AUTH_CODE -> {
                        // The auth page is closed only after the server login succeeds. If the
                        // network call fails, a warning is logged, the caller is told and the page
                        // stays open.
                        if (resultOjb.has("token")) {//获取到token了
                            val token = resultOjb.getStringExtend("token")
                            // On success the user goes to the callback before the auth page is
                            // closed.
                            NetWorkHelper.cmccLogin(activity, token, { userInfo ->
                                mCallback?.oneKeyLoginSuccess(userInfo)
                                mAuthnHelper?.quitAuthActivity()
                            }) { _, _ ->
                                LogUtil.w(TAG, "一键登录网络请求失败")
                                mCallback?.oneKeyLoginFail(sdkRequestCode)
                            }
                        } else {//获取Token失败
                            // Example outcomes: code 200020 only logs, with no callback. Another
                            // code with a non-empty description shows a toast and reports failure.
                            // Another code with an empty description does nothing at all.
                            val resultCode = resultOjb.getStringExtend("resultCode")
                            val resultDesc = resultOjb.getStringExtend("resultDesc")
                            if (resultDesc.isNotEmptyOrNull() && resultCode != "200020") {//有错误描述且非200020 则说明授权失败了
                                ToastUtil.toastLong(activity, "授权失败:$resultDesc")
                                mCallback?.oneKeyLoginFail(sdkRequestCode)
                            } else if (resultCode == "200020") {//用户主动关闭了授权页面了
                                LogUtil.i(TAG, "授权页面关闭了")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the custom content view and a fresh theme builder. It is called from initSdk and
     * from each displayLogin, and returns at once while no config is set.
     */
    fun initUI(context: Context) {
        mConfig ?: return
        val relLayout = RelativeLayout(context)
        relLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // With a root given, inflate attaches the layout to relLayout and returns relLayout, so
        // the lookups below search inside the full-screen container.
        val view: View = LayoutInflater.from(context).inflate(
            ResourceUtil.getLayoutId(context, R2.layout.wx_one_key_login_jh),
            relLayout
        )

        val btn_other_mobile_login =
            view.findViewByNameFromOneself<TextView>(R2.id.wx_btn_other_mobile_login)
        val tv_other_login = view.findViewByNameFromOneself<TextView>(R2.id.wx_tv_other_login)
        // Both links close the auth page first, then open another login screen on the game
        // activity that SDKPlugin holds.
        btn_other_mobile_login.setOnClickListener {
            mAuthnHelper?.quitAuthActivity()
            UserModel.goMainLoginPage(SDKPlugin.getInstance().gameActivity)
        }
        tv_other_login.setOnClickListener {
            mAuthnHelper?.quitAuthActivity()
            UserModel.goAccountLogin(SDKPlugin.getInstance().gameActivity)
        }
        // A new builder replaces the previous one on every call, and displayLogin depends on this
        // to drop per-page settings.
        themeConfigBuilder = GenAuthThemeConfig.Builder()
            .setAuthContentView(view)
            .setClauseLayoutResID(ResourceUtil.getLayoutId(context, R2.layout.wx_one_key_title_layout), R2.id.wx_returnId)
            .setStatusBar(-0xFF7930, false)
            .setNavTextSize(24)
            .setNavTextColor(-0xFF7A30)
            .setNavColor(Color.BLUE)
            .setNumberSize(20, true)
            .setNumberColor(-0xCCCCCD)
            .setNumberOffsetX(50)
            .setNumFieldOffsetY_B(200)
            .setNumFieldOffsetY(200)
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(R2.drawable.wx_selector_one_key_login_button)
            .setLogBtnText("本机号码一键登录", Color.WHITE, 15, false)
            .setLogBtnOffsetY_B(250)
            .setLogBtnOffsetY(250)
            .setLogBtnMargin(30, 30)
            .setLogBtnMargin(30, 30)
            .setCheckTipText("")
            .setGenBackPressedListener { mCallback?.oneKeyLoginPageClose() }
            .setGenCheckBoxListener { context, obj -> Toast.makeText(context, "请同意下列协议", Toast.LENGTH_LONG).show() }
            .setGenCheckedChangeListener { isChecked -> isAgree = isChecked }// -------设置checkbox------

            .setCheckedImgPath(R2.drawable.wx_ic_check)// 设置选中时的样式
            .setUncheckedImgPath(R2.drawable.wx_ic_uncheck)// 设置未选中时的样式
            .setCheckBoxImgPath(R2.drawable.wx_ic_check, R2.drawable.wx_ic_uncheck, 14, 14)
            .setPrivacyState(false)
            .setPrivacyAlignment(
                "登录即同意\$\$运营商条款\$\$、用户协议、隐私协议",
                "用户协议",
                SDKConfig.sdkUserAgreementUrl2,
                "隐私协议",
                SDKConfig.sdkUserPolicyUrl, null, null, null, null
            )
            .setPrivacyText(12, -0x99999A, -0xFF7A30, false, true)
            .setClauseColor(-0x99999A, -0xFF7A30)
            .setPrivacyMargin(20, 40)
            .setPrivacyOffsetY(50)
            .setPrivacyOffsetY_B(50)
            .setCheckBoxLocation(1)
            .setAppLanguageType(1)
            .setFitsSystemWindows(false)
            .setPrivacyBookSymbol(true)

        // Has no effect until initSdk has created mAuthnHelper.
        mAuthnHelper?.setAuthThemeConfig(themeConfigBuilder?.build())
    }


    /**
     * Clears the theme and the page listener on the helper and drops mListener. Later library
     * calls then receive a null listener until initSdk runs again.
     */
    fun onDestroy(activity: Activity) {
        //移除事件监听器
        mAuthnHelper?.setAuthThemeConfig(null)
        mAuthnHelper?.setPageInListener(null)
        mListener = null
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ):Unit?{
       // Maps the permission request code back to the library call that needed it and repeats that
       // call with the shared listener.
       return mConfig?.let {
            when (requestCode) {
                PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE -> {
                    mAuthnHelper!!.getPhoneInfo(it.appId, it.appKey, mListener, CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE)
                }
                PERMISSIONS_REQUEST_READ_PHONE_STATE_DISPLAY_LOGIN -> {
                    mAuthnHelper?.loginAuth(it.appId, it.appKey, mListener, CMCC_SDK_REQUEST_LOGIN_AUTH_CODE)
                }
                else -> Unit
            }
        }

    }

    /*****以下为一键登陆配置项*****/
    private var mListener: GenTokenListener? = null
    /**
     * Replaced by every initUI call and changed in place by displayLogin before it is applied.
     */
    private var themeConfigBuilder: GenAuthThemeConfig.Builder? = null
    /**
     * Stays null until initSdk, which is why the methods above guard it with ?. or !!.
     */
    internal var mAuthnHelper: GenAuthnHelper? = null
    private var mConfig: CMICConfig? = null
    /**
     * Written only by the phone-info branch of mListener and read by canUserCMICLogin.
     */
    private var getPhoneInfoOk = false
    private var isAgree = false
    /**
     * Request codes passed to the library and matched in mListener. Only the login and phone-info
     * codes have branches there.
     */
    const val CMCC_SDK_REQUEST_LOGIN_AUTH_CODE = 3333
    private val CMCC_SDK_REQUEST_MOBILE_AUTH_CODE = 2222
    private val CMCC_SDK_REQUEST_GET_PHONE_INFO_CODE = 1111
    private val CMCC_SDK_REQUEST_PHONE_VALIDATE_CODE = 5555
    private val CMCC_SDK_REQUEST_TOKEN_VALIDATE_CODE = 4444
    /**
     * Must be called before initSdk, because everything else checks mConfig first.
     */
    fun setConfig(config: CMICConfig) {
        mConfig = config
    }

    fun setCMCCCallBack(cmccCallback: CMCCCallback) {
        mCallback = cmccCallback
    }

}
