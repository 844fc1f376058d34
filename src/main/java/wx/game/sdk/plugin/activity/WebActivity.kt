/*
 * Shows a full-screen web page in a rounded WebView, with a fixed title, a close icon and a
 * progress bar. onCreate inflates the layout into mainView, and then initBase binds the views from
 * it and installs the clients. That order matters because every view field is lateinit and is
 * filled from mainView. The WebViewClient shows and hides the progress bar and hands any non-web
 * URL scheme to the system, finishing the activity when that succeeds. The WebChromeClient feeds
 * load progress into the same bar, and each creation wipes the cache, history, form data and
 * cookies.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.AndroidBug5497Workaround
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.widget.WXWebView

class WebActivity : BaseActivity() {

    companion object {
        const val TAG = "GeneralActivity"
        /**
         * Corner radius in dp, which initBase converts with SizeUtil.dip2px before passing it to
         * setRadius.
         */
        const val layoutRadius = 4f
    }

    /**
     * Root of the inflated layout; it is set in onCreate and searched by initBase for every other
     * view field.
     */
    lateinit var mainView: View
    lateinit var wbMain: WXWebView
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView
    lateinit var tvTitle: TextView
    lateinit var pBMain: ProgressBar


    private fun initBase() {
        tvTitle = mainView.findViewByNameFromOneself(R2.id.wx_tv_title) as TextView
        ivLeft = mainView.findViewByNameFromOneself(R2.id.wx_iv_left) as ImageView
        ivRight = mainView.findViewByNameFromOneself(R2.id.wx_iv_right) as ImageView
        wbMain = mainView.findViewByNameFromOneself(R2.id.wx_webView) as WXWebView
        pBMain = mainView.findViewByNameFromOneself(R2.id.wx_progressBar) as ProgressBar

        // Only the right icon is shown, and it finishes the activity, so it is the one control
        // here that closes the page.
        setShow(ivLeft, false)
        setShow(ivRight, true)
        ivRight.setOnClickListener { finish() }

        wbMain.setRadius(SizeUtil.dip2px(this, layoutRadius))
        setShow(wbMain, true)
        wbMain.requestFocus()
        tvTitle.text = "客服"
        wbMain.webViewClient = object : WebViewClient() {
            // The bar is made visible at each page start and hidden at each finish, so it appears
            // only while a page loads.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LogUtil.i("WXWebView", "页面开始加载:$url")
                setShow(pBMain, true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtil.i("WXWebView", "页面结束加载$url")
                setShow(pBMain, false)
            }

            // Any URL with a non-empty scheme other than http or https is offered to the system as
            // an ACTION_VIEW intent. For tel:123 the scheme is tel, so the intent starts, this
            // activity finishes and true keeps the WebView from loading it. For an https URL, or
            // one with no scheme, it returns false and the WebView loads the URL itself.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtil.i("WXWebView", "加载中的url --》${request?.url.toString()}")
                // When request is null the string becomes "null", which has no scheme, so the
                // check falls through to false.
                var urlString = request?.url.toString()
                val uri = Uri.parse(urlString)
                val scheme = uri.scheme
                if (!TextUtils.isEmpty(scheme) && scheme != "http" && scheme != "https") {
                    try {
                        //自定义scheme的，判断能否被系统接收
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(urlString)
                        )
                        activity.startActivity(intent)
                        activity.finish()
                        return true
                    } catch (e: Exception) {
                        //捕获异常便不拦截url请求，希望其他地方能够处理这个请求
                        LogUtil.e("urlScheme", "识别scheme异常：$e")
                        // If no app takes the intent, startActivity throws; false then leaves the
                        // URL to the WebView and the activity stays open.
                        return false
                    }
                }
                return false
            }

            // Applies the same scheme rule to the String overload, which the WebView calls on API
            // levels before 24 in place of the request one.
            override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
                LogUtil.i("WXWebView", "加载中的url --》${urlString}")
                val uri = Uri.parse(urlString)
                val scheme = uri.scheme
                if (!TextUtils.isEmpty(scheme) && scheme != "http" && scheme != "https") {
                    try {
                        //自定义scheme的，判断能否被系统接收
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(urlString)
                        )
                        activity.startActivity(intent)
                        activity.finish()
                        return true
                    } catch (e: Exception) {
                        //捕获异常便不拦截url请求，希望其他地方能够处理这个请求
                        LogUtil.e("urlScheme", "识别scheme异常：$e")
                        return false
                    }
                }
                return false
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                // The handler is cancelled on every SSL error, so a page with a certificate
                // problem is not shown.
                handler?.cancel()
            }
        }
        wbMain.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtil.i("WXWebView", "webView 加载进度：$newProgress")
                // newProgress runs from 0 to 100 and is copied straight into the bar, which is
                // visible only between onPageStarted and onPageFinished.
                pBMain.setProgress(newProgress)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                LogUtil.i("WXWebView", "openFileChooser4")
                // Returning true tells the WebView that the chooser request has been taken; this
                // method only logs it.
                return true
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
                LogUtil.i("WXWebView", "openFileChooser1")
            }


            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                LogUtil.i("WXWebView", "openFileChooser2")

            }


            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                LogUtil.i("WXWebView", "openFileChooser3")
            }

        }

        // Caching is turned off and stored cache, history, form data and cookies are removed, so
        // each creation starts from an empty session.
        wbMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
        wbMain.clearCache(true)
        wbMain.clearHistory()
        wbMain.clearFormData()

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
    }

    override fun hideBottomUI(view: View) {
        // From API 16 the first flags lay content under the system bars and hide the navigation
        // and status bars; below that this part is 0.
        var uiOptions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN else 0
        // From API 19, IMMERSIVE_STICKY keeps the bars hidden after a swipe shows them briefly;
        // below that, LOW_PROFILE is added instead.
        uiOptions = uiOptions or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else View.SYSTEM_UI_FLAG_LOW_PROFILE
        view.setSystemUiVisibility(uiOptions)
    }

    override fun onBackPressed() {
        // The key only steps back through the WebView history; with no history left, nothing
        // happens.
        if (wbMain.canGoBack()) {
            wbMain.goBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mainView must be set before initBase runs, since initBase searches it for every other
        // view.
        mainView = inflateViewByXML(R2.layout.wx_activity_web)
        setContentView(mainView)

        initBase()
        initData()

        AndroidBug5497Workaround.assistActivity(this)
        // Hides the system bars on the decor view once the content has been set.
        hideBottomUI(window.decorView)
    }

    private fun initData() {

    }


}
