/*
 * Shows the page at SDKConfig.sdkUserPolicyUrl in an H5Dialog titled with the wx_policy string,
 * then makes its window fill the screen.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.view.WindowManager

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.utils.ResourceUtil

class PolicyDialog(context: Context) : H5Dialog(context, ResourceUtil.getString(R2.string.wx_policy), SDKConfig.sdkUserPolicyUrl) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so these full-screen sizes replace any size set during
        // that call. With no window, nothing changes.
        val layoutParams = window?.attributes
        layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
    }
}
