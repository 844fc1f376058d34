/*
 * Shows a web page inside a fixed-size dialog with a title bar, a close icon and a progress bar,
 * and subclasses supply the URL and an optional fixed title. onCreate sizes the window, then
 * initBase binds the views and starts loading, then the initView hook runs. The dialog registers
 * itself as the WXWebView client listener, so page-start, progress, page-finish and title
 * callbacks drive the progress bar and the title text. Back presses walk the web history before
 * the dialog closes.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.widget.WXWebView

abstract class BaseWebDialog(context: Context) : BaseDialog(context),
    WXWebView.WXWebViewClientListener {
    /**
     * Every lateinit field here is assigned during onCreate, so reading one before the dialog is
     * created throws.
     */
    lateinit var mainView: View
    lateinit var tvTitle: TextView
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView
    lateinit var wbMain: WXWebView
    lateinit var pBMain: ProgressBar


    /**
     *初始化基础控件
     */
    private fun initBase() {
        // Views are looked up by resource name inside mainView, and each cast throws if the found
        // view is of another type.
        tvTitle = findViewByNameFromOneself(mainView, "wx_tv_title") as TextView
        ivLeft = findViewByNameFromOneself(mainView, "wx_iv_left") as ImageView
        ivRight = findViewByNameFromOneself(mainView, "wx_iv_right") as ImageView
        wbMain = findViewByNameFromOneself(mainView, "wx_webView") as WXWebView
        pBMain = findViewByNameFromOneself(mainView, "wx_progressBar") as ProgressBar
        // Only the right icon is shown, and it acts as the close button.
        setShow(ivLeft, false)
        setShow(ivRight, true)
        ivRight.setOnClickListener {
            dismiss()
        }
        // The corner radius is layoutRadius (4) passed through SizeUtil.dip2px.
        wbMain.radius = SizeUtil.dip2px(
            context,
            layoutRadius
        )
        // The listener is set before loadUrl so that callbacks for the first page already reach
        // this dialog.
        wbMain.setWXWebViewClientListener(this)
        // setWebViewUrl is called here during onCreate, before initView, so a subclass must be
        // able to return its URL by then.
        wbMain.loadUrl(setWebViewUrl())
        setShow(wbMain, true)
        wbMain.requestFocus()
    }

    /**
     * Back goes to the previous page while one exists, and only falls through to the default close
     * on the first page.
     */
    override fun onBackPressed() {
        if (wbMain.canGoBack())
            wbMain.goBack()
        else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = ResourceUtil.inflateViewByXML(context, "wx_dialog_web")
        setContentView(mainView)
        val params = window?.attributes
        // The window is 328 by 230 passed through SizeUtil.dip2px, and it is applied only if the
        // window and its attributes are non-null.
        params?.width = SizeUtil.dip2px(
            context,
            328f
        )
        params?.height = SizeUtil.dip2px(
            context,
            230f
        )
        window?.attributes = params
        setCanceledOnTouchOutside(false)
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        // initBase must run before initView so that subclass code can use the bound views.
        initBase()
        initView()
    }

    open fun initView() {

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        LogUtil.i(TAG, "网页加载完毕")
        setShow(pBMain, false)
    }

    /**
     * The progress bar is visible from page start until onPageFinished hides it.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        setShow(pBMain, true)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        LogUtil.i(TAG, "BaseWebDialog 加载进度:$newProgress")
        pBMain.progress = newProgress
    }

    /**
     * A non-empty subclass title always wins, and the page title is used only otherwise. For
     * example, "" from setWebViewTitle and "Help" from the page gives "Help". If both are empty,
     * the text is left unchanged.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (!TextUtils.isEmpty(setWebViewTitle())) {
            tvTitle.text = setWebViewTitle()
        } else if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
    }

    /**
     * Return null or empty to show the page's own title.
     */
    abstract fun setWebViewTitle(): String?

    abstract fun setWebViewUrl(): String

    companion object {
        const val layoutRadius = 4f
        const val TAG = "BaseWebDialog"
    }
}
