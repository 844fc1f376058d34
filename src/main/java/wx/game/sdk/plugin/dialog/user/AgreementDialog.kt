/*
 * Opens the user-agreement web page through H5Dialog, titled from resource "wx_agreement" and
 * loading SDKConfig.sdkUserAgreementUrl2. After the parent's onCreate it stretches the window to
 * fill the screen.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.utils.ResourceUtil

@Suppress("JoinDeclarationAndAssignment", "LocalVariableName")
class AgreementDialog(context: Context) : H5Dialog(context, ResourceUtil.getString("wx_agreement"), SDKConfig.sdkUserAgreementUrl2) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // The attributes are assigned back so the window applies the changed width and height.
        window?.attributes = params
    }


}
