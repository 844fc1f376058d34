/*
 * Shows the service web page from SDKConfig.sdkServiceUrl in an H5Dialog titled with the
 * wx_service string, stretched to fill the screen.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.utils.ResourceUtil

class ServiceDialog(context: Context) : H5Dialog(context,ResourceUtil.getString("wx_service"), SDKConfig.sdkServiceUrl) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so these sizes replace the parent's; if window is null, nothing
        // is changed.
        var layoutParams = window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = layoutParams
    }

}
