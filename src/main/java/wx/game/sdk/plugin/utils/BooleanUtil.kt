/*
 * Inline Boolean extensions that run whichever lambda matches the receiver's value.
 */
package wx.game.sdk.plugin.utils

inline fun Boolean.judge(doTrue : () -> Unit,doFalse : () -> Unit){
    if (this) doTrue() else doFalse()
}

inline fun Boolean.doTrue(doTrue : () -> Unit){
    if (this) doTrue()
}

inline fun Boolean.doFalse(doFalse : () -> Unit){
    if (!this) doFalse()
}
