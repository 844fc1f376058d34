/*
 * Shows a dialog built on BaseViewDialog that inflates its own layout, then in initView looks up
 * the wx_tv_id text view, makes the left image act as back, and sets the title from the
 * wx_real_name_auth string.
 */
package wx.game.sdk.plugin.dialog.user

import android.content.Context
import android.view.View
import android.widget.TextView

import wx.game.sdk.plugin.R2
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.findViewByNameFromOneself

class NameVerifiedDialog(context: Context) : BaseViewDialog(context) {
    private lateinit var tvId: TextView
    override fun getContentView(): View {
        return ResourceUtil.inflateViewByXML(context, R2.layout.wx_dialog_name_verified)
    }

    override fun initView() {
        super.initView()
        // The lookup is by view name, so the layout must hold a TextView named wx_tv_id, or the
        // cast fails.
        tvId = mainView.findViewByNameFromOneself("wx_tv_id") as TextView
        ivLeft.setOnClickListener { onBackPressed() }
        tvTitle.text = getString(R2.string.wx_real_name_auth)
    }


}
