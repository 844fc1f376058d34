/*
 * Forwards TapTap sign-in calls to an ITapTapSDKDispatch that is loaded by class name through
 * reflection, so it works only when that class is present at runtime. init must run first because
 * it is the only method that creates the dispatch. Until then, the status checks return false and
 * login and logout do nothing.
 */
package wx.game.sdk.plugin.controller

import android.app.Activity
import wx.game.sdk.common.TapTapClientInfo
import wx.game.sdk.plugin.SDKPlugin
import wx.game.sdk.plugin.api.ITapTapSDKDispatch
import wx.game.sdk.plugin.dao.UserDao
import wx.game.sdk.plugin.entity.UserInfo
import wx.game.sdk.plugin.utils.Reflect

object TapTapManager {

    private val TAG = TapTapManager::class.java.simpleName
    private const val DISPATCH_CLASS_NAME = "wx.game.sdk.plugin.tap.TapTapDispatch"
    /**
     * Set by getDispatch and read by every forwarding method; null means init has not run yet.
     */
    private var dispatch: ITapTapSDKDispatch? = null

    /**
     * Returns early once set; otherwise it calls the static getInstance of the named class and
     * casts the result to the dispatch interface.
     */
    private fun getDispatch() {
        if (this.dispatch != null) {
            return
        }

        synchronized(TapTapManager::class.java) {
            val instanceClass = Reflect.classFrom(DISPATCH_CLASS_NAME)
            val instance: Any = Reflect.invokeStaticMethod(
                    instanceClass, "getInstance",
                    arrayOf<Class<*>>(),
                    arrayOf()
            )
            this.dispatch = instance as ITapTapSDKDispatch
        }
    }

    @JvmStatic
    fun init(clientInfo: TapTapClientInfo) {
        getDispatch()
        this.dispatch?.init(clientInfo)
    }

    @JvmStatic
    fun isTapTapInit(): Boolean {
        this.dispatch?.let {
            return it.isTapTapInit
        } ?: return false
    }

    @JvmStatic
    fun isUserTapTapChannel(): Boolean {
        this.dispatch?.let {
            return it.isUserTapTapChannel
        } ?: return false
    }

    @JvmStatic
    fun login(activity: Activity) = dispatch?.login(activity)

    @JvmStatic
    fun logout() = dispatch?.logout()

    /**
     * Stores the user and password through UserDao, using the plugin's game activity as context;
     * the dispatch is not involved.
     */
    @JvmStatic
    fun sdkInsertUser(userInfo: UserInfo, pwd: String) {
        val userDao = UserDao.getInstance(SDKPlugin.getInstance().gameActivity)
        userDao.insertUser(userInfo, pwd)
    }
}
