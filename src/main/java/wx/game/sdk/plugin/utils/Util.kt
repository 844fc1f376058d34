/*
 * EditText and String helpers. getContent trims surrounding whitespace. setUrlValue calls its
 * callback only for a non-empty http or https URL and otherwise does nothing.
 */
package wx.game.sdk.plugin.utils

import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.EditText

fun EditText.getContent() : String{
    return text.trim().toString()
}

@JvmName("getContentOf")
fun getContent(editText : EditText) : String = editText.getContent()

fun String?.isNotEmptyOrNull() : Boolean{
    return !TextUtils.isEmpty(this)
}

fun String?.isNetWorkUrl() : Boolean{
    return URLUtil.isNetworkUrl(this)
}

fun String?.setUrlValue(success : (String) -> Unit){
    if(!TextUtils.isEmpty(this) && URLUtil.isNetworkUrl(this) && this != null){
        success(this)
    }
}
