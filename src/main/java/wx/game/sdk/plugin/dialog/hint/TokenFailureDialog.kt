/*
 * Shows a token-expiry notice built on CommonDialog, with hint as its text and the cancel button
 * hidden. Outside touches and the back key do nothing, so confirming is the only way out.
 * Confirming dismisses the dialog, marks the user offline and then logs out on the game activity.
 */
package wx.game.sdk.plugin.dialog.hint

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import wx.game.sdk.plugin.SDKPlugin

/**
 * Token失效对话框
 *
 * @param hint String 提示内容
 */
class TokenFailureDialog(
        context: Context,
        val hint: String
) : CommonDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentChar(hint)
        setOnDialogClickListener(object : OnDialogClickListener {
            override fun OnAffirmListener(dialog: Dialog?) {
                dialog?.dismiss()
                SDKPlugin.getInstance().setUserOffline()
                SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
            }

            // Left empty because the cancel button is hidden in onCreate.
            override fun OnCancelListener(dialog: Dialog?) {}
        })

        setCanceledOnTouchOutside(false)
        hideCancel()
    }

    /**
     * 由于这个对话框用来处理Token失效提醒，
     * 所以不允许点击返回按钮关闭
     */
    override fun onBackPressed() {

    }
}
