/*
 * Dialog helpers that return the same dialog so calls can be chained, plus a visibility toggle.
 * When the toggle is false it sets GONE, so the view takes no layout space.
 */
package wx.game.sdk.plugin.utils

import android.app.Dialog
import android.view.View

inline fun Dialog.dismissOver(crossinline then : () -> Unit) : Dialog{
    this.setOnDismissListener { then() }
    return this
}

inline fun Dialog.showDialog() : Dialog{
    this.show()
    return this
}

fun View.setShow(isShow : Boolean){
    this.visibility = if(isShow)View.VISIBLE else View.GONE
}

@JvmName("setShowOf")
fun setShow(view : View, isShow : Boolean) = view.setShow(isShow)
