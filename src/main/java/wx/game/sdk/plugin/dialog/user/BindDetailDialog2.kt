/*
 * Reuses BindDetailDialog as an account centre that shows only the delete-user row. It hides the
 * phone and TapTap rows after super.onCreate, which overrides what tapTapInit set.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

class BindDetailDialog2 (context: Context) : BindDetailDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShow(viewPhone, false)
        setShow(viewTapTap, false)
        setShow(viewDeleteUser, true)

        findViewByNameFromOneself<TextView>(
            mainView,
            R2.id.wx_tv_title
        ).text="账号中心"

    }
}
