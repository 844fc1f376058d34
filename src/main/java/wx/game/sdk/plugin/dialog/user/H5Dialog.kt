/*
 * Shows a web page in a dialog, handing BaseWebDialog the title and URL given to the constructor.
 * show resets the progress bar to zero after the base show. All four file-chooser callbacks only
 * log a message and do nothing with the callback they receive.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import wx.game.sdk.plugin.utils.LogUtil

open class H5Dialog(context: Context, var title: String, var url: String) : BaseWebDialog(context) {


    /**
     * 根据 URL 加载 H5
     */
    override fun setWebViewUrl(): String {
        return url
    }

    override fun show() {
        super.show()
        // Resetting after super.show makes each showing start from an empty progress bar.
        pBMain.progress = 0
    }

    /**
     * 设置 Webview 的標題
     */
    override fun setWebViewTitle(): String {
        return title
    }

    override fun openFileChooser(callback: ValueCallback<Uri?>?) {
        LogUtil.i("BaseWebDialog", "openFileChooser2")
    }

    override fun openFileChooser(callback: ValueCallback<Uri?>?, acceptType: String?, capture: String?) {
        LogUtil.i("BaseWebDialog", "openFileChooser3")
    }

    override fun openFileChooser(callback: ValueCallback<Uri?>?, acceptType: String?) {
        LogUtil.i("BaseWebDialog", "openFileChooser1")
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        LogUtil.i("BaseWebDialog", "openFileChooser4")
    }


}
