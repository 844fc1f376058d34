/*
 * Decides at SDK start whether to ask for the storage-write and phone-state permissions.
 * checkPermissionCall ends by calling the registered HasPermission callback, either directly or
 * after the system delivers the request result to onRequestPermissionsResult. That method logs
 * each result and then calls the callback. createCallback has to run first, because
 * hasPermissionCallback is lateinit and every path reads it.
 */
package wx.game.sdk.plugin.controller

import android.Manifest
import android.app.Activity
import android.os.Build

import wx.game.sdk.plugin.Constant
import wx.game.sdk.plugin.utils.LogUtil
import wx.game.sdk.plugin.utils.PreferencesUtil

object InitCheckPermission {

    const val TAG = "permission"

    lateinit var hasPermissionCallback: Util.HasPermission

    /**
     * 权限监测
     */
    fun checkPermissionCall(activity: Activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkWriteExternal = Util.checkOnePermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, ""
            )
            val checkPhoneState = Util.checkOnePermission(
                activity,
                Manifest.permission.READ_PHONE_STATE, ""
            )

            // && binds tighter than ||, so the request goes out when both Util.checkOnePermission
            // calls return true, or when the "checkPermission" preference is still unset. The flag
            // is then stored as true, so later calls go to the else branch unless both checks
            // return true again.
            if (checkWriteExternal && checkPhoneState || PreferencesUtil.getBoolean(
                    activity.applicationContext,
                    "checkPermission",
                    false
                ) == false
            ) {
                activity.requestPermissions(Util.SDK_PERMISSIONS, Constant.PermissionCode.init_code)
                PreferencesUtil.put(activity.applicationContext, "checkPermission", true)
            } else {
                hasPermissionCallback.hasPermission()
            }
        } else {
            // Below Android 6.0 permissions are granted at install time, so there is nothing to
            // request and the callback runs at once.
            hasPermissionCallback.hasPermission()
        }

    }


    fun createCallback(callBack: Util.HasPermission): InitCheckPermission {
        this.hasPermissionCallback = callBack
        return this
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        LogUtil.i("SDKPlugin", "requestCode:$requestCode")
        when (requestCode) {
            Constant.PermissionCode.init_code -> {
                var i = 0
                for (permission in permissions) {
                    // grantResults is read in step with permissions. The callback below runs
                    // whether each permission was granted or denied.
                    LogUtil.i(TAG, "onRequestPermissionsResult: $permission request is ${grantResults[i++]}")
                }

                hasPermissionCallback.hasPermission()

            }
            else -> {
            }
        }

    }

}
