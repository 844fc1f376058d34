/*
 * Lets the signed-in user close their account after re-entering the password. It reuses the
 * account-login layout, hides the login-only controls and pre-fills the username from SDKPlugin's
 * current userInfo. Pressing the button validates the input, asks for confirmation in a
 * CommonDialog and then calls deleteUser, which sends the password to
 * NetWorkHelper.closeAccountByPwd. Its callback clears the stored one-key login id, removes the
 * user from UserDao and shows a notice whose confirm sets the user offline and logs out. initView
 * must run before deleteUser, since userInfo is only assigned there.
 */
package wx.game.sdk.plugin.dialog.user

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.hint.CommonDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.EditTextUtils
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.setShow

/**
 * mainView, tvTitle and ivLeft come from BaseViewDialog and are used here once super.initView has
 * run.
 */
class DeleteUserByPwdDialog(context: Context) : BaseViewDialog(context) {

    lateinit var tvFindPwd: TextView

    lateinit var tvRegister: TextView

    lateinit var edUsername: EditText

    lateinit var edPwd: EditText

    lateinit var ivSelect: ImageView

    lateinit var btnLogin: Button

    /**
     * Assigned only in initView; deleteUser reads it, so calling deleteUser earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfo

    lateinit var viewLogin: View

    lateinit var tvOtherLogin: TextView

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_delete_by_account)
    }

    override fun initView() {
        super.initView()

        // Each cast throws if the layout lacks the id or holds a view of another type.
        tvFindPwd = mainView.findViewByNameFromOneself(R2.id.wx_tv_find_pwd) as TextView
        tvRegister = mainView.findViewByNameFromOneself(R2.id.wx_tv_register) as TextView
        edUsername = mainView.findViewByNameFromOneself(R2.id.wx_ed_username) as EditText
        edPwd = mainView.findViewByNameFromOneself(R2.id.wx_ed_pwd) as EditText
        ivSelect = mainView.findViewByNameFromOneself(R2.id.wx_iv_select) as ImageView
        btnLogin = mainView.findViewByNameFromOneself(R2.id.wx_btn_login) as Button
        viewLogin = mainView.findViewByNameFromOneself(R2.id.wx_ll_username) as View
        tvOtherLogin = mainView.findViewByNameFromOneself(R2.id.wx_tv_other_login) as TextView


        tvTitle.text = "验证身份"
        ivLeft.setOnClickListener {
            onBackPressed()
        }
        // These controls belong to the shared login layout and have no role here; tvOtherLogin
        // uses INVISIBLE, so it keeps its space in the layout.
        tvFindPwd.setShow(false)
        tvRegister.setShow(false)
        tvOtherLogin.visibility = View.INVISIBLE
        ivSelect.setShow(false)

        btnLogin.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    // The confirmation prompt appears only when checkAccountLogin accepts the
                    // username and password; a null view does nothing.
                    if (InputCheckHelper.checkAccountLogin(
                            context,
                            edUsername.getContent(),
                            edPwd.getContent()
                        )
                    ) {
                        CommonDialog(context).setContentChar("账号注销后将无法找回！\n 您确定要注销吗？")
                            .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                                // Confirm closes only the prompt before deleting, while cancel
                                // closes both the prompt and this dialog.
                                override fun OnAffirmListener(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    deleteUser()
                                }

                                override fun OnCancelListener(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    dismiss()
                                }
                            }).showDialog()
                    }
                }
            }
        })
        edUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The watcher is registered before the username is pre-filled, so it also runs on
                // that setText; an empty username clears the password field.
                if (charSequence != null && charSequence.isEmpty()) edPwd.setText("")
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        EditTextUtils.setETEditCondition(edUsername, false)

        // Read once here; deleteUser uses this value rather than reading SDKPlugin again.
        userInfo = SDKPlugin.getInstance().userInfo

        edUsername.setText(userInfo.username)
        mainView.findViewByNameFromOneself<View>(R2.id.wx_iv_register).setShow(false)
        mainView.findViewByNameFromOneself<View>(R2.id.wx_iv_find_pwd).setShow(false)
    }

    /**
     * 密码注销
     */
    private fun deleteUser() {

        // The password is read when the request is made, after confirmation; the local cleanup
        // below runs only inside the trailing callback.
        NetWorkHelper.closeAccountByPwd(
            userInfo,
            edPwd.getContent(),
            SDKPlugin.getInstance().gameActivity
        ) {
            // Clears the one-key login id and removes the account by ucId from the local user
            // store, so neither still refers to the closed account.
            PreferencesUtil.setOneKeyLoginUserId(SDKPlugin.getInstance().gameActivity, "")
            UserDao.getInstance(SDKPlugin.getInstance().gameActivity)
                .removeUser(userInfo.ucId)
            // hideCancel and cannotBack leave confirm as the only way out, which is why
            // OnCancelListener is empty.
            CommonDialog(context).setContentChar("账号注销成功\n 需要重新登录游戏")
                .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                    override fun OnAffirmListener(dialog: Dialog?) {
                        dialog?.dismiss()
                        dismiss()
                        // The user is marked offline before logout is called with the game
                        // activity.
                        SDKPlugin.getInstance().setUserOffline()
                        SDKPlugin.getInstance().logout(
                            SDKPlugin.getInstance().gameActivity
                        )
                    }

                    override fun OnCancelListener(dialog: Dialog?) {

                    }

                }).hideCancel().cannotBack().showDialog()
        }
    }

}
