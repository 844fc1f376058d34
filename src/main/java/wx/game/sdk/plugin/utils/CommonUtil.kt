/*
 * Readers for Bundle and org.json values that catch any exception and print its stack trace. They
 * then fall back to an empty string, 0, or a new empty JSONObject or JSONArray, so a missing key
 * or wrong type never reaches the caller as an exception.
 */
package wx.game.sdk.plugin.utils

import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * @param key 键
 * @return 对应内容字符串
 */
fun Bundle.getMetaInfo(key: String): String {
    return try {
        // If the key is present but holds null, the result is the text "null", because Kotlin's
        // Any?.toString turns null into that string.
        if (containsKey(key)
            && !TextUtils.isEmpty(get(key).toString())
        ) get(key).toString().trim() else ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun JSONObject.getStringExtend(key: String): String {
    return try {
        if (!TextUtils.isEmpty(key) && has(key)) getString(key) else ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun JSONObject.getLongExtend(key: String): Long {
    return try {
        // A value that cannot be read as a number makes getLong throw, so it also ends as 0.
        // Callers cannot tell that case from a stored zero.
        if (!TextUtils.isEmpty(key) && has(key)) getLong(key) else 0
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

fun JSONObject.getIntExtend(key: String): Int {
    return try {
        if (!TextUtils.isEmpty(key) && has(key)) getInt(key) else 0
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

fun JSONObject.getJSONArrayExtend(key: String): JSONArray {
    return try {
        if (!TextUtils.isEmpty(key) && has(key)) {
            val data = getJSONArray(key)
            // An empty stored array is replaced by a new one. A non-empty result is the stored
            // array itself, so changing it also changes this object.
            if (data.length() > 0) data else JSONArray()
        } else JSONArray()
    } catch (e: Exception) {
        e.printStackTrace()
        JSONArray()
    }
}

fun JSONObject.getJSONObjectExtend(key: String): JSONObject {
    return try {
        if (!TextUtils.isEmpty(key) && has(key)) getJSONObject(key) else JSONObject()
    } catch (e: Exception) {
        e.printStackTrace()
        JSONObject()
    }
}

fun JSONObject.getUrlFromJson(key : String): String {
    var url = ""
    try {
        url = this.getStringExtend(key)
        // Only http or https URLs are kept; any other value, including an empty one, becomes "".
        if (!URLUtil.isNetworkUrl(url)) url = ""
    } catch (e: Exception) {
        e.printStackTrace()
        url = ""
    }
    return url
}

fun JSONArray.getChildJSONObject(index : Int): JSONObject {
    return try {
        // The check does not exclude a negative index. In that case this[index] throws and the
        // catch returns an empty object, the same as when the element is not a JSONObject.
        if (length() > 0 && index < length()) this[index] as JSONObject else JSONObject()
    } catch (e: Exception) {
        e.printStackTrace()
        JSONObject()
    }
}
