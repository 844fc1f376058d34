/*
 * Shows a draggable floating ball with a pop-out menu in a child window over one Activity, kept as
 * a single shared instance. initFloatSetting must run first: it binds the Activity, builds window
 * params from saved or default coordinates, inflates and wires the views and starts the 3-second
 * half-hide timer; only then may addFloatView, updateFloatView and removeFloatView be called.
 * Touches move the window by editing mWMParams.x/y and calling updateFloatView, and on release
 * kickFloatPosition animates x to the nearer edge. A Handler message, armed after each add or
 * snap, switches the ball to its edge image; a touch or opening the menu removes it.
 */
package wx.game.sdk.plugin.floating.ball

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import wx.game.sdk.plugin.GameSdk
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

/**
 * desc: 悬浮球界面实现类
 * 提供展开/隐藏接口，负责悬浮窗UI部分操作
 * 1、先使用initFloatSetting接口初始化页面,初始化参数添加宿主页面 activity
 * 2、调用 addFloatView 方法，展示悬浮窗UI
 * 3、调用 removeFloatView 移除悬浮球页面
 * 4、FloatTouchListener-> ActionMove -> 改变其x,y的位置
 */
class FloatingBall private constructor() {

    /**
     * Host Activity, replaced on every initFloatSetting call, so the shared instance works against
     * the Activity most recently passed in.
     */
    private lateinit var mActivity: Activity

    private lateinit var mWM: WindowManager
    /**
     * Params of the ball window; x and y are pixel offsets from the top-left corner and are
     * changed in place by dragging and by the snap animation.
     */
    private lateinit var mWMParams: WindowManager.LayoutParams
    /**
     * Screen size in pixels from getScreenSize; every left/right decision compares against
     * mWidthPixels / 2.
     */
    private var mWidthPixels = 0
    private var mHeightPixels = 0
    /**
     * Orientation captured at init; removeFloatView saves the position only while the current
     * orientation still equals it.
     */
    private var orientation = 0
    //悬窗容器
    private lateinit var mFloatContentView: FrameLayout
    //浮窗主图标
    private lateinit var mFloatBall: ImageView
    //图标容器
    private lateinit var mFloatBallParent: FrameLayout
    /**
     * Menu row beside the ball; its GONE visibility is what hideMenu checks to return early.
     */
    private lateinit var mFloatBallMenu: LinearLayout
    //icon 列表
    private lateinit var mViewNotice: View//平台公告
    private lateinit var mViewService: View//客服中心
    private lateinit var mViewAccount: View//用户中心
    private lateinit var mViewActivity: View//游戏活动
    private lateinit var mViewShare: View//社区分享
    private lateinit var mViewMore: View

    //记住拖动前的坐标值
    var downX = 0f
    /**
     * Raw screen coordinates at ACTION_DOWN, left unchanged through the gesture so the release can
     * be compared against the touch slop.
     */
    var downY = 0f

    /**
     * Snap animation length in milliseconds.
     */
    private var adjustTime = 1000L //设置动画时间
    /**
     * Tension for OvershootInterpolator, so the window briefly passes the target x before settling
     * on it.
     */
    private var interpolator = 3.0f //插值器
    private var firstAutoShowMenu = false //悬浮球第一次自动展开过吗
    private lateinit var kickBackAnimator: ValueAnimator// 回弹时的动画
    /**
     * True between a successful addView and removeFloatView; addFloatView skips when true and
     * updateFloatView skips when false.
     */
    var isShow = false//是否显示
    private var isMenuShow: Boolean = false//目录是否展开
    /**
     * Delay before BALL_SUBTRANSPARENT is delivered: 3000 ms.
     */
    private val halfBallTime = 3 * 1000L

    /**
     * Handler on the Activity's main looper, created in initFloatView; it carries the half-hide
     * message and the 200 ms re-enable posted by hideMenu.
     */
    private lateinit var mHandler: Handler
    /**
     * Platform touch slop in pixels; a release farther than this from the press on either axis
     * counts as a drag.
     */
    private var mTouchSlop: Int = 0//滑动阈值
    /**
     * Last raw touch point during a drag, reset after every move so each ACTION_MOVE applies only
     * the change since the previous event.
     */
    var startX = 0f
    var startY = 0f
    private var isHandleBall = false


    companion object {
        const val TAG = "FloatingBall"
        const val FLOAT_LAYOUT_ID = "wx_view_float"
        const val LQ_ICON = "wx_ic_logo"
        /**
         * Resolved once, when the companion is first used, through the application from GameSdk,
         * which must be available at that moment.
         */
        val DEFAULT_BALL_ID = ResourceUtil.getDrawableId(GameSdk.getApplication(), LQ_ICON)
        const val WX_BALL_LEFT = "wx_ball_left"
        const val WX_BALL_RIGHT = "wx_ball_right"

        const val MARGIN_SIZE = 40f
        const val WINDOW_SIZE = 40f

        private const val BALL_SUBTRANSPARENT = 10001//悬浮球变半透明的what
        private const val POSTION_TAG = "POSTION_TAG"

        /**
         * Created on first access under a lock; its state carries over between Activities until
         * initFloatSetting runs again.
         */
        val instance: FloatingBall by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatingBall()
        }
    }

    /**
     * 初始化 悬浮球UI
     *
     * @param activity 传入具体Activity生命周期相关
     */
    fun initFloatSetting(activity: Activity) {
        // Order matters: window params must exist before the animator reads mWMParams.x, and the
        // Handler is built inside initFloatView before anything posts to it.
        mActivity = activity
        initWindowSetting()
        initFloatView()
        initFloatAnimator()
        initBallState()
    }

    fun initBallState() {
        // Marks the ball as not added and the menu as closed; addFloatView needs isShow false to
        // add the view.
        isShow = false
        isMenuShow = false
    }


    private fun initFloatAnimator() {
        // Built but not started here; it gives the touch listener and removeFloatView an animator
        // to query before the first snap, and kickFloatPosition replaces it.
        kickBackAnimator = ValueAnimator.ofFloat(mWMParams.x.toFloat(), 0f)
        kickBackAnimator.duration = adjustTime
        kickBackAnimator.interpolator = OvershootInterpolator(interpolator)
        kickBackAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mWMParams.x = value.toInt()//设置浮窗坐标
            updateFloatView()
        }
    }

    private fun initWindowSetting() {
        // 获取WindowManager
        mWM = mActivity.windowManager
        getScreenSize()

        mWMParams = WindowManager.LayoutParams()
        // 设置window type
        mWMParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        // 设置图片格式，效果为背景透明
        mWMParams.format = PixelFormat.RGBA_8888
        // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作），并开启硬件加速
        mWMParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        // 以屏幕左上角为坐标原点
        mWMParams.gravity = Gravity.LEFT or Gravity.TOP
        // The width follows the content as the menu opens and closes.
        mWMParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        // Fixed height of 40 dp; the same 40 dp is used as the ball width when placing it at the
        // right edge below.
        mWMParams.height = SizeUtil.dip2px(mActivity, WINDOW_SIZE)

        // The saved x only picks a side: anything left of centre becomes 0, the rest becomes the
        // right edge minus 40 dp. Example: width 1080 px with 40 dp as 120 px turns a saved 700
        // into 960.
        mWMParams.x = PreferencesUtil.getInt(mActivity, "lastX", mWidthPixels - SizeUtil.dip2px(mActivity, WINDOW_SIZE))
        if ( mWMParams.x < mWidthPixels / 2) {
            mWMParams.x=0
        }else{
            mWMParams.x = mWidthPixels - SizeUtil.dip2px(mActivity, WINDOW_SIZE)
        }

        mWMParams.y = PreferencesUtil.getInt(mActivity, "lastY", (mHeightPixels - mWMParams.height) / 2)
        // A saved y outside 0..mHeightPixels falls back to vertical centre, e.g. (2400 - 120) / 2
        // = 1140 for a 2400 px height.
        if (mWMParams.y < 0 || mWMParams.y > mHeightPixels) {
            mWMParams.y = (mHeightPixels - mWMParams.height) / 2
        }
        mTouchSlop = ViewConfiguration.get(mActivity).scaledTouchSlop
        LogUtil.i(TAG, "initParams--x: " + mWMParams.x)
        LogUtil.i(TAG, "initParams--y: " + mWMParams.y)
    }

    private fun initFloatView() {
        // Views are found by resource name in the inflated layout; a missing name or a view of
        // another type throws at the cast.
        mFloatContentView = ResourceUtil.inflateViewByXML(mActivity, FLOAT_LAYOUT_ID) as FrameLayout

        mFloatBall = findViewByNameFromOneself(mFloatContentView, "wx_iv_float") as ImageView
        mFloatBallMenu = findViewByNameFromOneself(mFloatContentView, "wx_ll_menu") as LinearLayout
        mViewNotice = findViewByNameFromOneself(mFloatContentView, "wx_ll_notice")
        mViewService = findViewByNameFromOneself(mFloatContentView, "wx_ll_service")
        mViewAccount = findViewByNameFromOneself(mFloatContentView, "wx_ll_account")
        mViewActivity = findViewByNameFromOneself(mFloatContentView, "wx_ll_activity")
        mViewShare = findViewByNameFromOneself(mFloatContentView, "wx_ll_share")
        mViewMore = findViewByNameFromOneself(mFloatContentView, "wx_ll_more")
        mFloatBallParent = findViewByNameFromOneself(mFloatContentView, "wx_fl_float_parent") as FrameLayout
        mFloatBall.setImageResource(DEFAULT_BALL_ID)

        mFloatBall.setOnClickListener(FloatViewClick())
        mFloatBall.setOnTouchListener(FloatTouchListener())
        // Created before sendBallMsg below, which posts to it.
        mHandler = Handler(mActivity.mainLooper, FloatHandleCallback())
        setShow(mFloatBallMenu,false)

        // Measures the content with no size limits while it is still detached from any window.
        mFloatContentView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // No background while the menu is closed; showMenu sets wx_menu_bg and hideMenu clears it.
        mFloatContentView.setBackgroundResource(0)
        setBallImage(true)
        // Arms the timer before the view is added; if it fires then, hideMenu returns at once
        // since the menu is GONE, and only the image and gravities change.
        sendBallMsg()
        initViewSetting()

    }

    private fun initViewSetting() {
        // Each item closes the menu; only account and service call into GameSdk, and hideMenu then
        // snaps the ball to an edge.
        mViewNotice.setOnClickListener {
            hideMenu()
        }

        mViewAccount.setOnClickListener {
            GameSdk.openUserCenter(mActivity)
            hideMenu()
        }

        mViewService.setOnClickListener {
            GameSdk.openUserServer(mActivity)
            hideMenu()
        }

        mViewMore.setOnClickListener {
            hideMenu()
        }

        mViewShare.setOnClickListener {
            hideMenu()
        }

        mViewActivity.setOnClickListener {
            hideMenu()
        }
        // Notice, activity, share and more are hidden, so account and service are the visible
        // entries.
        setShow(mViewNotice,false)

        setShow(mViewActivity,false)

        setShow(mViewShare,false)
        setShow(mViewMore,false)
    }

    private fun getScreenSize() {
        val metric = DisplayMetrics()
        // The navigation bar height from SizeUtil is added to the height in portrait and to the
        // width in landscape.
        mWM.defaultDisplay.getMetrics(metric)
        orientation = mActivity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mWidthPixels = metric.widthPixels
            mHeightPixels = metric.heightPixels + SizeUtil.getNavigationBarHeight(mActivity)
        } else {
            mHeightPixels = metric.heightPixels
            mWidthPixels = metric.widthPixels + SizeUtil.getNavigationBarHeight(mActivity)
        }
        LogUtil.i(TAG, "屏幕宽:$mWidthPixels,高:$mHeightPixels")
    }


    /**
     * 添加悬浮窗
     */
    fun addFloatView() {
        // Skips a second add while shown and any add once the Activity is finishing; if addView
        // throws, the error is logged and isShow stays false.
        if (!activityIsAvailable() || isShow) {
            return
        }

        try {
            LogUtil.i(TAG, "添加悬浮球")
            mWM.addView(mFloatContentView, mWMParams)
            isShow = true
            mFloatBall.isEnabled = true
            // Re-arms the half-hide timer on each add.
            sendBallMsg()
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            e.printStackTrace()
        }
    }

    /**
     * 更新悬浮窗
     */
    fun updateFloatView() {
        // Every drag step and animation frame lands here; before addFloatView or after removal it
        // only leaves the change in mWMParams.
        if (!activityIsAvailable() || !isShow) {
            return
        }

        try {
            mWM.updateViewLayout(mFloatContentView, mWMParams)
            isShow = true
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            e.printStackTrace()
        }

    }

    /**
     * 移除悬浮窗
     */
    fun removeFloatView(activity: Activity) {
        // Position is saved before the view goes away; the orientation check keeps coordinates
        // measured on one screen shape from being restored on the other.
        if (!isShow) return
        try {
            val currentOrientation = activity.resources.configuration.orientation//判断当前横竖屏方向

            if (currentOrientation == orientation) {//判断上个界面的方向和当前界面方向是否一致，一致再记录位置
                PreferencesUtil.put(activity, "lastX", mWMParams.x)//记录当前的悬浮球位置
                PreferencesUtil.put(activity, "lastY", mWMParams.y)
            }

            // Stops a running snap so its frames stop moving the window being removed.
            if (kickBackAnimator.isRunning) {
                kickBackAnimator.cancel()
            }

            removeBallMsg()
            // removeViewImmediate detaches at once rather than on a later frame, so the view can
            // be added again straight away.
            mWM.removeViewImmediate(mFloatContentView)
            isShow = false
            isMenuShow = false
            LogUtil.i(TAG, "移除悬浮球")
        } catch (e: Exception) {
            LogUtil.e(TAG, e)
            e.printStackTrace()
        }

    }

    private fun activityIsAvailable(): Boolean {
        return !mActivity.isFinishing
    }

    private fun floatBallIsLeft(): Boolean {
        // Uses the window's left x against half the screen width, while kickFloatPosition uses the
        // ball's centre.
        return mWMParams.x < mWidthPixels / 2
    }

    //自主回弹
    private fun kickFloatPosition() {
       // A snap already running is left to finish, not restarted.
       if(kickBackAnimator.isRunning){return}
        // Example: screen 1080 px, ball 120 px; x = 400 gives middle 460 < 540, so it slides to 0;
        // x = 500 gives 560, so it slides to 960.
        val middle = mWMParams.x + mFloatBall.width / 2
        val x: Int = if (middle < mWidthPixels / 2) {  // 靠左吸附
            0
        } else { // 靠右吸附
            mWidthPixels-mFloatBall.width
        }
        // A new animator is built each time because start and target change with every release.
        kickBackAnimator = ValueAnimator.ofFloat(mWMParams.x.toFloat(), x.toFloat())
        kickBackAnimator.duration = adjustTime
        kickBackAnimator.interpolator = OvershootInterpolator(interpolator)
        kickBackAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            mWMParams.x = value.toInt()//设置浮窗坐标
            updateFloatView()
        }

        kickBackAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // When the snap ends, the 3 s timer starts again so the ball later turns half-hidden
            // at its edge; not while the menu is open, since the fade would close it.
            override fun onAnimationEnd(animation: Animator) {
                if (!isMenuShow) sendBallMsg()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        kickBackAnimator.start()
    }

    /**
     * 展开菜单
     */
    private fun showMenu() {
        try {
            LogUtil.i(TAG, "showMenu")
            // Margins and gravities follow the ball's current side before the menu appears, so the
            // menu opens toward the middle of the screen.
            refreshLayoutParams()
            mFloatContentView.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "wx_menu_bg"))
            setShow(mFloatBallMenu,true)
            updateFloatView()
            isMenuShow = true
            // The half-hide timer is removed while the menu is open.
            removeBallMsg()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 隐藏菜单
     */
    private fun hideMenu() {
        try {
            LogUtil.i(TAG, "hideMenu")
            // When the menu is already GONE, repeated calls neither disable the ball nor start
            // another snap.
            if (mFloatBallMenu.visibility == View.GONE) {
                return
            }
            setShow(mFloatBallMenu,false)
            isMenuShow = false
            mFloatContentView.setBackgroundResource(0)
            // The ball ignores clicks for 200 ms after the menu closes, until the Handler
            // re-enables it.
            mFloatBall.isEnabled = false
            LogUtil.i(TAG, "mFloatBall.isEnabled = false")
            mHandler.postDelayed({
                mFloatBall.isEnabled = true
                LogUtil.i(TAG, "mFloatBall.isEnabled = true")
            }, 200)
            // Closing the menu snaps the ball to the nearer edge; the snap's end then re-arms the
            // half-hide timer.
            kickFloatPosition()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the menu by isMenuShow; clicks arrive only when the touch listener left the release
     * as an up event.
     */
    inner class FloatViewClick : View.OnClickListener {
        override fun onClick(view: View) {
            LogUtil.i(TAG, "float ball onClick")
            val menuShow = isMenuShow
            if (menuShow)
                hideMenu()
            else if (!menuShow)
                showMenu()
        }
    }

    private fun sendBallMsg(): Boolean {
        // Posts BALL_SUBTRANSPARENT after 3000 ms; calling it again without removeBallMsg queues
        // another copy.
        return mHandler.sendEmptyMessageDelayed(BALL_SUBTRANSPARENT, halfBallTime)
    }

    private fun removeBallMsg() {
        if (mHandler.hasMessages(BALL_SUBTRANSPARENT)) {
            mHandler.removeMessages(BALL_SUBTRANSPARENT)
            LogUtil.i(TAG, "remove handler what $BALL_SUBTRANSPARENT")
        }
    }

    inner class FloatHandleCallback : Handler.Callback {
        /**
         * Returning false lets the Handler's own handleMessage run after this callback.
         */
        override fun handleMessage(msg: Message): Boolean {
            LogUtil.i(TAG, "接收handler what :" + msg.what)
            if (msg.what == BALL_SUBTRANSPARENT) {
                setBallImage(false)
            }
            return false
        }

    }

    private fun refreshLayoutParams() {
        // 更换菜单的 margin，以及菜单、浮窗父窗口和悬浮球ImageView 的 gravity
        val margin = SizeUtil.dip2px(mActivity, MARGIN_SIZE)
        // menu
        var layoutParam = mFloatBallMenu.layoutParams as FrameLayout.LayoutParams
        layoutParam.setMargins(if (floatBallIsLeft()) margin else 0, 0, if (floatBallIsLeft()) 0 else margin, 0)
        layoutParam.gravity = if (floatBallIsLeft()) Gravity.LEFT else Gravity.RIGHT
        mFloatBallMenu.layoutParams = layoutParam
        // root
        layoutParam = mFloatBallParent.layoutParams as FrameLayout.LayoutParams
        layoutParam.gravity = if (floatBallIsLeft()) Gravity.LEFT else Gravity.RIGHT
        mFloatBallParent.layoutParams = layoutParam
        // ball
        layoutParam = mFloatBall.layoutParams as FrameLayout.LayoutParams
        layoutParam.gravity = if (floatBallIsLeft()) Gravity.LEFT else Gravity.RIGHT
        mFloatBall.layoutParams = layoutParam
    }

    /**
     * 悬浮球touch事件
     */
    inner class FloatTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // Any touch stops a running snap; the release starts a fresh one.
            if (kickBackAnimator.isRunning) kickBackAnimator.cancel()
            removeBallMsg()//解决处于中间状态还出现在屏幕边缘隐藏状态
            event?.let {
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        LogUtil.i(TAG, "----down---")
                        isHandleBall = true

                        // Pressing restores the full logo at once.
                        setBallImage(true)
                        startX = it.rawX
                        startY = it.rawY
                        downX = it.rawX
                        downY = it.rawY
                        LogUtil.i(POSTION_TAG, "startX:$startX startY:$startY")
                    }
                    MotionEvent.ACTION_MOVE -> {
                        LogUtil.i(TAG, "---move--")
                        isHandleBall = true
                        LogUtil.i(POSTION_TAG, "rawX:${it.rawX} rawY:${it.rawY}")
                        // Example: startX 100 and rawX 130 shift the window 30 px right, then
                        // startX becomes 130; fractions are dropped by toInt.
                        val movedX = it.rawX - startX
                        val movedY = it.rawY - startY
                        mWMParams.x += movedX.toInt()
                        mWMParams.y += movedY.toInt()
                        updateFloatView()

                        startX = it.rawX
                        startY = it.rawY

                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        LogUtil.i(TAG, "触发事件--- up or cancel")
                        isHandleBall = false
                        val currentTouchX = it.rawX
                        val currentTouchY = it.rawY
                        // A release past the touch slop from the press ends a drag: the view gets
                        // it as a cancel, so no click toggles the menu.
                        if (Math.abs(currentTouchX - downX) > mTouchSlop || Math.abs(currentTouchY - downY) > mTouchSlop) {
                            it.action = MotionEvent.ACTION_CANCEL
                        }
                        kickFloatPosition()
                    }
                    else -> {
                        LogUtil.i(TAG, "onTouchError")
                    }
                }
            }
            // Returning false lets the ImageView handle the event too, so a short tap still
            // reaches FloatViewClick.
            return false
        }
    }

    /**
     * With true the logo returns; with false the menu closes, WX_BALL_RIGHT is shown on the left
     * half and WX_BALL_LEFT on the right, and gravities are refreshed for that side.
     */
    private fun setBallImage(default: Boolean) {
        if (default) {
            mFloatBall.setImageResource(ResourceUtil.getDrawableId(mActivity, LQ_ICON))
        } else if (!default) {
            hideMenu()
            mFloatBall.setImageResource(ResourceUtil.getDrawableId(mActivity, if (floatBallIsLeft()) WX_BALL_RIGHT else WX_BALL_LEFT))
            refreshLayoutParams()
        }
    }

}
