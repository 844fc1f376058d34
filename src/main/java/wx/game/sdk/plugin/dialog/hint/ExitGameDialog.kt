/*
 * Asks the player to confirm leaving the game in a 328 by 250 dp dialog that outside touches do
 * not close. Cancel only dismisses it. Affirm dismisses it and then reports the exit through the
 * plugin callback's onExitGame.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.Context
import android.os.Bundle
import android.widget.Button
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

class ExitGameDialog(context: Context) : BaseDialog(context) {

    /**
     * Both are assigned in onCreate; as lateinit properties, reading them earlier throws.
     */
    private lateinit var btnCancel: Button
    private lateinit var btnAffirm: Button

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_exit_game)
        setContentView(view)
        btnCancel = view.findViewByNameFromOneself(R2.id.wx_btn_cancel) as Button
        btnAffirm = view.findViewByNameFromOneself(R2.id.wx_btn_affirm) as Button
        val attributes = window?.attributes
        attributes?.width = SizeUtil.dip2px(context, 328f)
        attributes?.height = SizeUtil.dip2px(context, 250f)
        window?.attributes = attributes
        setCanceledOnTouchOutside(false)
        btnCancel.setOnClickListener { this.dismiss() }
        btnAffirm.setOnClickListener {
            this.dismiss()
            SDKPlugin.getInstance().callback.onExitGame()
        }
    }
}
