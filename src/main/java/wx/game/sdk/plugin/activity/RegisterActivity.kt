/*
 * Registration screen that looks up its input, checkbox and link views in initView, which must run
 * before any click because every lateinit view field is set there. The register button validates
 * input and sends an account registration request. The agreement and policy links open their
 * dialogs only when a URL is configured. A registration result goes first to the open userDispatch
 * hook and reaches getUserSuccess only if the hook returns false.
 */
package wx.game.sdk.plugin.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dialog.user.AgreementDialog
import wx.game.sdk.plugin.dialog.user.PolicyDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

open class RegisterActivity : BaseUserActivity() {

    private lateinit var edUsername: EditText
    private lateinit var edPwd: EditText
    private lateinit var btnRegister: Button
    private lateinit var cbAgreement: CheckBox
    private lateinit var tvAgreement: TextView
    private lateinit var tvPolicy: TextView

    /**
     * Built once in initView and reused, so the isShowing check in the click handler stops a
     * second copy from opening while one is already up.
     */
    private lateinit var agreementDialog: AgreementDialog


    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_register)
    }

    override fun initView() {
        super.initView()
        edUsername = mainView.findViewByNameFromOneself("wx_ed_username") as EditText
        edPwd = mainView.findViewByNameFromOneself("wx_ed_pwd") as EditText
        btnRegister = mainView.findViewByNameFromOneself("wx_btn_register") as Button
        cbAgreement = mainView.findViewByNameFromOneself("wx_cb_agreement") as CheckBox
        tvAgreement = mainView.findViewByNameFromOneself("wx_tv_agreement") as TextView

        tvTitle.text = getString(R2.string.wx_register)

        agreementDialog = AgreementDialog(this)

        //返回键击事件
        ivLeft.setOnClickListener { onBackPressed() }

        //用户协议
        tvAgreement.setOnClickListener {
            // With an empty sdkUserAgreementUrl the tap does nothing.
            if (!TextUtils.isEmpty(SDKConfig.sdkUserAgreementUrl)) {
                if (!agreementDialog.isShowing) {
                    agreementDialog.showDialog()
                }
            }
        }

        //注册
        btnRegister.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    goRegister()
                }
            }
        })

        //隐私政策
        tvPolicy = mainView.findViewByNameFromOneself(R2.id.wx_tv_policy) as TextView
        // A single local instance captured by the listener serves every tap, which is why
        // isShowing can guard against stacking.
        val dialog = PolicyDialog(this)
        tvPolicy.setOnClickListener {
            if (!TextUtils.isEmpty(SDKConfig.sdkUserPolicyUrl)) {
                if (!dialog.isShowing) {
                    dialog.showDialog()
                }
            }
        }
    }

    private fun goRegister() {
        // Nothing is checked or sent until the box is ticked; an unticked box only produces a long
        // toast.
        if (cbAgreement.isChecked) {
            val username = getContent(edUsername)
            val pwd = getContent(edPwd)
            if (InputCheckHelper.checkAccountRegister(this, username, pwd)) {
                // The callback reads both fields again instead of using username and pwd from
                // above, so it gets their text as it is when the response arrives.
                NetWorkHelper.accountRegister(this, getContent(edUsername), getContent(edPwd)) {
                    // True means a subclass took over the new user, so getUserSuccess is skipped.
                    if (userDispatch(it, getContent(edPwd))) return@accountRegister
                    getUserSuccess(it, getContent(edPwd))
                }
            }
        } else {
            ToastUtil.toastLong(this, getString(R2.string.wx_please_read_user_policy));
        }
    }

    /**
     * The base version returns false, so registration ends in getUserSuccess unless a subclass
     * overrides this.
     */
    open fun userDispatch(userInfo: UserInfo, pwd: String): Boolean {
        return false;
    }
}
