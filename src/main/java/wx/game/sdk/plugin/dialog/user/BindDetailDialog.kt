/*
 * Shows the account-safety screen, built from the phone binding and the TapTap binding in
 * SDKPlugin's userInfo. onCreate inflates and sizes the window, binds the rows, hides the TapTap
 * and delete rows, fills the phone text, then lets tapTapInit reveal the TapTap row. The dialog is
 * subscribed to the default EventBus only between show and dismiss, so a UserInfoChangeEvent
 * refreshes the phone text while the dialog is visible. Subclasses can override tapTapInit or
 * change row visibility after calling super.onCreate.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow
import wx.game.sdk.plugin.utils.event.EventBusUtils
import wx.game.sdk.plugin.utils.event.registerObject
import wx.game.sdk.plugin.utils.event.unregisterObject

open class BindDetailDialog(context: Context) : BaseDialog(context) {
    lateinit var mainView: View
    lateinit var viewPhone: View
    lateinit var tvPhone: TextView
    lateinit var tvPhoneTag: TextView
    lateinit var viewDeleteUser: View
    lateinit var viewTapTap: View
    lateinit var tvTapTap: TextView
    lateinit var tvTapTapTag: TextView

    /**
     * With no mobile number the phone row opens BindPhoneDialog, and otherwise it opens
     * AccountSafeDialog.
     */
    private fun phoneAction() {
        if (TextUtils.isEmpty(
                SDKPlugin.getInstance().userInfo.mobile
            )
        ) {
            BindPhoneDialog(context).showDialog()
        } else {
            AccountSafeDialog(context).showDialog()
        }
    }

    private fun setUIContent() {
        if (TextUtils.isEmpty(
                SDKPlugin.getInstance().userInfo.mobile
            )
        ) {
            // The arguments 3 and 8 bracket the parenthesised suffix of this eight-character
            // label, which is drawn in the wx_bg_red colour.
            tvPhone.text = AppUtil.textChangerColor(
                "手机号(未绑定)",
                ResourceUtil.getColor(context, R2.color.wx_bg_red), 3,
                8
            )
        } else {
            // The bound number goes through AppUtil.hideTelPhone before it is displayed.
            tvPhone.text =
                "手机号:" + AppUtil.hideTelPhone(
                    SDKPlugin.getInstance().userInfo.mobile
                )
        }
    }


    /**
     * This is paired with the registration in show, so the dialog stops receiving user-info events
     * once closed.
     */
    override fun dismiss() {
        super.dismiss()
        unregisterObject(EventBus.getDefault(), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        mainView = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_bind_detail)
        setContentView(mainView)
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        val params = window?.attributes
        // The window is 328 by 310 passed through SizeUtil.dip2px, and it is applied only if the
        // window and its attributes are non-null.
        params?.width = SizeUtil.dip2px(
            context,
            328f
        )
        params?.height = SizeUtil.dip2px(
            context,
            310f
        )
        window?.attributes = params
        setCanceledOnTouchOutside(false)
        findViewByNameFromOneself<TextView>(
            mainView,
            R2.id.wx_tv_title
        ).text = getString(R2.string.wx_account_safe)
        viewPhone = findViewByNameFromOneself(
            mainView,
            R2.id.wx_rl_bind_phone
        )
        tvPhone = findViewByNameFromOneself(
            mainView,
            R2.id.wx_tv_phone
        )
        tvPhoneTag = findViewByNameFromOneself(
            mainView,
            R2.id.wx_tv_phone_tag
        )
        viewDeleteUser = findViewByNameFromOneself(
            mainView,
            R2.id.wx_rl_delete_user
        )
        viewTapTap = findViewByNameFromOneself(
            mainView,
            R2.id.wx_rl_bind_taptap
        )
        tvTapTap = findViewByNameFromOneself(
            mainView,
            R2.id.wx_tv_taptap
        )
        tvTapTapTag = findViewByNameFromOneself(
            mainView,
            R2.id.wx_tv_tptap_tag
        )
        (findViewByNameFromOneself(
            mainView,
            R2.id.wx_iv_left
        ) as ImageView).setOnClickListener {
            dismiss()
        }
        viewPhone.setOnClickListener { phoneAction() }
        // The TapTap row starts hidden, and tapTapInit shows it only when a TapTap binding exists.
        setShow(
            viewTapTap,
            false
        )
        // setUIContent needs tvPhone bound above, and it reads the current userInfo at creation
        // time.
        setUIContent()
        tapTapInit()
        // The delete row is hidden here, and BindDetailDialog2 turns it back on after this
        // onCreate returns.
        setShow(
            viewDeleteUser,
            false
        )
        // This dialog closes first, then the deletion hint dialog opens in its place.
        viewDeleteUser.setOnClickListener{
            dismiss()
            DeleteHintDialog1(context).showDialog()
        }

    }

    override fun show() {
        super.show()
        // Registration happens after super.show, so events are handled only while the dialog is
        // showing.
        registerObject(EventBus.getDefault(), this)
    }

    /**
     * Finds the first binding whose bindType equals TAP_TAP_LOGIN.index, then shows its account
     * and hides the tag. An empty list, or one with no match, leaves the row hidden. Later matches
     * are ignored because of the return.
     */
    open fun tapTapInit() {
        val bindInfoList: List<UserInfo.BindInfo> = SDKPlugin.getInstance().userInfo.bindInfoList
        if (bindInfoList.size > 0) {
            for (bindInfo in bindInfoList) {
                if (bindInfo.bindType == UserInfo.LoginType.TAP_TAP_LOGIN.index) {
                    tvTapTap.text = "TapTap昵称:" + bindInfo.bindAccount
                    viewTapTap.visibility = View.VISIBLE
                    tvTapTapTag.visibility = View.GONE
                    return
                }
            }
        }
    }

    /**
     * This is delivered on the main thread, so touching views is allowed, and it refreshes only
     * the phone text, not the TapTap row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfoChange(eventBus: EventBusUtils.UserInfoChangeEvent) {
        setUIContent()
    }
}
