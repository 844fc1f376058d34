/*
 * Unbinds the phone number from the current account. The user requests an SMS code, enters it with
 * a new password and confirms a warning, and the server call then clears the phone, saves the new
 * password locally and logs the account out. initView wires every view and reads the shared user
 * info into mUserInfo last; the button handlers read mUserInfo only when clicked, so they rely on
 * initView having finished. The confirm button and goUnBind both run the same password and code
 * check, so goUnBind stays guarded even when it is called directly.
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
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

/**
 * 文件说明:解绑手机
 */
class UnBindPhoneDialog(context: Context) : BaseViewDialog(context) {

    private lateinit var edUsername: EditText
    private lateinit var edPhone: EditText
    private lateinit var edCode: EditText
    private lateinit var edNewPwd: EditText
    private lateinit var edAgainPwd: EditText
    private lateinit var btnGetCode: Button
    private lateinit var btnAffirm: Button
    /**
     * Taken from SDKPlugin's user info at the end of initView. The code requests use its mobile
     * field, not the masked text shown in edPhone.
     */
    private lateinit var mUserInfo: UserInfo

    /**
     * 获取验证码
     */
    private fun goGetCode() {
        //检查手机号
        if (!InputCheckHelper.checkPhone(context, mUserInfo.mobile)) {
            return
        }
        NetWorkHelper.v1GetSmsCode(mUserInfo.mobile, mUserInfo.username, 4, SDKPlugin.getInstance().gameActivity) {
            // timeCount is started only after the request's success callback runs, and the call is
            // skipped while timeCount is null.
            timeCount?.start()
        }
    }


    /**
     * 提交解绑手机
     */
    fun goUnBind() {
        //检查密码、验证码
        if (!InputCheckHelper.checkUnbindPhonePwd(context, edNewPwd.getContent(), edAgainPwd.getContent(), edCode.getContent(), mUserInfo.username)) {
            return
        }
        NetWorkHelper.getUnBindPhone(SDKPlugin.getInstance().userInfo, mUserInfo.mobile, edCode.getContent(), edNewPwd.getContent(), SDKPlugin.getInstance().gameActivity) {
            //解绑成功
            val userInfo =  SDKPlugin.getInstance().userInfo
            // The mobile is cleared before insertUser, so the saved local record no longer carries
            // the phone number.
            userInfo.setMobile("")
            //修改本地用户信息
            UserDao.getInstance(context).insertUser(userInfo,edNewPwd.getContent())
            //登出当前帐号
            UserDao.getInstance(context).updateToken(userInfo.ucid, "")
            dismiss()
            ToastUtil.toastLong(SDKPlugin.getInstance().gameActivity, getString(R2.string.wx_unbind_phone_ok))
            //设置退出
            SDKPlugin.getInstance().setUserOffline()
            // dismiss runs first and setUserOffline runs before logout, so this dialog is already
            // closed when the session ends.
            SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
        }

    }

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_unbind_phone)
    }

    override fun initView() {
        super.initView()
        edUsername = findViewByNameFromOneself(mainView, "wx_ed_username") as EditText
        edPhone = findViewByNameFromOneself(mainView, "wx_ed_phone") as EditText
        edCode = findViewByNameFromOneself(mainView, "wx_ed_code") as EditText
        edNewPwd = findViewByNameFromOneself(mainView, R2.id.wx_ed_new_pwd) as EditText
        edAgainPwd = findViewByNameFromOneself(mainView, R2.id.wx_ed_again_pwd) as EditText
        btnGetCode = findViewByNameFromOneself(mainView, "wx_btn_get_code") as Button
        btnAffirm = findViewByNameFromOneself(mainView, "wx_btn_affirm") as Button
        tvTitle.setText(getString(R2.string.wx_unbind_phone))
        ivLeft.setOnClickListener { onBackPressed() }
        // initTimer receives btnGetCode here, before any click handler can reach
        // timeCount?.start().
        initTimer(btnGetCode)
        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    //判断参数
                    if (InputCheckHelper.checkUnbindPhonePwd(context, edNewPwd.getContent(), edAgainPwd.getContent(), edCode.getContent(), mUserInfo.username)) {
                        // The warning appears only after validation passes; it tells the user to
                        // contact support if they forget the password. Confirming calls goUnBind,
                        // and cancelling only closes the warning.
                        CommonDialog(context)
                            .setContentChar("解绑手机后如果忘记密码请联系客服")
                            .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                                override fun OnAffirmListener(dialog: Dialog?) {
                                    dialog?.dismiss()
                                    goUnBind()
                                }

                                override fun OnCancelListener(dialog: Dialog?) {
                                    dialog?.dismiss()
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
        // Only an all-digit number is masked: the first three characters and the characters at
        // index 7 to 10 are kept. For example, 13812345678 becomes 138****5678. The substring
        // calls expect at least 11 characters.
        var phone = mUserInfo.mobile
        //手机号中间四位打码显示
        if (AppUtil.checkAllNum(phone)) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7, 11)
        }
        edPhone.setText(phone)
        edUsername.setText(mUserInfo.username)
        // Both fields get false and only display data from mUserInfo; no request ever reads their
        // text.
        EditTextUtils.setETEditCondition(edPhone, false)
        EditTextUtils.setETEditCondition(edUsername, false)

    }
}
