/*
 * Routes the SDK login flow. It chooses between a token-login dialog for the first stored account,
 * the carrier one-key login and the main login screen. On success it sets the user on the
 * SDKPlugin singleton. initCMCCCallback registers the handlers that carry one-key page close,
 * failure and success back into this flow. Every success path dismisses all SDK dialogs and
 * finishes SDK activities before storing the user.
 */
package wx.game.sdk.plugin.entity

import android.app.Activity
import android.content.Intent
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.activity.AccountLoginActivity
import wx.game.sdk.plugin.activity.MainLoginActivity
import wx.game.sdk.plugin.base.BaseActivity
import wx.game.sdk.plugin.base.BaseDialog
import wx.game.sdk.plugin.cmic.CMCCCallback
import wx.game.sdk.plugin.cmic.CMICManager
import wx.game.sdk.plugin.controller.NetWorkHelper
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.dialog.hint.AutoLoginDialog
import wx.game.sdk.plugin.utils.AppUtil
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.PreferencesUtil
import wx.game.sdk.plugin.utils.isNotEmptyOrNull

internal object UserModel {

    const val TAG = "UserModel"

    /**
     * 处理登录入口：有可用的本地账号时弹出token登录框，否则进入首个登录页
     */
    @JvmStatic
    fun disposeLogin(gameActivity: Activity) {
        againEnterLogin(gameActivity)
    }

    @JvmStatic
    fun initCMCCCallback(gameActivity: Activity) {
        CMICManager.setCMCCCallBack(object : CMCCCallback {
            override fun oneKeyLoginPageClose() {
                // Closing the one-key page opens the main login screen only if no login has
                // completed, so a close after success does nothing more.
                if (!SDKPlugin.getInstance().isLogin) {
                    goMainLoginPage(SDKPlugin.getInstance().gameActivity)
                }
            }

            override fun oneKeyLoginFail(dataNets: Int) {
                // On failure the main login page opens only when the carrier auth activity is no
                // longer in the foreground; dataNets is not used.
                if (!AppUtil.isActivityOnForeground(gameActivity, "com.cmic.gen.sdk.view.GenLoginAuthActivity")) {
                    LogUtil.w(TAG, "LoginAuthActivity 不在")
                    goMainLoginPage(gameActivity)
                }
            }

            override fun oneKeyLoginSuccess(user: UserInfo) {
                LogUtil.i(TAG, "一键登录成功:$user")
                // Same order as tokenLoginSuccess: close dialogs and activities, then publish the
                // user. The user id is also saved for one-key login.
                BaseDialog.dismissAll()
                BaseActivity.finishAll()
                SDKPlugin.getInstance().userInfo = user
                PreferencesUtil.setOneKeyLoginUserId(gameActivity, user.ucId)
            }
        })
    }

    private fun againEnterLogin(gameActivity: Activity) {
        // Only the first entry of getAllUserInfo(true) is considered; an empty list goes straight
        // to the first login page.
        val list = UserDao.getInstance(gameActivity).getAllUserInfo(true)
        if (list.isEmpty()) {
            LogUtil.i(TAG, " goMainLogin(gameActivity)  1 ")
            goFirstLoginPage(gameActivity)
        } else {
            // userInfo is typed nullable, and a null first entry is also sent to the first login
            // page.
            val userInfo: UserInfo? = list[0]
            LogUtil.i(TAG, "数据库中查询userInfo:" + userInfo?.toString())
            val noLocalInfo = list.isEmpty() || userInfo == null
            if (noLocalInfo) {
                LogUtil.i(TAG, " goMainLogin(gameActivity)  2 ")
                goFirstLoginPage(gameActivity)
            } else if (!noLocalInfo && userInfo != null) {
                // Token login is offered only when username and token are non-empty and status is
                // 1. Otherwise the first login page opens on the plugin's game activity instead of
                // the one passed in.
                if (userInfo.username.isNotEmptyOrNull() && userInfo.token.isNotEmptyOrNull() && userInfo.status == 1) {
                    showTokenLoginDialog(gameActivity, userInfo)
                } else {
                    goFirstLoginPage(SDKPlugin.getInstance().gameActivity)
                }
            }
        }
    }

    internal fun tokenLoginSuccess(info: UserInfo) {
        LogUtil.i(TAG, "token登录成功:$info")
        BaseDialog.dismissAll()
        BaseActivity.finishAll()
        SDKPlugin.getInstance().userInfo = info
    }

    internal fun autoLogin(info: UserInfo) {
        // Runs token login on the plugin's game activity. On error the logging-in flag is cleared
        // before falling back.
        NetWorkHelper.tokenLogin(SDKPlugin.getInstance().gameActivity, info, {
            tokenLoginSuccess(it)
        }) { code: Int, msg: String ->
            LogUtil.i(TAG, "code:$code msg:$msg")
            SDKPlugin.getInstance().setLoginIng(false)
            // Codes above 10000 pass fromSdkLogin as true, so 10001 gives true and 10000 gives
            // false.
            if (code > 10000) {
                goFirstLoginPage(SDKPlugin.getInstance().gameActivity, true)
            } else {
                goFirstLoginPage(SDKPlugin.getInstance().gameActivity)
            }
        }
    }

    internal fun goFirstLoginPage(activity: Activity, fromSdkLogin: Boolean = false) {
        // One-key login is shown when CMICManager reports it usable. Otherwise the main login
        // activity starts and fromSdkLogin is dropped.
        val canUserCMICLogin = CMICManager.canUserCMICLogin()
        if (canUserCMICLogin) {
            CMICManager.displayLogin(activity, fromSdkLogin)
        } else {
            if (!canUserCMICLogin) {
                goMainLoginPage(activity)
            }
        }
    }

    fun goAccountLogin(gameActivity: Activity) {
        gameActivity.startActivity(Intent(gameActivity, AccountLoginActivity::class.java))
    }

    fun goMainLoginPage(gameActivity: Activity) {
        gameActivity.startActivity(Intent(gameActivity, MainLoginActivity::class.java))
    }

    fun showTokenLoginDialog(gameActivity: Activity, user: UserInfo) {
        // AutoLoginDialog gets a callback that runs autoLogin for this user, so the token request
        // is made only when the dialog invokes it.
        AutoLoginDialog(gameActivity, user, { autoLogin(user) }).showDialog()
    }

}
