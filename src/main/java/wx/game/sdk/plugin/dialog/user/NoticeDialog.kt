/*
 * Shows the page at SDKConfig.sdkNoticeUrl in an H5Dialog titled with the wx_notice string, and
 * tells one optional listener each time it is dismissed.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context

import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil

class NoticeDialog(context: Context) : H5Dialog(context, ResourceUtil.getString("wx_notice"), SDKConfig.sdkNoticeUrl) {
    private var dismissListener: NoticeDialogDismiss? = null

    interface NoticeDialogDismiss {
        fun onNoticeDialogDismiss()
    }

    /**
     * Only the last listener set is kept; returning this lets the call chain after construction.
     */
    fun setNoticeDialogDismiss(listener: NoticeDialogDismiss): NoticeDialog {
        dismissListener = listener
        return this
    }

    override fun dismiss() {
        super.dismiss()
        LogUtil.i("NoticeDialog", "dismiss")
        // Runs after super.dismiss() and the log, and only when a listener was set.
        dismissListener?.onNoticeDialogDismiss()
    }

}
