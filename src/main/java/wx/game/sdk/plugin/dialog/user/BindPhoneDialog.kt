/*
 * Shows the screen that binds a phone number to the current account. initView finds the inputs and
 * buttons in the inflated layout and wires them. goGetCode checks the phone field and requests an
 * SMS code. goBind checks phone and code, then submits both. In the bind callback, the in-memory
 * user record from SDKPlugin gets the new mobile, a sticky user-change event is posted, the record
 * is saved through UserDao, and the dialog closes with a toast.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText

import org.greenrobot.eventbus.EventBus
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.event.EventBusUtils
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

class BindPhoneDialog(context: Context) : BaseViewDialog(context) {

    companion object {
        /**
         * The layout is looked up by this resource name at runtime through ResourceUtil, not by a
         * generated id.
         */
        const val LAYOUT_ID = "wx_dialog_bind_phone"
    }

    /**
     * These fields are assigned only in initView. Touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var edPhone: EditText
    private lateinit var edCode: EditText
    private lateinit var btnGetCode: Button
    private lateinit var btnBind: Button


    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, LAYOUT_ID)
    }

    override fun initView() {
        super.initView()
        // Each cast throws if the named view is missing or is a different widget type, so the
        // layout must keep these names and types.
        edPhone = findViewByNameFromOneself(mainView, "wx_ed_phone") as EditText
        edCode = findViewByNameFromOneself(mainView, "wx_ed_code") as EditText
        btnGetCode = findViewByNameFromOneself(mainView, "wx_btn_get_code") as Button
        btnBind = findViewByNameFromOneself(mainView, "wx_btn_bind") as Button

        //设置标题以及监听
        tvTitle.text = "绑定密保手机"
        ivLeft.setOnClickListener {
            onBackPressed()
        }

        //设置倒计时按钮
        initTimer(btnGetCode)

        btnBind.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    goBind()
                }
            }
        })
        btnGetCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    goGetCode()
                }
            }
        })
    }

    private fun goBind() {
        // Phone and code are checked together before any request. A false result returns without
        // contacting NetWorkHelper.
        if (!InputCheckHelper.checkPhoneAction(context, edPhone.getContent(), edCode.getContent())) {
            return
        }
        //启动接口
        NetWorkHelper.v1GetBindPhone(
                SDKPlugin.getInstance().userInfo,
                edPhone.getContent(),
                edCode.getContent(),
                activity = SDKPlugin.getInstance().gameActivity) {
                    // The in-memory record is updated first, so the sticky event's subscribers and
                    // the UserDao insert below both see the new mobile. Because the event is
                    // sticky, subscribers that register later also receive it.
                    SDKPlugin.getInstance().userInfo.setMobile(edPhone.getContent())
                    EventBus.getDefault().postSticky(EventBusUtils.UserInfoChangeEvent())
                    UserDao.getInstance(context).insertUser(SDKPlugin.getInstance().userInfo)
                    dismiss()
                    ToastUtil.toastLong(context,getString("wx_bind_phone_ok"))
        }
    }

    private fun goGetCode() {
        if (!InputCheckHelper.checkPhone(context, edPhone.getContent())) {
            return
        }
        NetWorkHelper.v1GetSmsCode(
                edPhone.getContent(),
                SDKPlugin.getInstance().userInfo.username,
                3,
                activity = SDKPlugin.getInstance().gameActivity) {
            // Through ?. a null timeCount simply means no countdown starts after the code request.
            timeCount?.start()

        }

    }

}
