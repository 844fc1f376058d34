/*
 * Holds permission helpers: the list of permissions the SDK asks for, and a check of whether one
 * permission is already granted.
 */
package wx.game.sdk.plugin.controller

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import wx.game.sdk.plugin.utils.LogUtil

object Util {

    fun interface HasPermission {
        fun hasPermission()
    }

    @JvmStatic
    val SDK_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 存储权限
            Manifest.permission.READ_PHONE_STATE,  // 允许应用程序访问设备电话功能
    )

    @JvmStatic
    fun checkOnePermission(activity: Activity, permission: String, msg: String): Boolean {
        // Returns true only when checkSelfPermission reports PERMISSION_GRANTED; the raw result is
        // logged first.
        val selfPermission = activity.checkSelfPermission(permission)
        LogUtil.i("SDKPlugin", "Permission---" + selfPermission)
        return if (selfPermission != PackageManager.PERMISSION_GRANTED) {
            false
        } else {
            true
        }
    }
}
