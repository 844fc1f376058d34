/*
 * Provides the shared frame for the SDK user dialogs. onCreate inflates a base layout with a
 * scroll view, title bar, left and right icons and a switch view, puts the subclass's
 * getContentView() result into rlContainer, sizes the window and hooks keyboard tracking, then
 * calls initView so subclasses can use every frame field. When the keyboard opens, the focused
 * text field is scrolled above it, and touches outside rlBase hide the keyboard. A TimeCount made
 * by initTimer is finished on dismiss.
 */
package wx.game.sdk.plugin.dialog.user

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.dialog.hint.UserDeclareDialog
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.TimeCount
import wx.game.sdk.plugin.utils.ViewRect
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

/**
 *  Dialog 的基类
 */
@Suppress("JoinDeclarationAndAssignment")
abstract class BaseViewDialog(context: Context, styleId: String = "wx_dialog_user_style") : BaseDialog(context, styleId) {


    /**
     * Called once from initContainer during onCreate, before initView; a null result leaves the
     * container empty.
     */
    abstract fun getContentView(): View?

    /** 需要初始化时重写 只在onCreate()方法中调用 */
    open fun initView() {}

    /**
     * These lateinit fields are set in onCreate, so calling showDeclare, switchUser or
     * setContainerExpandHegiht before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mainView: View
    private lateinit var slMain: ScrollView
    private lateinit var rlBase: RelativeLayout
    lateinit var rlContainer: RelativeLayout
    lateinit var tvTitle: TextView
    lateinit var ivLeft: ImageView
    lateinit var ivRight: ImageView
    /**
     * Last keyboard height measured by the layout listener, starting at 0; a repeated equal value
     * skips any scrolling.
     */
    private var lastKeyBoardHeight = 0

    lateinit var viewSwitch: View

    /**
     * Reveals the right icon with the declaration drawable; each accepted click opens a new
     * UserDeclareDialog.
     */
    fun showDeclare() {
        setShow(ivRight, true)
        ivRight.setImageResource(ResourceUtil.getDrawableId(context, R2.drawable.wx_ic_declare))
        ivRight.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v == null) return
                UserDeclareDialog(context).showDialog()
            }
        })
    }

    /**
     * 设置切换用户按钮
     * @param changUser 跳转用户切换页面
     */
    fun switchUser(changUser: () -> Unit) {
        // The back arrow is hidden so the switch view takes its place; the callback runs on each
        // accepted click.
        setShow(ivLeft, false)
        setShow(viewSwitch, true)
        viewSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    changUser.invoke()
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainView = ResourceUtil.inflateViewByXML(getmContext(), "wx_dialog_base_view")
        slMain = findViewByNameFromOneself(mainView, "wx_sl") as ScrollView
        rlBase = findViewByNameFromOneself(mainView, "wx_ll_base") as RelativeLayout
        rlContainer = findViewByNameFromOneself(mainView, "wx_rl_container") as RelativeLayout
        tvTitle = findViewByNameFromOneself(mainView, "wx_tv_title") as TextView
        ivLeft = findViewByNameFromOneself(mainView, "wx_iv_left") as ImageView
        ivRight = findViewByNameFromOneself(mainView, "wx_iv_right") as ImageView
        // Unlike the lookups above, this one goes through an R2.id constant rather than a literal
        // name.
        viewSwitch = findViewByNameFromOneself(mainView, R2.id.wx_ll_switch) as View

        // Order matters: the container is filled before setContentView, and initView runs last so
        // subclasses see both frame fields and their own content.
        initContainer()
        setContentView(mainView)
        // Outside touches do not dismiss; onTouchEvent hides the keyboard instead.
        setCanceledOnTouchOutside(false)
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        val lp = window?.attributes
        // Fixed size: 328 dp wide by 320 dp high, converted to pixels.
        lp?.width = SizeUtil.dip2px(context, WINDOW_WIDTH)
        lp?.height = SizeUtil.dip2px(context, 320f)
        window?.attributes = lp
        val activity = SDKPlugin.getInstance().gameActivity
        // The game activity supplies the main looper for the delayed checks and the status-bar
        // height used in the scroll amount.
        changeLayoutWithInput(activity, slMain, this)
        initView()
    }


    private fun initContainer() {
        val contentView = getContentView()

        // Height wraps the content; setContainerExpandHegiht can later replace it with a fixed
        // pixel height.
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        if (contentView != null) {
            contentView.layoutParams = params
            rlContainer.addView(contentView)
        }
    }


    /**
     *@param isExpand 是否展开
     *  @param expandHeight 展开的高度 、dp
     */
    fun setContainerExpandHegiht(isExpand: Boolean, expandHeight: Float = 0f) {
        // Base height in pixels from the dimen resource; both branches use it as the starting
        // point.
        val height = ResourceUtil.getDimen(context, R2.dimen.wx_content_base_height)

        if (isExpand) {
            // Expanding by 0 dp returns early and leaves the current height untouched, rather than
            // resetting it.
            if (expandHeight == 0f) {
                return
            }
            // If the base is 400 px and dip2px gives 100 px for expandHeight, the container
            // becomes 400 + 100 = 500 px high.
            val contentHeight = height + SizeUtil.dip2px(context, expandHeight)
            val rlParams = rlContainer.layoutParams
            rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rlParams.height = contentHeight
            rlContainer.layoutParams = rlParams
        } else {
            // Collapsing always restores the base height, even when no expansion happened before.
            val rlParams = rlContainer.layoutParams
            rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            rlParams.height = height
            rlContainer.layoutParams = rlParams
        }
    }

    /**
     * 输入法布局随输入法变化
     */
    private fun changeLayoutWithInput(activity: Activity, mainView: ViewGroup, dialog: Dialog) {
        mainView.viewTreeObserver
                .addOnGlobalLayoutListener {
                    // Each global layout pass posts a check 50 ms later, by which point the
                    // window's visible frame reflects the keyboard.
                    Handler(activity.mainLooper)
                            .postDelayed({
                                val visibleHeight = mainView.height
                                val decorRect = Rect()
                                mainView.getWindowVisibleDisplayFrame(decorRect)
                                // The keyboard height is the visible frame height minus the scroll
                                // view height; with frame top 60, bottom 1000 and scroll height
                                // 640, it is 940 - 640 = 300.
                                val newKeyboardHeight = decorRect.bottom - decorRect.top - visibleHeight
                                if (newKeyboardHeight == lastKeyBoardHeight) {
                                    return@postDelayed
                                }
                                lastKeyBoardHeight = newKeyboardHeight

                                val edt = dialog.window?.currentFocus
                                // Scrolling happens only while a keyboard is present and the
                                // focused view is a TextView, which includes edit fields.
                                if (newKeyboardHeight > 0) {
                                    if (edt != null && edt is TextView) {
                                        // The keyboard top is the scroll view height minus the
                                        // keyboard height, compared against the field's on-screen
                                        // bottom.
                                        val keyBoardTop = visibleHeight - newKeyboardHeight
                                        val locations = IntArray(2)
                                        // 获取当前view在屏幕的位置
                                        edt.getLocationOnScreen(locations)
                                        val bottom: Int = locations[1] + edt.getHeight() // 当前输入框的底部在屏幕上的位置y坐标
                                        if (bottom > keyBoardTop) {
                                            // For example, bottom 500, keyboard top 320 and status
                                            // bar 60 give 500 - 320 - 60 + 40 = 160.
                                            val dy = bottom - keyBoardTop - getStatusBarHeight(activity) + OFFSET
                                            // Only a ScrollView can scroll here; any other
                                            // ViewGroup is left as is.
                                            if (mainView is ScrollView) {
                                                mainView.smoothScrollBy(0, dy)
                                            }
                                        }
                                    }
                                }
                            }, 50)
                }
    }

    /**
     * Reads the system "status_bar_height" dimen; 0 is returned when that resource is not found.
     */
    private fun getStatusBarHeight(activity: Activity): Int {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = 0
        if (resourceId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelOffset(resourceId)
        }
        return statusBarHeight
    }

    /**
     * 判断触摸的 点 是否在Dialog主区域窗体的上面 如果 不是 则 关闭 键盘
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Bounds are taken from rlBase, the main panel, not from the whole window.
        if (isOutOfBounds(rlBase, event)) {
            hideInput()
        }

        // The event still reaches the normal Dialog handling after the keyboard is hidden.
        return super.onTouchEvent(event)
    }

    /**
     * 判断 触摸的点是否在 Dialog 区域内
     * @param view Dialog 中的 view
     * @param event  触摸事件
     * @return
     */
    private fun isOutOfBounds(view: View, event: MotionEvent): Boolean {
        // Raw screen coordinates are used so they match the view's getLocationOnScreen position.
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        LogUtil.i(TAG, "event x:$x y:$y")
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = ViewRect(location[1], location[0], location[0] + view.width, location[1] + view.height) // 获取控件在屏幕中的位置
        LogUtil.i(TAG, "dialogRect  :${rect.top}  ${rect.left} ${rect.right} ${rect.bottom}")
        // A point lying exactly on an edge counts as inside.
        return x > rect.right || x < rect.left || y > rect.bottom || y < rect.top
    }

    /**
     * 隐藏输入法
     */
    private fun hideInput() {
        // Any exception from the input method service is printed and ignored, so a touch never
        // fails here.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null && isShowing) {
                // The keyboard is hidden only while the dialog is showing and the input method is
                // active.
                if (imm.isActive && window != null) {
                    imm.hideSoftInputFromWindow(window!!.decorView.windowToken, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Stays null until initTimer runs; each call replaces the previous timer without finishing it.
     */
    var timeCount: TimeCount? = null

    override fun dismiss() {
        super.dismiss()
        // Calls onFinish on the timer after dismissing, so a countdown button is wrapped up along
        // with the dialog.
        timeCount?.onFinish()
    }

    /** 创建 获取验证码 按钮的倒计时
     * @param btnGetCode 计时想要展示到的控件。
     */
    fun initTimer(btnGetCode: Button) {
        // Only creates the timer bound to the button; this class never starts it.
        timeCount = TimeCount(context, btnGetCode)
    }

    companion object {
        const val TAG = "BaseViewDialog"
        /**
         * Window width in dp, converted to pixels in onCreate.
         */
        const val WINDOW_WIDTH = 328F
        /**
         * Extra pixels added to the scroll distance so the field ends up a little above the
         * keyboard.
         */
        const val OFFSET = 40
    }
}
