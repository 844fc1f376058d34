/*
 * Password recovery screen: the user enters a username, phone, SMS code and new password, requests
 * a code, then submits the reset. Saved accounts from UserDao prefill the username and feed a
 * popup selector. A successful code request starts the button countdown and locks the username
 * field. A successful reset saves the new password locally, calls BaseActivity.finishAll(), then
 * either hands off to a subclass through userDispatch or opens AccountLoginActivity with the
 * credentials prefilled.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import org.json.JSONObject
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.user.UserSelectorPopupWindow
import wx.game.sdk.plugin.utils.EditTextUtils
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.getStringExtend
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

open class FindPwdActivity : BaseUserActivity() {
    /**
     * All views are bound in initView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var edUsername: EditText
    private lateinit var edPhone: EditText
    private lateinit var edCode: EditText
    private lateinit var edPwd: EditText
    private lateinit var btnGetCode: Button
    private lateinit var btnAffirm: Button

    /**
     * Username row: the popup anchors to it, and it is disabled once a code has been sent.
     */
    lateinit var viewLogin: View

    private lateinit var ivSelect: ImageView
    lateinit var accountWindow: UserSelectorPopupWindow

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_find_pwd)
    }

    override fun initView() {
        super.initView()
        edPhone = mainView.findViewByNameFromOneself(R2.id.wx_ed_phone) as EditText
        edCode = mainView.findViewByNameFromOneself(R2.id.wx_ed_code) as EditText
        edUsername = mainView.findViewByNameFromOneself(R2.id.wx_ed_username) as EditText
        edPwd = mainView.findViewByNameFromOneself(R2.id.wx_ed_pwd) as EditText
        btnGetCode = mainView.findViewByNameFromOneself(R2.id.wx_btn_get_code) as Button
        btnAffirm = mainView.findViewByNameFromOneself(R2.id.wx_btn_affirm) as Button
        viewLogin = mainView.findViewByNameFromOneself(R2.id.wx_ll_username)
        ivSelect = mainView.findViewByNameFromOneself(R2.id.wx_iv_select) as ImageView
        tvTitle.text = getString(R2.string.wx_find_pwd)
        ivLeft.setOnClickListener { onBackPressed() }
        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    goFindPwd()
                }
            }
        })
        btnGetCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    goGetCode()
                }
            }
        })
        // goGetCode's success callback calls timeCount?.start(), so if timeCount is still null, no
        // countdown runs.
        initTimer(btnGetCode)


        ivSelect.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    // post defers showing the popup until the current click has finished
                    // dispatching.
                    ivSelect.post {
                        accountWindow.showWithEtUser(viewLogin)
                    }
                }
            }
        })


        // Picking an account fills the username field; the second callback does nothing.
        accountWindow = UserSelectorPopupWindow(this, { data ->
            edUsername.setText(data.username)
        }, { })


        showDeclare()
        var userList = UserDao.getInstance(this).getAllUserInfo(true)
        // With no saved accounts (null or empty list), the selector icon is hidden because there
        // is nothing to pick.
        if (userList != null && userList.size > 0) {
            LogUtil.i("BaseViewDialog", "userList[0]:" + userList.get(0))
            edUsername.setText(userList[0].username)
        } else {
            ivSelect.setShow(false)
        }
    }


    private fun goFindPwd() {
        // The username is checked on its own first, so its error wins over any phone, code or
        // password error.
        if (!InputCheckHelper.checkUsername(this, edUsername.getContent())) {
            return
        }
        var phone: String = edPhone.getContent()
        var code: String = edCode.getContent()
        var resetPwd: String = edPwd.getContent()

        if (!InputCheckHelper.checkFindPwd(this, phone, code, resetPwd, edUsername.getContent())) {
            return
        }
        NetWorkHelper.v1FindPwd(edUsername.getContent(), edPhone.getContent(), edCode.getContent(), edPwd.getContent(), this,
                { tipContent ->
                    try {
                        var json = JSONObject(tipContent as String)
                        var resetUsername = json.getStringExtend("account")

                        // An empty "account" field means the reset is treated as failed.
                        if (TextUtils.isEmpty(resetUsername)) {
                            ToastUtil.toastLong(this, "服务器无响应请联系客服")
                        } else {
                            ToastUtil.toastLong(this, getString(R2.string.wx_reset_success_hint))
                            var userDao = UserDao.getInstance(getActivity())
                            // The stored password is updated before the handoff, so a later login
                            // from the saved list uses the new password.
                            userDao.updatePwdByName(resetUsername, edPwd.getContent())
                            // Earlier screens are finished before the next screen starts, so the
                            // login screen is not stacked on top of them.
                            wx.game.sdk.plugin.base.BaseActivity.finishAll()
                            // A true return means the subclass handled the next step, so the login
                            // screen is skipped.
                            if (userDispatch(resetUsername, edPwd.getContent())) {
                                // a subclass has taken over after the reset
                            } else {
                                var intent = Intent(getActivity(), AccountLoginActivity::class.java)
                                intent.putExtra("showUsername", resetUsername)
                                intent.putExtra("show_pwd", edPwd.getContent())
                                startActivity(intent)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * Hook for subclasses; the default false always leads to AccountLoginActivity.
     */
    open fun userDispatch(resetUsername: String, pwd: String): Boolean {
        return false
    }


    private fun goGetCode() {
        if (!InputCheckHelper.checkUsername(this, edUsername.getContent())) {
            return
        }
        // Username and phone are both required before a code is requested, because the request
        // sends both.
        if (!InputCheckHelper.checkPhone(this, edPhone.getContent())) {
            return
        }
        NetWorkHelper.v1GetSmsCode(edPhone.getContent(), edUsername.getContent(), 2, this,
                { tipContent ->
                    timeCount?.start()
                    // After a code is sent, the username is locked (row disabled, text greyed,
                    // selector hidden, editing off), so the reset is submitted for the account the
                    // code was requested with.
                    viewLogin.setEnabled(false)
                    edUsername.setTextColor(ResourceUtil.getColor(this, R2.color.wx_input_hint_color))
                    ivSelect.setShow(false)
                    EditTextUtils.setETEditCondition(edUsername, false)
                })
    }


}
