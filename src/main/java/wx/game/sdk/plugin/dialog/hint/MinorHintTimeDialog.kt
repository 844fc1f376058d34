/*
 * Shows a notice built from the wx_minor_hint_time string with time filled in. It has only the
 * affirm button, and the back key cannot cancel it.
 */
package wx.game.sdk.plugin.dialog.hint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.ResourceUtil

class MinorHintTimeDialog(context: Context, val time: Int) : CommonDialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val string = ResourceUtil.getString(R2.string.wx_minor_hint_time)
        // time is the single format argument, so the resource needs one placeholder that accepts
        // an Int.
        val contentText = String.format(string, time)
        setContentChar(contentText)
                .cannotBack()
                .hideCancel()
                .setOnDialogClickListener(object : OnDialogClickListener {
                    override fun OnAffirmListener(dialog: Dialog?) {
                        this@MinorHintTimeDialog.dismiss()
                    }

                    // The cancel button is hidden, but this handler also dismisses if it is ever
                    // called.
                    override fun OnCancelListener(dialog: Dialog?) {
                        this@MinorHintTimeDialog.dismiss()
                    }
                })
    }
}
