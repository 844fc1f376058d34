/*
 * Self-help screen with two actions, a find-password link and a customer-service button, and each
 * closes the screen after it acts. It also sets up an underlined label showing the device's
 * Android ID, which copies the ID to the clipboard when clicked, and then passes false to setShow
 * for that label. The open userDispatch hook lets a subclass take over the find-password step.
 */
package wx.game.sdk.plugin.activity

import android.content.Intent
import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.TextView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.PhoneUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.ToastUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.setShow

open class SelfHelpBackActivity : BaseUserActivity() {

    private lateinit var tvFindPwd: TextView
    private lateinit var btnService: Button
    private lateinit var tvID: TextView

    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(this, R2.layout.wx_dialog_self_help_back)
    }

    override fun initView() {
        super.initView()
        tvFindPwd = mainView.findViewByNameFromOneself(R2.id.wx_tv_find_pwd) as TextView
        btnService = mainView.findViewByNameFromOneself(R2.id.wx_btn_services) as Button
        tvID = mainView.findViewByNameFromOneself(R2.id.wx_tv_id) as TextView

        tvTitle.text = getString(R2.string.wx_self_help_back)

        tvID.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The label is the user-identification string, a colon, then the Android ID. The click
        // handler fetches the ID again rather than parsing this text.
        tvID.text = getString(R2.string.wx_user_identification) + ":" + PhoneUtil.getAndroidID(activity)
        tvID.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    AppUtil.copy(PhoneUtil.getAndroidID(this@SelfHelpBackActivity), activity)
                    ToastUtil.toastShort(activity, "复制成功")
                }
            }
        })
        tvID.setShow(false)

        //返回键击事件
        ivLeft.setOnClickListener { onBackPressed() }

        tvFindPwd.setOnClickListener {
            // When userDispatch returns true, a subclass has handled the tap and FindPwdActivity
            // is not started.
            if (!userDispatch()) {
                startActivity(Intent(this, FindPwdActivity::class.java))
            }
            // This runs in both branches, so tapping the link always closes this screen.
            finish()
        }
        //申明
        showDeclare()

        //客服
        btnService.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(view: View?) {
                if (view != null) {
                    SDKPlugin.getInstance().openUserServer(this@SelfHelpBackActivity)
                    // Finishing after the hand-off removes this screen from the back stack.
                    finish()
                }
            }
        })
    }

    /**
     * The base version returns false, so by default the find-password link opens FindPwdActivity.
     */
    open fun userDispatch(): Boolean {
        return false;
    }
}
