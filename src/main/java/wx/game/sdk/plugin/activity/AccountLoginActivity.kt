/*
 * Runs a login screen where the user types an account name and password. initView binds the views
 * from the inflated layout and wires links to the recovery, registration and other-login screens,
 * the agreement and policy dialogs, and a popup of saved accounts. It then fills the fields,
 * either from intent extras or from the first stored user record. goLogin checks the agreement box
 * and the input before making the network call, and hands the result to userDispatch or to
 * getUserSuccess. Pressing back opens MainLoginActivity unless mainLoginActivityIsShow reports it
 * is already showing.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.user.AgreementDialog
import wx.game.sdk.plugin.dialog.user.PolicyDialog
import wx.game.sdk.plugin.dialog.user.UserSelectorPopupWindow
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.setShow

/**
 * Open so a subclass can override userDispatch and take over what happens after a successful
 * login.
 */
open class AccountLoginActivity : BaseUserActivity() {
    companion object {
        /**
         * Intent extra keys read by handleUserInfo. The extras are used only when both are
         * non-empty.
         */
        const val SHOW_PWD = "show_pwd"
        const val SHOW_USERNAME = "showUsername"
    }

    lateinit var tvFindPwd: TextView
    lateinit var tvRegister: TextView
    lateinit var edUsername: EditText
    lateinit var edPwd: EditText
    lateinit var ivSelect: ImageView
    lateinit var btnLogin: Button
    lateinit var viewLogin: View
    lateinit var tvOtherLogin: TextView
    private lateinit var tvAgreement: TextView
    private lateinit var tvPolicy: TextView
    private lateinit var cbAgreement: CheckBox
    lateinit var ivRegister: ImageView

    lateinit var accountWindow: UserSelectorPopupWindow

    /**
     * Holds the last record applied by setNormalByUserInfo, whether it came from storage or from
     * the account popup.
     */
    private var dbFirstUserInfo: UserInfo? = null
    private lateinit var agreementDialog: AgreementDialog
    /**
     * Copies of the intent extras, set each time handleUserInfo runs.
     */
    var showUsername: String? = null
    var showPwd: String? = null

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_account_login)
    }

    override fun initView() {
        super.initView()
        tvFindPwd = mainView.findViewByNameFromOneself(R2.id.wx_tv_find_pwd) as TextView
        tvRegister = mainView.findViewByNameFromOneself(R2.id.wx_tv_register) as TextView
        edUsername = mainView.findViewByNameFromOneself(R2.id.wx_ed_username) as EditText
        edPwd = mainView.findViewByNameFromOneself(R2.id.wx_ed_pwd) as EditText
        ivSelect = mainView.findViewByNameFromOneself(R2.id.wx_iv_select) as ImageView
        btnLogin = mainView.findViewByNameFromOneself(R2.id.wx_btn_login) as Button
        viewLogin = mainView.findViewByNameFromOneself(R2.id.wx_ll_username)
        tvOtherLogin = mainView.findViewByNameFromOneself(R2.id.wx_tv_other_login) as TextView
        cbAgreement = mainView.findViewByNameFromOneself(R2.id.wx_cb_agreement) as CheckBox
        tvAgreement = mainView.findViewByNameFromOneself(R2.id.wx_tv_agreement) as TextView
        tvPolicy = mainView.findViewByNameFromOneself(R2.id.wx_tv_policy) as TextView

        tvTitle.text = getString(R2.string.wx_account_login)
        ivLeft.setOnClickListener {
            onBackPressed()
        }
        bindViewListener(ivSelect)
        tvFindPwd.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.let { startActivity(Intent(this@AccountLoginActivity, SelfHelpBackActivity::class.java)) }
            }
        })
        tvRegister.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.let { startActivity(Intent(this@AccountLoginActivity, RegisterActivity::class.java)) }
            }
        })
        tvRegister.setShow(true)
        tvOtherLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.let { startActivity(Intent(this@AccountLoginActivity, MainLoginActivity::class.java)) }
            }
        })

        agreementDialog = AgreementDialog(this)
        tvAgreement.setOnClickListener {
            // The dialog opens only when a URL is configured, and the isShowing check stops a
            // second show while it is already open.
            if (!TextUtils.isEmpty(SDKConfig.sdkUserAgreementUrl2)) {
                if (!agreementDialog.isShowing) {
                    agreementDialog.showDialog()
                }
            }
        }
        // Kept as a local, so only the click listener below refers to it.
        val policyDialog = PolicyDialog(this)
        tvPolicy.setOnClickListener {
            if (!TextUtils.isEmpty(SDKConfig.sdkUserPolicyUrl)) {
                if (!policyDialog.isShowing) {
                    policyDialog.showDialog()
                }
            }
        }

        btnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.let { goLogin() }
            }
        })
        edUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the name also clears the password, so a filled-in password does not
                // stay paired with a different account.
                if (s?.isEmpty() == true) {
                    edPwd.setText("")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        // The first callback fills both fields with the chosen account. The second clears both
        // fields only when the user it receives has the name currently in the username field.
        accountWindow = UserSelectorPopupWindow(this, {
            setNormalByUserInfo(it)
        }, {
            if (it.username == edUsername.getContent()) {
                edUsername.setText("")
                edPwd.setText("")
            }
        })
        // Runs last because it writes to edUsername, edPwd and ivSelect, which are assigned above.
        handleUserInfo()
    }

    private fun handleUserInfo() {
        showUsername = intent.getStringExtra(SHOW_USERNAME)
        showPwd = intent.getStringExtra(SHOW_PWD)
        // Both extras must be non-empty. For example, a name with a null password falls through to
        // the stored records.
        if (!TextUtils.isEmpty(showUsername) && !TextUtils.isEmpty(showPwd)) {
            edUsername.setText(showUsername)
            edPwd.setText(showPwd)
        } else {
            //从UserInfo表当中查询
            val userInfo = UserDao.getInstance(this).getAllUserInfo(true)
            // Only element 0 is used to prefill, so whatever order getAllUserInfo(true) returns
            // decides which account appears.
            if (userInfo != null && userInfo.size > 0) {
                LogUtil.i("BaseViewDialog", "userList[0]:${userInfo[0]}")
                setNormalByUserInfo(userInfo[0])
            } else {
                // With no stored accounts there is nothing to choose, so the selector icon is
                // hidden.
                ivSelect.setShow(false)
            }
        }
    }

    private fun setNormalByUserInfo(userInfo: UserInfo) {
        dbFirstUserInfo = userInfo
        edUsername.setText(userInfo.username)
        // A null or empty stored password leaves the password field blank instead of keeping
        // earlier text.
        if (!TextUtils.isEmpty(userInfo.password)) {
            edPwd.setText(userInfo.password)
        } else {
            edPwd.setText("")
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        if (v == ivSelect) {
            // post defers showing the popup until the icon's message queue runs it, and anchors it
            // to the username row.
            ivSelect.post {
                accountWindow.showWithEtUser(viewLogin)
            }
        }
    }

    /**
     * Returning true makes goLogin save the user and password itself and skip getUserSuccess. The
     * default false always takes the getUserSuccess path.
     */
    open fun userDispatch(userInfo: UserInfo, pwd: String): Boolean {
        return false
    }

    private fun goLogin() {
        LogUtil.i("BaseUserActivity", "accountLogin")
        // Checks run in order: agreement box, then input validation, then the network call. Each
        // failure returns before the request is sent.
        if (!cbAgreement.isChecked) {
            ToastUtil.toastLong(this, getString(R2.string.wx_please_read_user_policy))
            return
        }

        if (!InputCheckHelper.checkAccountLogin(this, edUsername.getContent(), edPwd.getContent())) {
            return
        }

        // The password is read from the field again inside the callback, so it is whatever the
        // field holds when the response arrives.
        NetWorkHelper.accountLogin(this, edUsername.getContent(), edPwd.getContent()) {
            if (userDispatch(it, edPwd.getContent())) {
                UserDao.getInstance(getActivity()).insertUser(it, edPwd.getContent())
                return@accountLogin
            }
            getUserSuccess(it, edPwd.getContent())
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The current screen is finished first, then MainLoginActivity is started only if it is
        // not already showing, so the user is not left without a login screen.
        if (!mainLoginActivityIsShow()) {
            startActivity(Intent(this, MainLoginActivity::class.java))
        }
    }
}
