/*
 * Hosts a WXWebView supplied by the subclass inside the wx_activity_web layout, with a title bar
 * and a progress bar. initBase wires the title views, inserts the web view and registers this
 * activity as its listener before subclasses run initView. The listener callbacks drive the
 * progress bar and the title. Back presses walk the web history first, and lifecycle hooks pause
 * WebView timers and detach the view.
 */
package wx.game.sdk.plugin.activity

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import wx.game.sdk.plugin.utils.AndroidBug5497Workaround
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.widget.WXWebView

/**
 * @Title BaseWebViewActivity
 * @Description 公告和公步通信及调用的界面基类
 */
abstract class BaseWebViewActivity : BaseActivity(), WXWebView.WXWebViewClientListener {
    companion object {
        const val TAG = "BaseWebViewActivity"
        /**
         * Corner radius in dp, converted to pixels before it is applied to wbMain.
         */
        const val layoutRadius = 4F
    }

    //通用的webView
    lateinit var wbMain: WXWebView
    lateinit var pBMain: ProgressBar

    lateinit var tvTitle: TextView
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView

    /**
     * 根容器
     */
    lateinit var mainView: LinearLayout

    abstract fun setWebViewTitle(): String?
    abstract fun setMainWebView(): WXWebView
    open fun initView() {}

    /**
     * @return
     * @description 获取 status_bar_height 资源的ID
     */
    private fun getStatusBarHeight(activity: Activity): Int {
        // Stays 0 when getIdentifier finds no such dimen, because it returns 0 for a missing
        // resource.
        var statusBarHeight = 0
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = activity.resources.getDimensionPixelOffset(resourceId)
        }
        return statusBarHeight
    }


    private fun initBase() {
        tvTitle = mainView.findViewByNameFromOneself("wx_tv_title") as TextView
        ivLeft = mainView.findViewByNameFromOneself("wx_iv_left") as ImageView
        ivRight = mainView.findViewByNameFromOneself("wx_iv_right") as ImageView
        wbMain = setMainWebView()
        if (wbMain.parent == null) {
            //只有在parent未存在的情况下才进行添加,避免出现java.lang.IllegalStateException: The specified child already has a parent. You must call removeView() on the child's parent first.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            wbMain.layoutParams = layoutParams
            // Index 1 places the web view after the first child, so the layout must already hold
            // at least one child or addView throws.
            mainView.addView(wbMain, 1)
        }
        pBMain = mainView.findViewByNameFromOneself("wx_progressBar") as ProgressBar
        ivLeft.setShow(false)
        ivRight.setShow(true)
        ivRight.setOnClickListener {
            finish()
        }
        // Inside apply, this refers to wbMain, so the activity has to be named explicitly as the
        // context and the listener.
        wbMain.apply {
            setRadius(SizeUtil.dip2px(this@BaseWebViewActivity, layoutRadius))
            setWXWebViewClientListener(this@BaseWebViewActivity)
            setShow(true)
            requestFocus()
        }
    }

    override fun onBackPressed() {
        // Back steps through the page history before it can close the activity.
        if (wbMain.canGoBack()) {
            wbMain.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = ResourceUtil.inflateViewByXML(this, "wx_activity_web") as LinearLayout
        // initBase needs mainView set, and it must run before initView, which may use wbMain and
        // the title views.
        setContentView(mainView)
        initBase()
        initView()
        AndroidBug5497Workaround.assistActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching wbMain lets a view that setMainWebView returns again be added to a later
        // layout, in line with the parent check in initBase.
        mainView.removeView(wbMain)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        LogUtil.i(TAG, "网页加载完毕")
        // onPageStarted shows the bar again on the next load.
        pBMain.setShow(false)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        LogUtil.i(TAG, "BaseWebViewActivity 加载进度:$newProgress")
        pBMain.progress = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        // The page title is used only when setWebViewTitle is empty and the page title is not.
        // Otherwise the current text stays.
        if (!TextUtils.isEmpty(setWebViewTitle())) {
            tvTitle.text = setWebViewTitle()
        } else if (!TextUtils.isEmpty(title)) {
            tvTitle.text = title
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        pBMain.setShow(true)
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, not only wbMain.
     */
    override fun onPause() {
        super.onPause()
        //暂停时停止 WebView 的 timer
        wbMain.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        //当系统调用onResume()的时候恢复timer
        wbMain.resumeTimers()
    }
}
