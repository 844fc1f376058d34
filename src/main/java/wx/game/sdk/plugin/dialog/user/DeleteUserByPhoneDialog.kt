/*
 * Shows a dialog that closes the signed-in user's account after checking an SMS code sent to their
 * phone. initView binds the views, reads the current user from SDKPlugin into mUserInfo, shows the
 * masked mobile in a locked field, and wires the buttons. The get-code button requests an SMS and
 * starts the countdown once the request calls back. The confirm button checks the mobile and code,
 * asks for confirmation, then goUnBind sends the close request and, on its callback, clears the
 * local login data and logs the user out.
 */
package wx.game.sdk.plugin.dialog.user

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.hint.CommonDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.EditTextUtils
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

/**
 * 手机号注销
 */
class DeleteUserByPhoneDialog(context: Context) : BaseViewDialog(context) {
    private lateinit var edPhone: EditText
    private lateinit var edCode: EditText
    private lateinit var btnGetCode: Button
    private lateinit var btnAffirm: Button
    /**
     * Assigned only at the end of initView, after the listeners are attached; the listeners read
     * it only when clicked, which is after initView has returned.
     */
    private lateinit var mUserInfo: UserInfo

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_delete_by_phone)
    }

    override fun initView() {
        super.initView()
        edPhone = findViewByNameFromOneself(mainView, R2.id.wx_ed_phone) as EditText
        edCode = findViewByNameFromOneself(mainView, R2.id.wx_ed_code) as EditText
        btnGetCode = findViewByNameFromOneself(mainView, R2.id.wx_btn_get_code) as Button
        btnAffirm = findViewByNameFromOneself(mainView, R2.id.wx_btn_affirm) as Button
        tvTitle.text = "验证身份"
        ivLeft.setOnClickListener { onBackPressed() }
        // Binds the countdown to the get-code button; goGetCode starts it through timeCount.
        initTimer(btnGetCode)
        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    // Validates the stored mobile from mUserInfo, not the field text, because the
                    // field shows a masked number; the typed code is checked along with it.
                    if (InputCheckHelper.checkPhoneAction(context, mUserInfo.mobile, getContent(edCode))) {
                        CommonDialog(context)
                            .setContentChar("账号注销后将无法找回！\n 您确定要注销吗？")
                            .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                                override fun OnAffirmListener(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    goUnBind()
                                }

                                // Cancelling closes both the confirmation prompt and this dialog,
                                // so the user must reopen it to try again.
                                override fun OnCancelListener(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    dismiss()
                                }
                            })
                            .showDialog()
                    }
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
        mUserInfo = SDKPlugin.getInstance().userInfo
        edPhone.setText(AppUtil.hideTelPhone(mUserInfo.mobile))
        // The field is locked because the number always comes from the account and is never typed.
        EditTextUtils.setETEditCondition(edPhone, false)
    }

    private fun goGetCode() {
        // Stops before any network call if the stored mobile fails the phone check.
        if (!InputCheckHelper.checkPhone(context, mUserInfo.mobile)) return
        // The trailing lambda runs as the request's callback and starts the countdown; the
        // null-safe call skips it if no timer exists.
        NetWorkHelper.v1GetSmsCode(mUserInfo.mobile, mUserInfo.username, 5, SDKPlugin.getInstance().gameActivity) { timeCount?.start() }
    }

    fun goUnBind() {
        val userInfo: UserInfo = SDKPlugin.getInstance().userInfo
        // Sends the account from SDKPlugin with the typed code; the lambda runs as the request's
        // callback.
        NetWorkHelper.closeAccountByPhone(userInfo, getContent(edCode), SDKPlugin.getInstance().gameActivity) {
            // Clears the one-key login id and removes this user's ucId from the local user store,
            // so the closed account is not kept on the device.
            PreferencesUtil.setOneKeyLoginUserId(SDKPlugin.getInstance().gameActivity, "")
            UserDao.getInstance(SDKPlugin.getInstance().gameActivity).removeUser(mUserInfo.ucId)
            CommonDialog(context).setContentChar("账号注销成功\n 需要重新登录游戏")
                .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                    // Acknowledging the notice closes both dialogs, marks the user offline, then
                    // logs out through the game activity.
                    override fun OnAffirmListener(dialog: Dialog?) {
                        dialog?.dismiss()
                        dismiss()
                        SDKPlugin.getInstance().setUserOffline()
                        SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                    }

                    override fun OnCancelListener(dialog: Dialog?) {}
                })
                .hideCancel().cannotBack()
                .showDialog()
        }
    }

    companion object {
        const val LAYOUT_ID = "wx_dialog_unbind_phone"
        const val TITLE_TEXT_ID = "wx_unbind_phone"
    }
}
