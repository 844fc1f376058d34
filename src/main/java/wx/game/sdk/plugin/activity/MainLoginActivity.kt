/*
 * Runs the phone-number and SMS-code login screen, with entries to TapTap login, account login and
 * CMIC one-key login. initView must run before anything touches the lateinit views, because it
 * finds them in mainView and attaches all listeners. The last phone number that logged in
 * successfully is kept in preferences under getSPEdPhone. onResume shows that number masked.
 * goPhoneLogin and goGetCode send the stored number whenever the field still shows its masked
 * form, so masking never sends asterisks to the server.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.cmic.CMICManager
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.controller.TapTapManager
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.user.AgreementDialog
import wx.game.sdk.plugin.dialog.user.PolicyDialog
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.isNotEmptyOrNull
import wx.game.sdk.plugin.utils.setShow

/**
 * @describe 主页登陆界面
 */
class MainLoginActivity : BaseUserActivity() {

    private lateinit var btnLogin: Button
    private lateinit var tvOtherLogin: TextView
    private lateinit var edPhone: EditText
    private lateinit var edCode: EditText
    private lateinit var btnGetCode: Button
    private lateinit var cbAgreement: CheckBox
    private lateinit var tvAgreement: TextView
    private lateinit var tvPolicy: TextView
    private lateinit var agreementDialog: AgreementDialog

    /**
     * Preference key for the last phone number whose login succeeded. goPhoneLogin writes it only
     * in its success callback.
     */
    companion object {
        // sp常量
        const val getSPEdPhone = "getSPEdPhone"
    }

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_main_login)
    }

    /**
     * 手机号码转换掩码 仅提供此处使用 全是数字且不少于11位时才转换
     * @param phone String
     * @return String
     */
    private fun convert(phone: String): String {
        // Keeps the first three characters and indexes 7 to 10, so "13812345678" becomes
        // "138****5678". Anything past index 10 is dropped, so "123456789012" becomes
        // "123****8901". Short, empty or non-numeric input comes back unchanged.
        var newPhone = phone
        if (phone.isNotEmptyOrNull() && AppUtil.checkAllNum(phone) && phone.length >= 11) {
            val start = phone.substring(0, 3)
            val end = phone.substring(7, 11)
            newPhone = "$start****$end"
        }
        return newPhone
    }

    override fun initView() {
        btnLogin = mainView.findViewByNameFromOneself(R2.id.wx_btn_login) as Button
        tvOtherLogin = mainView.findViewByNameFromOneself(R2.id.wx_tv_other_login) as TextView
        ivLeft.setShow(false)
        edPhone = mainView.findViewByNameFromOneself(R2.id.wx_ed_phone) as EditText
        edCode = mainView.findViewByNameFromOneself(R2.id.wx_ed_code) as EditText
        btnGetCode = mainView.findViewByNameFromOneself(R2.id.wx_btn_get_code) as Button
        cbAgreement = mainView.findViewByNameFromOneself(R2.id.wx_cb_agreement) as CheckBox
        tvAgreement = mainView.findViewByNameFromOneself(R2.id.wx_tv_agreement) as TextView
        tvPolicy = mainView.findViewByNameFromOneself(R2.id.wx_tv_policy) as TextView
        // Binds the countdown to btnGetCode. goGetCode starts timeCount only after the SMS request
        // succeeds.
        initTimer(btnGetCode)
        agreementDialog = AgreementDialog(this)
        tvAgreement.setOnClickListener {
            // Opens only when the agreement URL is set and the dialog is not already visible, so
            // repeated taps never stack dialogs.
            if (!TextUtils.isEmpty(SDKConfig.sdkUserAgreementUrl2) && !agreementDialog.isShowing) {
                agreementDialog.showDialog()
            }
        }
        // 用户政策
        val policyDialog = PolicyDialog(this)
        tvPolicy.setOnClickListener {
            if (!TextUtils.isEmpty(SDKConfig.sdkUserPolicyUrl) && !policyDialog.isShowing) {
                policyDialog.showDialog()
            }
        }
        btnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    goPhoneLogin()
                }
            }
        })
        btnGetCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    goGetCode()
                }
            }
        })
        tvOtherLogin.setOnClickListener {
            startActivity(Intent(this, AccountLoginActivity::class.java))
        }
        // TapTap setup runs after the title is set. When TapTap is initialized it also hides
        // tvOtherLogin, whatever isUseAccountLogin says.
        tvTitle.text = getString(R2.string.wx_phone_login)
        // tapTap登录
        initTapTap()
        // 判断是否需要显示账号登录入口
        if (!SDKConfig.isUseAccountLogin) {
            tvOtherLogin.setShow(false)
        }
        // 三网一键登录
        if (CMICManager.canUserCMICLogin()) {
            ivLeft.setShow(true)
            ivLeft.setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * 返回按钮
     */
    override fun onBackPressed() {
        // super.onBackPressed is not called, so when CMIC login is unavailable the back press does
        // nothing and the screen stays open.
        if (CMICManager.canUserCMICLogin()) {
            CMICManager.displayLogin(SDKPlugin.getInstance().gameActivity)
            finish()
        }
    }


    override fun onResume() {
        super.onResume()
        val phone = PreferencesUtil.getString(this, getSPEdPhone, "")
        var showPhone = phone
        // Only a stored value of exactly 11 characters is masked. The field is filled only when
        // the stored value is all digits. This runs on every resume, so it overwrites the field
        // after returning from another screen.
        if (phone.length == 11) {
            showPhone = convert(phone)
        }
        if (phone.isNotEmptyOrNull() && AppUtil.checkAllNum(phone)) {
            edPhone.setText(showPhone)
        }
    }

    /**
     * 初始化taptap登录
     */
    private fun initTapTap() {
        if (TapTapManager.isTapTapInit()) {
            val rlTapTap = mainView.findViewByNameFromOneself(R2.id.wx_rl_taptap) as RelativeLayout
            val btnTapTapLogin = mainView.findViewByNameFromOneself(R2.id.wx_btn_taptap) as Button
            val btnAccountLogin =
                mainView.findViewByNameFromOneself(R2.id.wx_btn_account_login) as Button
            rlTapTap.setShow(true)
            tvOtherLogin.setShow(false)
            btnTapTapLogin.setOnClickListener {
                TapTapManager.login(this)
            }
            btnAccountLogin.setOnClickListener {
                startActivity(Intent(this, AccountLoginActivity::class.java))
            }
        }
    }

    /**
     * 手机号验证码登录，需先同意个人政策
     */
    private fun goPhoneLogin() {
        if (!cbAgreement.isChecked) {
            ToastUtil.toastLong(this, getString(R2.string.wx_please_read_user_policy))
            return
        }
        // Resolves the number to send. If the field reads "138****5678" and the stored value is
        // "13812345678", both convert to the same mask and the stored number is used. A newly
        // typed, different number fails the match, so the field text is sent.
        var phone = PreferencesUtil.getString(this, getSPEdPhone, "")
        val spPhone = convert(phone)
        val getPhone = convert(getContent(edPhone))
        if (spPhone != getPhone) {
            phone = getContent(edPhone)
        }
        // Validates the phone and code locally before any network call; on failure it simply
        // returns.
        if (!InputCheckHelper.checkPhoneAction(this, phone, getContent(edCode))) {
            return
        }
        NetWorkHelper.phoneLogin(this, phone, getContent(edCode), {
            PreferencesUtil.put(this, getSPEdPhone, phone)
            // A missing password, or one that is not 32 characters long, is passed on as is. A
            // 32-character one is replaced by the password saved locally for that ucId, if one
            // exists.
            if (TextUtils.isEmpty(it.password) || it.password!!.length != 32) {
                getUserSuccess(it, it.password)
            } else {
                val pwd = UserDao.getInstance(this).getPwdByUid(it.ucId)
                if (TextUtils.isEmpty(pwd)) {
                    getUserSuccess(it)
                } else {
                    getUserSuccess(it, pwd)
                }
            }
        }, { _, _ ->
            edCode.setText("")
        })
    }

    /**
     * 获取验证码
     */
    private fun goGetCode() {
        // Same stored-number resolution as goPhoneLogin, but with no agreement check and only the
        // phone validated.
        var phone = PreferencesUtil.getString(this, getSPEdPhone, "")
        val spPhone = convert(phone)
        val getPhone = convert(getContent(edPhone))
        if (spPhone != getPhone) {
            phone = getContent(edPhone)
        }
        if (!InputCheckHelper.checkPhone(this, phone)) {
            return
        }
        // The resolved phone is passed for both of the first two arguments, with type 1. The
        // countdown starts only in the success callback.
        NetWorkHelper.v1GetSmsCode(phone, phone, 1, this) {
            timeCount?.start()
        }

    }

}
