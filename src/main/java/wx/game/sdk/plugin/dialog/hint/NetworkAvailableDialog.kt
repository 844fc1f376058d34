/*
 * Blocks play while the device is offline and runs complete once a connection is found. showDialog
 * checks first and skips the dialog when the device is already online. Otherwise the dialog stays
 * up, with no cancel or back, until a tap on reconnect finds the network.
 */
package wx.game.sdk.plugin.dialog.hint

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.NetworkUtil
import wx.game.sdk.plugin.utils.ToastUtil

class NetworkAvailableDialog(context: Context, val complete: () -> Unit) : CommonDialog(context) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentText = getString(R2.string.wx_network_disconnect)
        val reconnectText = getString(R2.string.wx_reconnection)
        setContentChar(contentText)
                .setTvAffirm(reconnectText)
                .hideCancel()
                .cannotBack()
                .setOnDialogClickListener(object : OnDialogClickListener {
                    // Left empty because the cancel button is hidden.
                    override fun OnCancelListener(dialog: Dialog?) {}
                    override fun OnAffirmListener(dialog: Dialog?) {
                        if (NetworkUtil.checkNetwork(context)) {
                            dismiss()
                            LogUtil.i(tag, "网络连接成功")
                            complete()
                        } else {
                            // Still offline: the disconnect text is repeated as a toast, and the
                            // dialog stays open for another try.
                            ToastUtil.toastLong(context, contentText)
                        }
                    }
                })
    }

    /**
     * When already online, complete runs and this dialog is returned without being shown.
     */
    override fun showDialog(): BaseDialog {
        return if (NetworkUtil.checkNetwork(context)) {
            LogUtil.i(tag, "网络连接成功")
            complete()
            this
        } else {
            super.showDialog()
        }
    }
}
