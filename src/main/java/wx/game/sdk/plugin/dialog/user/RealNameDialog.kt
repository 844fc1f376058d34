/*
 * Collects a real name and an ID number, checks them, and sends them for real-name authentication.
 * On success it copies the returned identity fields into the shared user info held by SDKPlugin,
 * announces the change on EventBus and closes. Views are looked up by resource name inside
 * initView, so the lateinit fields and the click handler only work after BaseViewDialog has called
 * initView.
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
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.event.EventBusUtils
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent

open class RealNameDialog(context: Context) : BaseViewDialog(context) {
    private lateinit var edName: EditText
    private lateinit var edId: EditText
    private lateinit var btnAffirm: Button
    override fun getContentView(): View {
        // The layout is inflated by its resource name rather than by a generated id.
        return ResourceUtil.inflateViewByXML(context, LAYOUT_ID)
    }

    override fun initView() {
        super.initView()
        tvTitle.setText(getString(TITLE_TEXT_ID))
        ivLeft.setOnClickListener { onBackPressed() }
        edName = findViewByNameFromOneself(mainView, "wx_ed_name") as EditText
        edId = findViewByNameFromOneself(mainView, "wx_ed_id") as EditText
        btnAffirm = findViewByNameFromOneself(mainView, "wx_btn_affirm") as Button
        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                if (v != null) {
                    //判断参数
                    if (InputCheckHelper.checkRealName(context, edName.getContent(), edId.getContent())) {
                        // The check takes the name first and then the ID, but realNameAuth takes
                        // the ID first and then the name, so keep this argument order if either
                        // signature changes.
                        NetWorkHelper.realNameAuth(SDKPlugin.getInstance().gameActivity, SDKPlugin.getInstance().userInfo, edId.getContent(), edName.getContent()) { idNum, fcmStates, age, fcmHour ->
                            //返回值
                            SDKPlugin.getInstance().userInfo.idNum = idNum
                            SDKPlugin.getInstance().userInfo.fcmStates = fcmStates
                            SDKPlugin.getInstance().userInfo.age = age
                            //发送修改事件
                            EventBus.getDefault().postSticky(EventBusUtils.UserInfoChangeEvent())
                            dismiss()
                        }
                    }

                }
            }

        })
    }

    companion object {
        const val LAYOUT_ID = "wx_dialog_real_name"
        const val TITLE_TEXT_ID = "wx_real_name_auth"
    }
}
