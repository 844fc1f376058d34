/*
 * Shows a consent prompt for personal information collection and keeps the user's answer in
 * preferences under the companion keys. show() checks the stored flags first: once both the
 * guide-shown and affirmed flags are true, the dialog is skipped, and GameSdk.pListener and the
 * callback both get affirm straight away. Otherwise onCreate sizes the window and initView wires
 * the text links and the buttons, whose handlers write the flags that later show() calls read.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import wx.game.sdk.plugin.GameSdk
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.dialog.user.AgreementDialog
import wx.game.sdk.plugin.dialog.user.PolicyDialog
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

//个人信息收限弹窗
class PersonalInformationDialog(context: Context, val callback: PermissionGuideCallBack) :
    BaseDialog(context) {

    interface PermissionGuideCallBack {
        fun affirm()
        fun cancel()
    }

    /**
     * Preference keys; isShowGuide and isAffirm are read in show() and written by the two button
     * handlers.
     */
    companion object {
        const val isAffirm = "isAffirm"
        const val isShowGuide = "isShowGuide"
        const val isCheck = "checkPermission"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, "wx_dialog_personal_infomation_hint")
        setContentView(view)
        val params = window?.attributes
        // Size follows the game activity's orientation, not the dialog context: 328x470 dp upright
        // and 600x280 dp sideways.
        if (SDKPlugin.getInstance().gameActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params?.width = SizeUtil.dip2px(context, 328f) // 宽度
            params?.height = SizeUtil.dip2px(context, 470f) // 高度
        } else {
            params?.width = SizeUtil.dip2px(context, 600f) // 宽度
            params?.height = SizeUtil.dip2px(context, 280f) // 高度
        }
        this.window?.attributes = params
        setCanceledOnTouchOutside(false)
        initView(view)
    }

    override fun show() {
        // Both stored flags must be true to skip the dialog, and both default to false, so a first
        // run shows it.
        if (PreferencesUtil.getBoolean(
                context,
                isShowGuide,
                false
            ) != false && PreferencesUtil.getBoolean(context, isAffirm, false) != false
        ) {
            if (callback != null) {
                GameSdk.pListener.affirm()
                Log.e("wxgames", "用户已经同意过了")

                callback.affirm()
            }

        } else {
            super.show()
        }

    }

    private fun initView(view: View) {
        val btnCancel: Button = findViewByNameFromOneself(view, R2.id.wx_btn_cancel) as Button
        val btnAffirm: Button = findViewByNameFromOneself(view, R2.id.wx_btn_affirm) as Button
        val tvPermission = findViewByNameFromOneself(view, "tv_permission_content") as TextView

        var s = getString("wx_personal_information_hint")
        val spanString = SpannableStringBuilder(s)
        // The resource text needs at least three 《…》 titles. The first title stays plain and the
        // second and third become links, so in 《A》…《B》…《C》 the spans cover 《B》 and 《C》, brackets
        // included.
        val firstLeft = s.indexOf("《", 0)
        val secondLeft = s.indexOf("《", firstLeft + 1)
        val thirdLeft = s.indexOf("《", secondLeft + 1)

        val firstRight = s.indexOf("》", 0)
        val secondRight = s.indexOf("》", firstRight + 1)

        // Searching from secondRight + 2 finds the third closing bracket, which ends the second
        // link.
        val endIndex = s.indexOf("》", secondRight + 2)

        val firstSpan = TextSpan {
            AgreementDialog(context).showDialog()
        }
        spanString.setSpan(firstSpan, secondLeft, secondRight + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val secondSpan = TextSpan {
            PolicyDialog(context).showDialog()
        }
        spanString.setSpan(secondSpan, thirdLeft, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvPermission.text = spanString
        // LinkMovementMethod routes taps on the text to the ClickableSpans, which would not react
        // to taps without it.
        tvPermission.movementMethod = LinkMovementMethod.getInstance()

        btnCancel.setOnClickListener {
            dismiss()
            GameSdk.pListener.cancel()
            // With isAffirm stored as false, the next show() displays the prompt again even though
            // isShowGuide is now true.
            PreferencesUtil.put(context, isShowGuide, true)
            PreferencesUtil.put(context, isAffirm, false)
            callback!!.cancel()
        }

        btnAffirm.setOnClickListener {
            dismiss()
            GameSdk.pListener.affirm()
            PreferencesUtil.put(context, isShowGuide, true)
            // With both flags stored as true, later show() calls skip the dialog and go straight
            // to affirm.
            PreferencesUtil.put(context, isAffirm, true)
            callback!!.affirm()
        }


    }

    /**
     * Runs the given block when tapped and draws its text in blue with no underline.
     */
    inner class TextSpan(val block: () -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            Log.i("wuhao", "onClick: 点击了协议")
            block()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.BLUE // 字体颜色

            ds.isUnderlineText = false // 去掉下划线
        }
    }

    /**
     * The back key is ignored, and outside touches are turned off, so the dialog closes only
     * through its buttons.
     */
    override fun onBackPressed() {

    }
}
