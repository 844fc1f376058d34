/*
 * A dropdown list of stored users that opens under a login view, where tapping a row selects that
 * user and a row's delete icon asks before removing it. Construction inflates the layout, loads
 * every user from UserDao and binds them to UserSelectAdapter; showWithEtUser then sizes and
 * anchors the popup. Selecting passes the user to checkUser and closes the popup. Deleting goes
 * through HintDeleteUserDialog, which removes the user from UserDao, calls deleteUserComplete and
 * reloads the adapter. Both inner classes read the popup's mContext and lvAdapter, which initView
 * sets during construction.
 */
package wx.game.sdk.plugin.dialog.user

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import wx.game.sdk.plugin.adapter.CommonAdapter
import wx.game.sdk.plugin.adapter.ViewHolderM
import wx.game.sdk.plugin.api.OnMultiClickListener
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.hint.CommonDialog
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.ResourceUtil
import wx.game.sdk.plugin.utils.SizeUtil
import wx.game.sdk.plugin.utils.setShow

class UserSelectorPopupWindow constructor(
    context: Context,
    checkUser: ((UserInfo) -> Unit),
    deleteUserComplete: ((UserInfo) -> Unit)
) : PopupWindow(context) {

    private lateinit var mContext: Context
    private lateinit var mainView: View
    private lateinit var lvAccount: ListView
    lateinit var lvAdapter: UserSelectAdapter

    companion object {
        const val LAYOUT_ID = "wx_ppw_account"
        const val ITEM_LAYOUT_ID = "wx_item_account_clear"
        const val WX_LV_ACCOUNT = "wx_lv_account"

        const val WX_TV_ACCOUNT = "wx_tv_account"
        const val LQ_CLOSE = "wx_iv_delete"

    }

    /**
     * Runs during construction, so the lateinit fields are set before any other method or inner
     * class can read them.
     */
    init {
        initView(context, checkUser, deleteUserComplete)
    }

    private fun initView(
        context: Context,
        checkUser: ((UserInfo) -> Unit),
        deleteUserComplete: ((UserInfo) -> Unit)
    ) {
        mContext = context
        mainView = ResourceUtil.inflateViewByXML(context, LAYOUT_ID)
        contentView = mainView
        isFocusable = true
        // The list id must exist in the inflated layout; if it does not, the !! makes construction
        // throw.
        lvAccount = mainView.findViewById(ResourceUtil.getId(context, WX_LV_ACCOUNT))!!

        // The same query, with the same argument, is used after a deletion, so the refreshed list
        // is built the same way as the first one.
        val userList = UserDao.getInstance(context).getAllUserInfo(true)

        lvAdapter = UserSelectAdapter(context, userList, checkUser, deleteUserComplete)
        lvAccount.adapter = lvAdapter

        isOutsideTouchable = true
        // The popup is given a background so outside touches can dismiss it; a transparent one
        // leaves the layout's own look unchanged.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Width follows the anchor view and height is a fixed 126 dp in pixels, with the popup dropped
     * 3 dp below the anchor. If the activity is not available the popup is not shown, but it is
     * still returned for chaining.
     */
    fun showWithEtUser(viewLogin: View): UserSelectorPopupWindow {
        width = viewLogin.width
        height = SizeUtil.dip2px(mContext, 126.0F)
        if (AppUtil.activityIsAvailable(mContext)) {
            showAsDropDown(viewLogin,
                0,
                SizeUtil.dip2px(mContext, 3.0F)
            )
        }
        return this
    }

    inner class UserSelectAdapter(
        context: Context,
        userList: List<UserInfo>,
        var checkUser: ((UserInfo) -> Unit),
        var deleteUserComplete: ((UserInfo) -> Unit)
    ) :
        CommonAdapter<UserInfo>(
            context,
            ResourceUtil.getLayoutId(context, ITEM_LAYOUT_ID),
            userList
        ) {

        /**
         * Listeners are set again on every bind, so a recycled row always acts on the user it
         * currently shows.
         */
        override fun convert(holder: ViewHolderM?, info: UserInfo?) {
            if (holder == null) return

            val ivClose =
                holder.getView<ImageView>(ResourceUtil.getId(context, LQ_CLOSE))
            val tvAccount =
                holder.getView<TextView>(ResourceUtil.getId(context, WX_TV_ACCOUNT))
            val rl_container = holder.getView<View>(ResourceUtil.getId(context, "wx_rl_container"))

            // The delete button is hidden for the first entry
            val pos = holder.position
            ivClose.setShow(
                pos != 0
            )

            if (info != null) {
                tvAccount.text = info.username
                rl_container.setOnClickListener {
                    checkUser(info)
                    dismiss()
                }
                ivClose.setOnClickListener(object : OnMultiClickListener() {
                    override fun onMultiClick(v: View?) {
                        if (v != null)
                            HintDeleteUserDialog(
                                context,
                                info,
                                deleteUserComplete
                            ).show()
                    }

                })
            }
        }

    }


    /**
     * The dialog starts with an empty title and message and a confirm label taken from resources;
     * the message is filled in onCreate once the user is known.
     */
    inner class HintDeleteUserDialog(
        context: Context,
        userInfo: UserInfo,
        deleteUserComplete: ((UserInfo) -> Unit)
    ) :
        CommonDialog(
            context, "", "",
            ResourceUtil.getString("wx_delete")
        ) {
        var mUserInfo = userInfo
        var mDeleteUser = deleteUserComplete

        /**
         * For a username "abc", the highlighted span is characters 7 to 10 of the formatted tip.
         */
        private fun setAlertMsg(info: UserInfo): Spanned {
            val username = info.username
            val strContent = String.format(ResourceUtil.getString("wx_delete_account_tip"), username)
            // Highlight the user name, which starts at offset 7 of the tip
            return AppUtil.textChangerColor(
                strContent,
                ResourceUtil.getColor(mContext, "wx_theme_color"),
                7,
                7 + username.length
            )
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentChar(setAlertMsg(mUserInfo))
            setOnDialogClickListener(object : CommonDialog.OnDialogClickListener {
                override fun OnAffirmListener(dialog: Dialog) {
                    // The user is removed from storage before the callback runs and before the
                    // list is reloaded, so the reloaded list no longer holds it; the popup itself
                    // stays open.
                    UserDao.getInstance(context)
                        .removeUser(mUserInfo.ucId)
                    mDeleteUser(mUserInfo)
                    lvAdapter.setData(
                        UserDao.getInstance(context)
                            .getAllUserInfo(true)
                    )
                    dismiss()
                }

                override fun OnCancelListener(dialog: Dialog) {
                    dismiss()
                }

            })
        }
    }
}
