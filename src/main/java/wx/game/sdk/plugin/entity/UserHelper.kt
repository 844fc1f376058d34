/*
 * Parses a login response JSON string into a UserInfo. Flat fields are copied through the
 * getXxxExtend helpers, and the bound-account list is rebuilt from the bindaccountinfo array.
 * Malformed JSON is caught and yields null rather than an exception, so callers must handle a null
 * result.
 */
package wx.game.sdk.plugin.entity

import org.json.JSONException
import org.json.JSONObject
import wx.game.sdk.plugin.utils.getChildJSONObject
import wx.game.sdk.plugin.utils.getIntExtend
import wx.game.sdk.plugin.utils.getJSONArrayExtend
import wx.game.sdk.plugin.utils.getLongExtend
import wx.game.sdk.plugin.utils.getStringExtend

internal object UserHelper {

    @JvmStatic
    fun getUserInfoWithJson(data: String): UserInfo? {
        try {
            val info = UserInfo()
            val jsonObject = JSONObject(data)
            info.token = jsonObject.getStringExtend("token")
            info.ucid = jsonObject.getStringExtend("uid")
            info.username = jsonObject.getStringExtend("account")
            info.password = jsonObject.getStringExtend("passwd")
            info.isOfficial = jsonObject.getIntExtend("status")
            info.mobile = jsonObject.getStringExtend("phone")
            info.email = jsonObject.getStringExtend("email")
            info.loginType = jsonObject.getIntExtend("logintype")
            info.idNum = jsonObject.getStringExtend("citizenno")
            // The timestamp is scaled by 1000 here, so 5 becomes 5000, while serverLoginTimestamp
            // on the next line keeps the unscaled 5.
            info.loginTimestamp = jsonObject.getLongExtend("timestamp") * 1000
            info.serverLoginTimestamp = jsonObject.getLongExtend("timestamp")
            // status is set to 1 for every parsed user, and UserModel offers token login only to
            // stored users whose status is 1.
            info.status = 1
            info.pi = jsonObject.getStringExtend("pi")
            info.fcmStates = jsonObject.getIntExtend("fcmstate")
            info.age = jsonObject.getIntExtend("age")
            info.lastTime = jsonObject.getIntExtend("lasttime")
            info.isRegister = jsonObject.getIntExtend("isregister")
            info.thirdChannelId = jsonObject.getStringExtend("thirdopenid")
            // The list already held by the new UserInfo is cleared and refilled, so the result
            // carries only the accounts from this response.
            val bindInfoList = info.bindInfoList
            bindInfoList.clear()
            // The array is read only when the key exists and its string form is not the text null.
            if (jsonObject.has("bindaccountinfo") && "null" != jsonObject.getStringExtend("bindaccountinfo")) {
                val jsonArray = jsonObject.getJSONArrayExtend("bindaccountinfo")
                val size = jsonArray.length()
                // An empty array leaves bindInfoList empty.
                if (size > 0) {
                    for (i in 0 until size) {
                        // Each array element becomes one BindInfo holding its account and type,
                        // added in array order.
                        val json = jsonArray.getChildJSONObject(i)
                        val bindInfo = UserInfo.BindInfo()
                        bindInfo.bindAccount = json.getStringExtend("bindaccount")
                        bindInfo.bindType = json.getIntExtend("bindtype")
                        bindInfoList.add(bindInfo)
                    }
                    info.bindInfoList = bindInfoList
                }
            }
            return info
        } catch (e: JSONException) {
            // Only JSONException is caught; it is printed and control falls through to return
            // null.
            e.printStackTrace()
        }
        return null
    }

}
