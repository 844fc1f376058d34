/*
 * Prompts the current user to bind a phone number, and decides in show whether to appear at all.
 * The prompt stays hidden when userInfo already has a mobile, or when UserExtendDao's no-hint
 * value for the user equals today's value from DateUtil; otherwise it shows. The bind button
 * closes this prompt and opens BindPhoneDialog. The other button closes it and inserts the user
 * into UserExtendDao, which show later reads back.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.dao.UserExtendDao
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.DateUtil
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.isNotEmptyOrNull

/**
 * 请绑定手机号
 */
class HintBindPhoneDialog(context: Context) : BaseDialog(context) {

    companion object {

        const val TAG = "HintBindPhoneDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_hint_bind)
        val btnBind = contentView.findViewByNameFromOneself(R2.id.wx_btn_bind) as Button
        val btnNoHint = contentView.findViewByNameFromOneself(R2.id.wx_btn_unbind) as Button

        setContentView(contentView)
        // Touches outside cannot dismiss the dialog; the window is sized 328 by 300 dp, converted
        // to pixels for this context.
        setCanceledOnTouchOutside(false)
        val attrs = window?.attributes
        window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)
        attrs?.width = SizeUtil.dip2px(context, 328f)
        attrs?.height = SizeUtil.dip2px(context, 300f)
        window?.setAttributes(attrs)
        btnBind.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    // The prompt is dismissed before BindPhoneDialog is shown, so the two never
                    // appear together.
                    dismiss()
                    BindPhoneDialog(context).showDialog()
                    LogUtil.i(TAG, " btnBind.setOnMultiClickListener ")
                }
            }
        })

        btnNoHint.setOnClickListener {
            dismiss()
            // Stores the current userInfo in UserExtendDao; show checks getNoHintBindPhone for the
            // same user.
            UserExtendDao.getInstance(context).insert(SDKPlugin.getInstance().userInfo)
            LogUtil.i(TAG, "  btnNoHint.setOnClickListener ")
        }
        LogUtil.i(TAG, "create")
    }

    override fun show() {
        val closeDate =
            UserExtendDao.getInstance(context).getNoHintBindPhone(SDKPlugin.getInstance().userInfo)
        val nowDate = DateUtil.getTimeOfDay(System.currentTimeMillis())
        val userInfo = SDKPlugin.getInstance().userInfo
        LogUtil.i(TAG, "closeDate = $closeDate  nowDate = $nowDate ")
        // A bound mobile takes precedence over the date check. An empty closeDate never suppresses
        // the prompt, and the two dates must be exactly equal for it to stay hidden.
        if (userInfo.mobile.isNotEmptyOrNull()) {
            LogUtil.i(TAG, "userInfo.mobile.isNotEmptyOrNull")
        } else if (!TextUtils.isEmpty(closeDate) && nowDate == closeDate)
            LogUtil.i(TAG, "用户点击了 ‘今日不再提示’ ")

        else super.show()
    }
}
