/*
 * Shows the second deletion notice, with the same fixed window setup as DeleteHintDialog1. Its
 * close icon only dismisses it. Its delete button dismisses it and opens one of two deletion
 * dialogs, chosen by whether the current user has a mobile number.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.isNotEmptyOrNull

class DeleteHintDialog2(context: Context) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_delete_user2)
        setContentView(view)
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        val wl = window?.attributes
        wl?.width = SizeUtil.dip2px(context, 328f)
        wl?.height = SizeUtil.dip2px(context, 310f)
        window?.attributes = wl
        setCanceledOnTouchOutside(false)
        val ivLeft = findViewByNameFromOneself(view, R2.id.wx_iv_left) as ImageView
        ivLeft.setOnClickListener {
            dismiss()
        }
        val button = findViewByNameFromOneself(view, R2.id.wx_btn_delete) as Button
        button.setOnClickListener {
            dismiss()
            // A mobile that isNotEmptyOrNull accepts leads to DeleteUserByPhoneDialog. A null or
            // empty mobile leads to DeleteUserByPwdDialog. dismiss runs first, so only the chosen
            // dialog stays on screen.
            if (SDKPlugin.getInstance().userInfo.mobile.isNotEmptyOrNull()) {
                DeleteUserByPhoneDialog(context).showDialog()
            } else {
                DeleteUserByPwdDialog(context).showDialog()
            }
        }
    }
}
