/*
 * Shows a payment page in a WebView and tracks the order it belongs to while the screen is open.
 * onCreate inflates the layout, then initBase wires the views, the close button and the WebView
 * clients and wipes cache and cookies. initData then loads the URL from the launching Intent and
 * registers the order in CheckOrderHelper.orderContainer as INITIAL and in OrderCache. Non-web
 * schemes are handed to an external handler and close the screen, and the close button reports a
 * cancelled payment and removes the order from both stores.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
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
import wx.game.sdk.plugin.GameOrderInfo
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.controller.CheckOrderHelper
import wx.game.sdk.plugin.controller.OrderCache
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.isNotEmptyOrNull
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.widget.WXWebView

class GeneralActivity : BaseActivity() {
    lateinit var mainView: View
    /**
     * Set only in initData from the GAME_ORDER extra. The close listener reads its sdkOrderId, so
     * it must be assigned before that button can be tapped.
     */
    lateinit var curGameOrderInfo: GameOrderInfo
    lateinit var tvTitle: TextView
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView
    lateinit var wbMain: WXWebView
    lateinit var pBMain: ProgressBar

    companion object {
        const val LOAD_URL = "LOAD_URL"
        const val GAME_ORDER = "GAME_ORDER"
        /**
         * Corner radius in dp, converted to pixels with SizeUtil.dip2px before being applied to
         * the WebView.
         */
        const val layoutRadius = 4f
        const val TAG = "GeneralActivity"
    }

    private fun initBase() {
        tvTitle = mainView.findViewByNameFromOneself(R2.id.wx_tv_title) as TextView
        ivLeft = mainView.findViewByNameFromOneself(R2.id.wx_iv_left) as ImageView
        ivRight = mainView.findViewByNameFromOneself(R2.id.wx_iv_right) as ImageView
        wbMain =
            mainView.findViewByNameFromOneself(R2.id.wx_webView) as WXWebView
        pBMain =
            mainView.findViewByNameFromOneself(R2.id.wx_progressBar) as ProgressBar

        ivLeft.setShow(false)
        ivRight.setShow(true)
        // Closing cancels the payment: the screen finishes, the SDK callback gets onPayCancel, and
        // the order is dropped from the in-memory container by sdkOrderId and from OrderCache, so
        // no stored copy of it remains.
        ivRight.setOnClickListener {
            finish()
            SDKPlugin.getInstance().callback.onPayCancel()
            CheckOrderHelper.orderContainer.remove(curGameOrderInfo.sdkOrderId)
            OrderCache.clearOrder(this)
        }

        wbMain.setRadius(SizeUtil.dip2px(this, layoutRadius))
        wbMain.setShow(true)
        wbMain.requestFocus()
        tvTitle.text = "支付"
        wbMain.webViewClient = object : WebViewClient() {
            override fun onPageFinished(
                view: WebView?, url: String?
            ) {
                super.onPageFinished(view, url)
                LogUtil.i("WXWebView", "页面结束加载$url")
                pBMain.setShow(false)
            }

            // The progress bar is shown when a page starts and hidden in onPageFinished;
            // onProgressChanged fills it in between.
            override fun onPageStarted(
                view: WebView?, url: String?, bitmap: Bitmap?
            ) {
                super.onPageStarted(view, url, bitmap)
                LogUtil.i("WXWebView", "页面开始加载:$url")
                pBMain.setShow(true)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                LogUtil.i("WXWebView", "加载中的url --》${request?.url}")

                // If request is null, toString yields "null", which has no scheme, so the load
                // falls through to the WebView.
                val url = request?.url.toString()
                val scheme = Uri.parse(url).scheme
                // Empty, http and https schemes return false and the WebView loads the page
                // itself. Any other scheme, e.g. tel:123 with scheme tel, is sent as an
                // ACTION_VIEW intent and this screen finishes. If startActivity throws, for
                // instance when no app handles the intent, the error is logged and false lets the
                // WebView try the URL.
                return if (TextUtils.isEmpty(scheme) || scheme == "http" || scheme == "https") {
                    false
                } else {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(intent)
                        //结束当前页面
                        activity.finish()
                        true
                    } catch (e: Exception) {
                        LogUtil.e("urlScheme", "识别scheme异常：$e")
                        false
                    }
                }
            }

            // Same scheme routing for the String-based callback, which older WebView versions call
            // instead of the request-based one.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                LogUtil.i("WXWebView", "加载中的url --》$url")
                val scheme = Uri.parse(url).scheme
                return if (TextUtils.isEmpty(scheme) || scheme == "http" || scheme == "https") {
                    false
                } else {
                    try {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        activity.startActivity(intent)
                        //结束当前页面
                        activity.finish()
                        true
                    } catch (e: Exception) {
                        LogUtil.e("urlScheme", "识别scheme异常：$e")
                        false
                    }
                }
            }
        }
        wbMain.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                LogUtil.i("WXWebView", "webView 加载进度：$newProgress")
                pBMain.progress = newProgress
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                LogUtil.i("WXWebView", "webView 检测页面自身标题：$title")
                // Only a non-empty page title replaces the default title set in initBase.
                if (title.isNotEmptyOrNull()) {
                    tvTitle.text = title
                }
            }

            // Only logs and returns true, without invoking filePathCallback.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                LogUtil.i("WXWebView", "openFileChooser4")
                return true
            }

            fun openFileChooser(uploadFile: ValueCallback<Uri>?, acceptType: String?) {
                LogUtil.i("WXWebView", "openFileChooser1")
            }

            fun openFileChooser(uploadFile: ValueCallback<Uri>?) {
                LogUtil.i("WXWebView", "openFileChooser2")
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>?,
                acceptType: String?,
                capture: String?
            ) {
                LogUtil.i("WXWebView", "openFileChooser3")
            }
        }
        // Every time the screen opens, the WebView skips its cache and drops history and form
        // data, and all cookies are removed, so the payment page starts without state from earlier
        // sessions.
        wbMain.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wbMain.clearCache(true)
        wbMain.clearHistory()
        wbMain.clearFormData()
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
    }

    private fun initData() {
        intent?.let {
            // The URL is optional: without LOAD_URL nothing loads, yet the order is still
            // registered. GAME_ORDER must be present, because the cast to GameOrderInfo fails on
            // null.
            it.getStringExtra(LOAD_URL)?.let { it1 -> wbMain.loadUrl(it1) }
            curGameOrderInfo = intent.getSerializableExtra(GAME_ORDER) as GameOrderInfo
            // The order is stored in the shared container in state INITIAL and in OrderCache. The
            // close button removes it from both.
            CheckOrderHelper.orderContainer[curGameOrderInfo.sdkOrderId] =
                CheckOrderHelper.WrittenOrder(
                    curGameOrderInfo,
                    CheckOrderHelper.OrderState.INITIAL
                )
            OrderCache.putCacheOrder(this, curGameOrderInfo)
        } ?: {
            ToastUtil.toastLong(this, "订单创建失败,请重试")
            finish()
        }()
    }

    /**
     * Back steps through WebView history. Because super is never called, a back press with no
     * history is ignored and the screen stays open.
     */
    override fun onBackPressed() {
        if (wbMain.canGoBack()) {
            wbMain.goBack()
        }
    }

    /**
     * initBase must run before initData, because initData loads into wbMain, which initBase
     * assigns.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mainView = inflateViewByXML(R2.layout.wx_activity_pay)
        setContentView(mainView)
        initBase()
        initData()
    }
}
