/*
 * Shows the personal-center dialog. It inflates the layout, fixes the window size, and wires each
 * button to open a follow-up dialog, which it picks by checking the current user info held by
 * SDKPlugin. All labels and button visibility are filled in by setUIContent, which runs once at
 * the end of onCreate. It runs again whenever a UserInfoChangeEvent arrives, but only while the
 * dialog is shown, because show registers this object with EventBus and dismiss unregisters it.
 * Subclasses can add their own changes through userDispatch, which setUIContent calls before the
 * final account-login check.
 */
package wx.game.sdk.plugin.dialog.user

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKConfig
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.TapTapManager
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.dialog.hint.CommonDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.event.EventBusUtils
import wx.game.sdk.plugin.utils.event.registerObject
import wx.game.sdk.plugin.utils.event.unregisterObject
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.isNotEmptyOrNull
import wx.game.sdk.plugin.utils.setShow

/**
 * 个人中心的基类
 */
open class UserCenterDialog(context: Context) : BaseDialog(context, R2.style.wx_dialog_user_style) {

    /**
     * These lateinit views are assigned only in onCreate, so touching them before the dialog is
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var ivRight: ImageView //关闭页面
    lateinit var viewSwitch: View //切换账号按钮
    lateinit var tvTitle: TextView //标题

    lateinit var tvAccount: TextView //显示用户名
    lateinit var tvSdkVersion: TextView //显示版本
    lateinit var btnAccountBind: Button //绑定更换手机号
    lateinit var btnChangePwd: Button //修改密码
    lateinit var btnRealName: Button //实名
    lateinit var btnPayRecord: Button //支付记录
    lateinit var btnTapBindInfo: Button //TAP绑定昵称按钮

    /**
     * Built once in onCreate and reused for every switch-account click, rather than creating a new
     * dialog each time.
     */
    lateinit var changeUserHintDialog: CommonDialog //切换账号对话框


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_user_center)
        setContentView(view)
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)

        val layoutParams = window?.attributes
        // The 328 x 310 size is given in dp and turned into pixels for this device before it is
        // written back to the window attributes.
        layoutParams?.width = SizeUtil.dip2px(getContext(), 328F)
        layoutParams?.height = SizeUtil.dip2px(getContext(), 310F)
        window?.attributes = layoutParams


        // Tapping outside does not close the dialog, so it closes only through ivRight or a
        // confirmed account switch.
        setCanceledOnTouchOutside(false)

        tvAccount = view.findViewByNameFromOneself(R2.id.wx_tv_account) as TextView
        tvSdkVersion = view.findViewByNameFromOneself(R2.id.wx_sdk_version) as TextView
        btnAccountBind = view.findViewByNameFromOneself(R2.id.wx_btn_account_bind) as Button
        btnChangePwd = view.findViewByNameFromOneself(R2.id.wx_btn_change_pwd) as Button
        btnRealName = view.findViewByNameFromOneself(R2.id.wx_btn_real_name) as Button
        btnPayRecord = view.findViewByNameFromOneself(R2.id.wx_btn_pay_record) as Button
        btnTapBindInfo = view.findViewByNameFromOneself(R2.id.wx_btn_tap_bind) as Button
        // Hidden by default; showTapUserBindInfo makes it visible only when a TapTap binding with
        // a non-empty account is found.
        setShow(btnTapBindInfo, false)
        tvTitle = view.findViewByNameFromOneself(R2.id.wx_tv_title) as TextView
        ivRight = view.findViewByNameFromOneself(R2.id.wx_iv_right) as ImageView
        viewSwitch = view.findViewByNameFromOneself(R2.id.wx_ll_switch)

        //修改密码
        btnChangePwd.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The dialog opens only when a non-null view is passed in; a null view does
                // nothing.
                if (v != null) {
                    ChangePwdByOldPwdDialog(context).showDialog()
                }
            }
        })
        //支付记录
        btnPayRecord.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    PayRecordDialog(context).showDialog()
                }
            }
        })

        //绑定实名认证或者已绑定
        btnRealName.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    //是否需要实名
                    if (TextUtils.isEmpty(SDKPlugin.getInstance().userInfo.idNum)) {
                        RealNameDialog(context).showDialog()
                    } else {
                        NameVerifiedDialog(context).showDialog()
                    }
                }
            }
        })
        //绑定手机号或者已绑定
        btnAccountBind.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) { //未绑定
                    // The same choice as for real-name: an empty mobile opens BindPhoneDialog, and
                    // a stored number opens AccountSafeDialog.
                    if (TextUtils.isEmpty(SDKPlugin.getInstance().userInfo.mobile)) {
                        BindPhoneDialog(context).showDialog()
                    } else { //已绑定
                        AccountSafeDialog(context).showDialog()
                    }
                }
            }
        })
        //账号绑定界面信息
        val btnAccountEntrance = view.findViewByNameFromOneself<View>(R2.id.wx_btn_account_center)
        btnAccountEntrance.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null)
                    BindDetailDialog2(context).showDialog()
            }
        })
        tvTitle.text = getString(R2.string.wx_self_center)
        changeUserHintDialog = CommonDialog(context).setContentChar(getString(R2.string.wx_change_user_hint))
                .setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                    override fun OnAffirmListener(dialog: Dialog?) {
                        LogUtil.d(tag, "SDK 用户中心点击切换账号")
                        // The user is marked offline first and then logged out from the game
                        // activity. After that both the hint and this dialog are closed, and this
                        // dialog's dismiss also unregisters it from EventBus.
                        SDKPlugin.getInstance().setUserOffline()
                        SDKPlugin.getInstance().logout(SDKPlugin.getInstance().gameActivity)
                        dialog?.dismiss()
                        dismiss()
                    }

                    override fun OnCancelListener(dialog: Dialog?) {
                        dialog?.dismiss()
                    }
                })
        ivRight.setOnClickListener { dismiss() }
        //切换账号
        viewSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The isShowing check stops a second click from showing the same CommonDialog
                // again while it is already open.
                if (v != null && !changeUserHintDialog.isShowing) changeUserHintDialog.showDialog()

            }
        })
        //控件状态生效
        setUIContent()

    }

    //设置控件状态
    private fun setUIContent() {
        //设置用户名称
        tvAccount.text = "用户名：" + SDKPlugin.getInstance().userInfo.username
        // The red color is applied from character index 4 onward, so the first four characters
        // keep their normal color.
        val red = ResourceUtil.getColor(context, R2.color.wx_bg_red)
        //设置实名认证内容
        if (TextUtils.isEmpty(SDKPlugin.getInstance().userInfo.idNum)) {
            val textValue: String = getString("wx_real_name_no_auth")
            btnRealName.text = AppUtil.textChangerColor(textValue, red, 4, textValue.length)
        } else {
            val textValue: String = getString("wx_real_name_auth")
            btnRealName.text = textValue
        }
        //设置绑定手机
        if (TextUtils.isEmpty(SDKPlugin.getInstance().userInfo.mobile)) {
            val textValue: String = getString("wx_account_unsafe")
            btnAccountBind.text = AppUtil.textChangerColor(textValue, red, 4, textValue.length)
        } else {
            val textValue = "账户安全(可创建新账号)"
            // The text has 12 characters, so the range 4 to 12 starts after 账户安全 and runs to the
            // end, coloring the parenthesized part.
            btnAccountBind.text = AppUtil.textChangerColor(textValue, red, 4, 12)
        }
        //防沉迷开启且已实名时显示实名选项
        setShow(btnRealName, SDKPlugin.getInstance().userInfo.fcmStates == 1 && SDKPlugin.getInstance().userInfo.idNum.isNotEmptyOrNull())
        tvSdkVersion.text = SDKPlugin.getInstance().sdkInfoText
        //tapTap用户绑定手机和修改密码按钮默认显示
        if (TapTapManager.isUserTapTapChannel()) {
            setShow(btnAccountBind, true)
            setShow(btnChangePwd, true)
        }
        //显示用户统一绑定的tapTap昵称
        showTapUserBindInfo()
        //子类可重写的分发方法
        userDispatch()
        if (!SDKConfig.isUseAccountLogin) {
            setShow(btnAccountBind, false)
            setShow(btnChangePwd, false)
        }
    }

    override fun show() {
        super.show()
        // Registration happens only after the dialog is shown, so setUIContent refreshes from
        // events only while the dialog is visible.
        EventBus.getDefault().registerObject(this)
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregisterObject(this)
    }


    //在绑定信息中查找TapTap账号并显示昵称
    private fun showTapUserBindInfo() {
        // Every binding is checked. If more than one TapTap entry has an account, the last one's
        // nickname is the text that remains on the button.
        val bindInfoData = SDKPlugin.getInstance().userInfo.bindInfoList
        if (bindInfoData != null && bindInfoData.isNotEmpty()) {
            for (bindInfo in bindInfoData) {
                if (bindInfo.bindType == UserInfo.LoginType.TAP_TAP_LOGIN.index) {
                    if (!TextUtils.isEmpty(bindInfo.bindAccount)) {
                        val nickname = "TapTap昵称:" + bindInfo.bindAccount
                        btnTapBindInfo.text = nickname
                        setShow(btnTapBindInfo, true)
                    }
                }
            }
        }
    }


    //个人中心更新信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoChange(eventBus: EventBusUtils.UserInfoChangeEvent) {
        // ThreadMode.MAIN delivers the event on the main thread, so setUIContent can update the
        // views directly; it rereads all user info rather than only the part that changed.
        setUIContent()
    }

    //子类继承使用
    open fun userDispatch(): Boolean = false
}
