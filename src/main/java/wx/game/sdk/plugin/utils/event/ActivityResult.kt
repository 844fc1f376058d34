/*
 * Holds one activity result (activity, request code, result code and non-null intent) as a data
 * value.
 */
package wx.game.sdk.plugin.utils.event

import android.app.Activity
import android.content.Intent

data class ActivityResult(
    /**
     * activity
     */
    var activity: Activity,
    /**
     * 请求码
     */
    var requestCode: Int,
    /**
     * 结果码
     */
    var resultCode: Int,
    /**
     * 结果
     */
    var data: Intent
)
