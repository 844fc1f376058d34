/*
 * Runs a login screen where the user signs in with a phone number and an SMS verification code.
 * initView binds the layout's views, attaches click handlers, creates the agreement and policy
 * dialogs and finally prefills the phone field from the launching intent. The code button checks
 * the number, then requests an SMS code and starts the countdown. The login button checks both
 * fields, then calls phoneLogin and picks which password to hand to userDispatch, which subclasses
 * may override, before the default getUserSuccess.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.user.AgreementDialog
import wx.game.sdk.plugin.dialog.user.PolicyDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.isNotEmptyOrNull
import wx.game.sdk.plugin.utils.setShow

/**
 * 描述：手机号登录（验证码登录）<br>
 */
open class PhoneLoginActivity : BaseUserActivity() {
    companion object{
        /**
         * Intent extra key read by initIntent; a non-empty value is placed into the phone field.
         */
        const val SHOW_PHONE_NUMBER = "show_phone_number"
    }
    lateinit var edPhone: EditText
    lateinit var edCode: EditText
    lateinit var btnGetCode: Button
    lateinit var btnLogin: Button
    lateinit var tvFindPwd: TextView
    lateinit var tvOtherLogin: TextView
    private lateinit var tvAgreement:TextView
    private lateinit var tvPolicy:TextView
    private lateinit var agreementDialog: AgreementDialog

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_phone_login)
    }

    override fun initView() {
        super.initView()
        edPhone = mainView.findViewByNameFromOneself(R2.id.wx_ed_phone) as EditText
        edCode = mainView.findViewByNameFromOneself(R2.id.wx_ed_code) as EditText
        btnGetCode = mainView.findViewByNameFromOneself(R2.id.wx_btn_get_code) as Button
        btnLogin = mainView.findViewByNameFromOneself(R2.id.wx_btn_login) as Button
        tvFindPwd = mainView.findViewByNameFromOneself(R2.id.wx_tv_find_pwd) as TextView
        tvOtherLogin = mainView.findViewByNameFromOneself(R2.id.wx_tv_other_login) as TextView
        tvTitle.text = getString(R2.string.wx_phone_login)
        // The back arrow goes through onBackPressed, so it gets the same redirect to the account
        // login screen.
        ivLeft.setOnClickListener {
            onBackPressed()
        }
        tvFindPwd.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view!=null)
                    startActivity(Intent(this@PhoneLoginActivity,SelfHelpBackActivity::class.java))
            }
        })
        // Called before the code button gets its click handler; goGetCode later starts timeCount
        // with a null-safe call.
        initTimer(btnGetCode)
        btnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view!=null)
                    goPhoneLogin()
            }
        })
        btnGetCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view!=null)
                    goGetCode()
            }
        })
        ivLeft.setShow(true)
        tvOtherLogin.setOnClickListener {
            startActivity(Intent(this,AccountLoginActivity::class.java))
        }
        agreementDialog= AgreementDialog(this@PhoneLoginActivity)
        tvAgreement=mainView.findViewByNameFromOneself(R2.id.wx_tv_agreement) as TextView
        tvAgreement.setOnClickListener {
            // A dialog opens only when its URL is configured and it is not already showing, so
            // repeated taps do not stack dialogs.
            if(!TextUtils.isEmpty(SDKConfig.sdkUserAgreementUrl)){
                if(!agreementDialog.isShowing) {
                    agreementDialog.showDialog()
                }
            }
        }
        tvPolicy=mainView.findViewByNameFromOneself(R2.id.wx_tv_policy) as TextView
        // Unlike the agreement dialog, this one is a local created once per initView and held only
        // by the listener below.
        val dialog=PolicyDialog(this)
        tvPolicy.setOnClickListener { if(!TextUtils.isEmpty(SDKConfig.sdkUserPolicyUrl)){
            if(!dialog.isShowing) {
                dialog.showDialog()
            }
        } }
        // Must run after edPhone is bound, because initIntent writes into it.
        initIntent()
    }

    private fun goGetCode(){
        if(!InputCheckHelper.checkPhone(this,edPhone.getContent())){
            return
        }
        // The phone text is passed as both of the first two arguments, with 1 as the third; the
        // trailing callback starts the countdown.
        NetWorkHelper.v1GetSmsCode(edPhone.getContent(),edPhone.getContent(),1,this){
            timeCount?.start()
        }
    }

    private fun goPhoneLogin(){
        if(!InputCheckHelper.checkPhoneAction(this,edPhone.getContent(),edCode.getContent())){
            return
        }
        NetWorkHelper.phoneLogin(this,edPhone.getContent(),edCode.getContent(),{
            // Example: a 32-character password makes the code look up a saved password for ucId
            // and passes it, or an empty string if none is saved. A password of any other non-zero
            // length, such as 8 characters, is passed on unchanged.
            if(!TextUtils.isEmpty(it.password)&&it.password.length==32){ //判断此密码是否是密钥做加密处理
                var pwd = UserDao.getInstance(this).getPwdByUid(it.ucId)
                if (TextUtils.isEmpty(pwd)) { //未保存过此账号的密码
                    if (!userDispatch(it,""))
                        getUserSuccess(it)
                } else {
                    if (!userDispatch(it,pwd)) //有登录过账号密码
                        getUserSuccess(it,pwd)
                }
            }else{
                if (!userDispatch(it,it.password))
                    getUserSuccess(it,it.password)
            }
        }) { _, _ ->
            edCode.setText("")
        }
    }

    // 返回 true 时不再执行默认的登录成功处理
    open fun userDispatch(userInfo: UserInfo, pwd: String): Boolean {
        // Receives the same password that getUserSuccess would get, which is an empty string when
        // a 32-character password has no saved match.
        return false
    }

    private fun initIntent(){
        val phone=intent.getStringExtra(SHOW_PHONE_NUMBER)
        if(phone.isNotEmptyOrNull()){
            edPhone.setText(phone)
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, the account login screen is opened unless
        // accountLoginActivityIsShow reports it is already showing.
        if(!accountLoginActivityIsShow())
            startActivity(Intent(this,AccountLoginActivity::class.java))
    }
}
