/*
 * Shows the user instructions layout in a fixed-size window whose type is LAST_APPLICATION_WINDOW.
 * Its width and height come from SizeUtil.dip2px of 328 and 300. Outside touches do not cancel it;
 * the left image dismisses it.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

/**
 * 用户使用说明
 */
class UserDeclareDialog(context: Context) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_user_declare)
        setContentView(contentView)

        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        val wl = window?.attributes
        wl?.width = SizeUtil.dip2px(context, 328f)
        wl?.height = SizeUtil.dip2px(context, 300f)
        window?.attributes = wl

        setCanceledOnTouchOutside(false)

        // The button is looked up by its id name and cast to ImageView. The cast throws if the
        // layout's view is not an ImageView.
        val leftButton = contentView.findViewByNameFromOneself(R2.id.wx_iv_left) as ImageView
        leftButton.setOnClickListener { dismiss() }

    }

}
