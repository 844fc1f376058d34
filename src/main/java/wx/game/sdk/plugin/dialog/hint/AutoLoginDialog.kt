/*
 * Shows a banner near the top of the screen with the account about to sign in automatically, plus
 * a change control. Unless change is tapped within 2000 ms, every dialog the base dialog class
 * tracks is closed and autoLoginDialogDismiss runs. Tapping change instead marks the user offline
 * and logs out, and the pending close then does nothing.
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
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

class AutoLoginDialog(context: Context, var userInfo: UserInfo,
                      var autoLoginDialogDismiss: () -> Unit) : BaseDialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_auto_login)
        setContentView(view)
        val attributes = window?.attributes
        attributes?.width = SizeUtil.dip2px(context, 320F)
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.y = SizeUtil.dip2px(context, 43F)
        window?.attributes = attributes
        window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        setCanceledOnTouchOutside(false)

        val tvAccount = view.findViewByNameFromOneself(R2.id.wx_tv_account) as TextView
        val tvChange = view.findViewByNameFromOneself(R2.id.wx_tv_change) as TextView

        tvAccount.text = userInfo.username

        // Shared by the click handler and the delayed close; once it is true, the 2000 ms task
        // skips both the dismissal and the callback.
        var isChange = false
        tvChange.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v ?: return
                val userDao = UserDao.getInstance(context)
                userDao.userOffline(userInfo.ucId)
                SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                isChange = true
            }
        })

        // The change control is disabled at 2800 ms, after the 2000 ms close task below has
        // already run.
        tvChange.postDelayed({ tvChange.isEnabled = false }, 2800L)
        tvChange.postDelayed({
            if (isChange) return@postDelayed
            // Fully qualified because the imported BaseDialog is the class this dialog extends, a
            // different class from this one.
            wx.game.sdk.plugin.base.BaseDialog.dismissAll()
            autoLoginDialogDismiss()
        }, 2000L)
    }

    /**
     * Left empty so the back key cannot close the banner.
     */
    override fun onBackPressed() {
    }
}
