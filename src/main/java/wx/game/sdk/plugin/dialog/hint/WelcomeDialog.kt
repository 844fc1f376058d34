/*
 * Shows a brief greeting with the current user's username, near the top centre of the screen. The
 * window is marked not focusable, so key focus stays with the game beneath. The dialog dismisses
 * itself 2000 ms after each show.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

/**
 * 欢迎对话框
 */
class WelcomeDialog(context: Context) : BaseDialog(context, R2.style.wx_welcome_dialog_style) {

    /**
     * Kept so show can post the delayed dismiss. Dialog.show runs onCreate on the first show
     * before returning, so this is set by the time postDelayed runs.
     */
    private lateinit var mainView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = View.inflate(context, ResourceUtil.getLayoutId(context, R2.layout.wx_dialog_welcome), null)
        mainView = contentView
        setContentView(contentView)

        val wl = window?.attributes
        wl?.width = SizeUtil.dip2px(context, 280f)//设置宽度
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT//设置高度
        // With TOP gravity, y offsets the window down from the top edge by the converted value of
        // 43.
        wl?.y = SizeUtil.dip2px(context, 43f)
        window?.attributes = wl
        window?.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)

        setCanceledOnTouchOutside(false)

        val tvUserName = contentView.findViewByNameFromOneself(R2.id.wx_tv_username) as TextView
        // The username is read once, when the dialog is created, so a later change to userInfo is
        // not reflected.
        tvUserName.text = SDKPlugin.getInstance().userInfo.username


    }


    override fun show() {
        super.show()
        // The dismiss runs on the view's thread after 2000 ms. Calling show again posts another
        // dismiss.
        mainView.postDelayed({
            dismiss()
        },2000)
    }

}
