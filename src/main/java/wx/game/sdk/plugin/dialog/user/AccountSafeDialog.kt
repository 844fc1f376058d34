/*
 * Shows the account-security page inside the BaseViewDialog frame. Its layout becomes the
 * container content, and initView, which the base onCreate calls last, looks up its views, sets
 * the title, wires the back arrow and the unbind button, and fills the texts from SDKPlugin's
 * current userInfo. The unbind button opens an UnBindPhoneDialog on top of this one.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

@Suppress("JoinDeclarationAndAssignment", "LocalVariableName")
class AccountSafeDialog(context: Context) : BaseViewDialog(context) {

    private lateinit var tvBindPhone: TextView
    private lateinit var btnUnBind: Button
    private lateinit var tvCreateAccountHint: TextView
    private lateinit var tvCreateAccountHint2: TextView

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_account_safe)
    }

    override fun initView() {
        super.initView()
        // initView runs after the base has added this layout to the container, so these name
        // lookups through mainView can reach its views.
        tvBindPhone = findViewByNameFromOneself(mainView, "wx_tv_bind_phone") as TextView
        btnUnBind = findViewByNameFromOneself(mainView, "wx_btn_unbind") as Button

        btnUnBind.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (null != v) {
                    UnBindPhoneDialog(context).showDialog()
                }
            }
        })

        tvCreateAccountHint = findViewByNameFromOneself(mainView, R2.id.wx_tv_create_account) as TextView
        tvCreateAccountHint2 = findViewByNameFromOneself(mainView, R2.id.wx_tv_create_account2) as TextView


        tvTitle.text = getString(R2.string.wx_account_safe)

        ivLeft.setOnClickListener {
            onBackPressed()
        }

        // Text is built once at creation from the mobile passed through AppUtil.hideTelPhone, so
        // later changes to userInfo are not shown until a new dialog is made.
        tvBindPhone.text = "已绑定手机号:${AppUtil.hideTelPhone(SDKPlugin.getInstance().userInfo.mobile)}"


        // Forces the unbind button visible, whatever the layout's default visibility is.
        setShow(btnUnBind, true)

        val userinfo = SDKPlugin.getInstance().userInfo
        tvCreateAccountHint.text = Html.fromHtml("<br><font color=\"#FB4F4F\">* 解除绑定</font>之后，手机号可创建新账号<br>")
        // The username is inserted into the HTML markup as is, shown in red between the plain-text
        // parts.
        tvCreateAccountHint2.text = Html.fromHtml("<br><font color=\"#FB4F4F\">* </font>账号<font color=\"#FB4F4F\">${userinfo.username}</font>可以正常登录游戏<br>")
    }
}
