/*
 * Shows the change-password form for the signed-in user, with views looked up by R2 ids. The
 * confirm button sends the old, new and repeated passwords plus the username to InputCheckHelper.
 * If they pass, the old and new passwords go to NetWorkHelper.getChangePwd. In the callback the
 * dialog closes and a success toast appears. The stored record for the user's ucid then gets an
 * empty token and the new password, and the user is set offline and logged out on the game
 * activity.
 */
package wx.game.sdk.plugin.dialog.user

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
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

class ChangePwdByOldPwdDialog(context: Context) : BaseViewDialog(context) {
    private lateinit var edOldPwd: EditText
    /**
     * Unlike the other fields this one is not private, so outside code can reach it. Like the
     * others, it is assigned only in initView.
     */
    lateinit var edNewPwd: EditText
    private lateinit var edAgainPwd: EditText
    private lateinit var btnAffirm: Button
    override fun getContentView(): View {

        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_change_pwd)
    }

    override fun initView() {
        super.initView()
        //设置标题以及监听
        tvTitle.text = getString(R2.string.wx_change_pwd)
        ivLeft.setOnClickListener {
            onBackPressed()
        }

        // The lookups run after super.initView and the title setup. Each cast throws if an id
        // resolves to no view or to a different widget type.
        edOldPwd = findViewByNameFromOneself(mainView, R2.id.wx_ed_old_pwd) as EditText
        edNewPwd = findViewByNameFromOneself(mainView, R2.id.wx_ed_new_pwd) as EditText
        edAgainPwd = findViewByNameFromOneself(mainView, R2.id.wx_ed_again_pwd) as EditText
        btnAffirm = findViewByNameFromOneself(mainView, R2.id.wx_btn_affirm) as Button
        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    // The username is passed along with the three password fields. A false result
                    // returns before any request is made.
                    if (!InputCheckHelper.checkChangePwd(
                                    context,
                                    edOldPwd.getContent(),
                                    edNewPwd.getContent(),
                                    edAgainPwd.getContent(),
                                    SDKPlugin.getInstance().userInfo.username
                            )
                    ) {
                        return
                    }
                    NetWorkHelper.getChangePwd(
                            SDKPlugin.getInstance().userInfo,
                            edOldPwd.getContent(),
                            edNewPwd.getContent(),
                            activity = SDKPlugin.getInstance().gameActivity
                    ) {
                        dismiss()
                        ToastUtil.toastLong(context, getString(R2.string.wx_reset_success_hint))
                        // The token is replaced first, then the new password, read again from the
                        // field at callback time, is stored for the same ucid. Both writes finish
                        // before the session is ended below.
                        UserDao.getInstance(context)
                            .updateToken(SDKPlugin.getInstance().userInfo.ucid, "")
                        UserDao.getInstance(context)
                            .updatePwd(SDKPlugin.getInstance().userInfo.ucid, edNewPwd.getContent())
                        //账号下线
                        SDKPlugin.getInstance().setUserOffline()
                        // setUserOffline is called before logout, and both act on the SDKPlugin
                        // singleton. By then the local record already holds the new password.
                        SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                    }
                }
            }
        })

    }

}
