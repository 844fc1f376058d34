/*
 * Collects a name and an ID number, checks them locally, then submits them for real-name
 * authentication. onCreate inflates the layout, sizes the window and must run before the lateinit
 * views are used. On a successful reply the dialog closes and the shared user info is updated. The
 * success callback then gets the ID number, and minors with a positive fcmHour also see
 * MinorHintTimeDialog. The back key and outside touches cannot close it; in this class, dismiss
 * runs only after a successful reply.
 */
package wx.game.sdk.plugin.dialog.hint

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.controller.InputCheckHelper
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dialog.BaseDialog
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself
import wx.game.sdk.plugin.utils.getContent
import wx.game.sdk.plugin.utils.setShow

//实名制提示
class RealNameGuideDialog(context: Context, var success: ((idNum: String) -> Unit)) :
    BaseDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_guide_real_name)
        setContentView(view)
        val params = window?.attributes
        // Upright the window is 328x400 dp, sideways 600x270 dp, judged by the game activity's
        // orientation.
        if (SDKPlugin.getInstance().gameActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params?.width = SizeUtil.dip2px(context, 328f) // 宽度
            params?.height = SizeUtil.dip2px(context, 400f) // 高度
        } else {
            params?.width = SizeUtil.dip2px(context, 600f) // 宽度
            params?.height = SizeUtil.dip2px(context, 270f) // 高度
        }
        this.window?.attributes = params
        setCanceledOnTouchOutside(false)
        initView(view)
    }

    /**
     * These are assigned in initView; reading one before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var edName: EditText
    private lateinit var edId: EditText
    private lateinit var btnAffirm: Button
    private lateinit var ivRight: ImageView

    private fun initView(view: View) {
        edName = findViewByNameFromOneself(view, R2.id.wx_ed_name) as EditText
        edId = findViewByNameFromOneself(view, R2.id.wx_ed_id) as EditText
        btnAffirm = findViewByNameFromOneself(view, R2.id.wx_btn_affirm) as Button
        ivRight = findViewByNameFromOneself(view, R2.id.wx_iv_right) as ImageView
        // setShow is called with false for the right-hand image as soon as the views are bound.
        setShow(ivRight, false)

        btnAffirm.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                v?.let {
                    // Nothing is sent when checkRealName rejects the name or ID content.
                    if (InputCheckHelper.checkRealName(
                            context,
                            edName.getContent(),
                            edId.getContent()
                        )
                    ) {
                        val gameActivity = SDKPlugin.getInstance().gameActivity
                        // The ID content is passed before the name. The lambda gets the returned
                        // idcard, fcmFlag, age and fcmHour.
                        NetWorkHelper.realNameAuth(gameActivity, SDKPlugin.getInstance().userInfo, edId.getContent(), edName.getContent()
                        ) { idcard, fcmFlag, age, fcmHour ->
                            dismiss()
                            // User info is updated before success runs, so the callback already
                            // sees the new idNum, fcmStates and age.
                            SDKPlugin.getInstance().userInfo.idNum = idcard
                            SDKPlugin.getInstance().userInfo.fcmStates = fcmFlag
                            SDKPlugin.getInstance().userInfo.age = age
                            success(idcard)

                            // 判断是否成年人
                            if (age < 18 && fcmHour > 0) {
                                // Only an age below 18 with a positive fcmHour reaches this point:
                                // age 16 with fcmHour 2 shows the hint, while age 16 with fcmHour
                                // 0, or age 20, does not.
                                val activity = SDKPlugin.getInstance().gameActivity
                                MinorHintTimeDialog(activity, fcmHour).showDialog()
                            }

                        }
                    }
                }
            }
        })
    }


    override fun onBackPressed() {
        //屏蔽返回键
    }
}
