/*
 * Builds the shared frame for login-style screens. onCreate inflates one of two base layouts
 * depending on SDKConfig.isSetJHbg, looks up the title bar, container and version views, puts the
 * view from getContentView into rlContainer, and then calls initView. In landscape, a layout
 * listener measures the soft keyboard and pads rlBase so the form can scroll above it. Taps that
 * land outside rlBase and that no view handles hide the keyboard. getUserSuccess closes every
 * dialog and activity after handing the user to SDKPlugin.
 */
package wx.game.sdk.plugin.activity

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.base.BaseDialog
import wx.game.sdk.plugin.dialog.hint.UserDeclareDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.DisplayUtil
import wx.game.sdk.plugin.utils.InputMethodUtils
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.TimeCount
import wx.game.sdk.plugin.utils.ViewRect
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

/**
 * @Title BaseUserActivity
 * @Description 基于登录等界面的基类
 */
abstract class BaseUserActivity : BaseActivity() {
    companion object {
        const val TAG = "BaseUserActivity"
    }

    /**
     * Last keyboard height measured in landscape, in pixels. Setting the padding triggers another
     * layout pass, and this value lets that pass return early when the height has not changed.
     */
    private var lastKeyBoardHeight = 0

    private lateinit var slMain: ScrollView
    private lateinit var rlBase: RelativeLayout

    lateinit var rlContainer: RelativeLayout
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    lateinit var ivRight: ImageView
    var timeCount: TimeCount? = null

    /**
     * 根容器
     */
    lateinit var mainView: RelativeLayout
    lateinit var tvSdkVersion: TextView

    /**
     * @Description 设置具体布局
     */
    private fun initContainer() {
        // A null view leaves rlContainer empty. Otherwise the view fills the container's width and
        // wraps its height, so slMain can scroll it.
        getContentView()?.let {
            it.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            rlContainer.addView(it)
        }
    }

    /**
     * @param view
     * @Description 布局随着弹出框改变位置
     */
    private fun changeLayoutWithInput(view: ViewGroup) {
        // Runs on every layout pass and schedules a check on the main looper 50 ms later, so the
        // visible frame is read after it has settled.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val mHandler = Handler(getActivity().mainLooper)
            val r = Runnable {
                if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                    val screenHeight = DisplayUtil.getRealHeight(this)
                    LogUtil.i(TAG, "screenHeight:$screenHeight")
                    val r = Rect()
                    view.getWindowVisibleDisplayFrame(r)
                    LogUtil.i(TAG, "r:" + r.left + "  " + r.top + "  " + r.right + "  " + r.bottom)
                    // Example: a real height of 1080 and a visible frame from top 0 to bottom 480
                    // give 600, so rlBase gets 600 px of bottom padding.
                    val keyboardHeight = screenHeight - (r.bottom - r.top) //计算软件盘高度
                    LogUtil.i(TAG, "keyboardHeight:$keyboardHeight")
                    if (keyboardHeight == lastKeyBoardHeight) {
                        return@Runnable
                    }
                    lastKeyBoardHeight = keyboardHeight
                    // Heights of 100 px or less count as no keyboard: the padding is cleared and
                    // slMain jumps back to the top.
                    if (keyboardHeight > 100) {
                        view.setPadding(0, 0, 0, keyboardHeight)
                    } else {
                        view.setPadding(0, 0, 0, 0)
                        slMain.fullScroll(ScrollView.FOCUS_UP)
                    }
                }
            }
            mHandler.postDelayed(r, 50)
        }
    }

    /**
     * @param event
     * @Description 判断点击事件是否在弹出框外面，关闭键盘
     */
    private fun isOutOfBounds(v: View, event: MotionEvent): Boolean {
        // Raw coordinates are relative to the screen, which matches getLocationOnScreen below.
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        LogUtil.i(TAG, "event x:$x y:$y")
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val dialogRect = ViewRect(
            top = location[1],
            left = location[0],
            right = location[0] + v.width,
            bottom = location[1] + v.height
        )
        LogUtil.i(TAG, "dialogRect  :" + dialogRect.top + "  " + dialogRect.left + " " + dialogRect.right + " " + dialogRect.bottom)
        // Edges count as inside. With v at left 100 and width 400, x = 500 is inside and x = 501
        // is outside.
        return x > dialogRect.right || x < dialogRect.left || y > dialogRect.bottom || y < dialogRect.top
    }

    fun showDeclare() {
        ivRight.setShow(true)
        ivRight.setImageResource(ResourceUtil.getDrawableId(this, R2.drawable.wx_dl_wenhao))
        // Each click opens a new UserDeclareDialog. A null view passed to the callback opens
        // nothing.
        ivRight.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    UserDeclareDialog(this@BaseUserActivity).showDialog()
                }
            }
        })
    }

    /**
     * Java callers also get an overload without pwd, which then defaults to an empty string.
     */
    @JvmOverloads
    fun getUserSuccess(userInfo: UserInfo, pwd: String = "") {
        // Dialogs are dismissed first, then the user and password are stored, and only then is
        // finishAll called.
        BaseDialog.dismissAll()
        SDKPlugin.getInstance().setUserInfo(userInfo, pwd)
        wx.game.sdk.plugin.base.BaseActivity.finishAll()
    }

    fun initTimer(btnGetCode: Button) {
        timeCount = TimeCount(this, btnGetCode)
    }

    /**
     * @return android.view.View
     * @Description 设置子界面
     */
    abstract fun getContentView(): View?

    open fun initView() {}

    /**
     * @Description 初始化值
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SDKConfig.isSetJHbg) {
            mainView = ResourceUtil.inflateViewByXML(this, R2.layout.wx_activity_jh_base_view) as RelativeLayout
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen)
            openFullScreenModel()
        } else {
            mainView = ResourceUtil.inflateViewByXML(this, R2.layout.wx_activity_base_view) as RelativeLayout
        }
        // These lookups must come before initContainer and initView, which read rlContainer and
        // the other lateinit fields.
        slMain = mainView.findViewByNameFromOneself(R2.id.wx_sl) as ScrollView
        rlBase = mainView.findViewByNameFromOneself(R2.id.wx_ll_base) as RelativeLayout
        rlContainer = mainView.findViewByNameFromOneself(R2.id.wx_rl_container) as RelativeLayout
        tvTitle = mainView.findViewByNameFromOneself(R2.id.wx_tv_title) as TextView
        ivLeft = mainView.findViewByNameFromOneself(R2.id.wx_iv_left) as ImageView
        ivRight = mainView.findViewByNameFromOneself(R2.id.wx_iv_right) as ImageView
        tvSdkVersion = mainView.findViewByNameFromOneself(R2.id.wx_sdk_version) as TextView
        tvSdkVersion.text = SDKPlugin.getInstance().getSdkInfoText()
        initContainer()
        setContentView(mainView)
        initView()
        // When the activity is shown as a dialog, touches outside its window do not finish it.
        setFinishOnTouchOutside(false)
        changeLayoutWithInput(rlBase)
    }

    override fun onResume() {
        super.onResume()
        // Fires rlBase's click listener, if one is set, each time the activity comes back to the
        // foreground.
        rlBase.performClick()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Activity.onTouchEvent only receives touches that no view consumed, so taps on the form's
        // own fields never reach this check.
        if (isOutOfBounds(rlBase, ev)) {
            InputMethodUtils.hideSoftInput(this, mainView)
        }
        return super.onTouchEvent(ev)
    }
}
