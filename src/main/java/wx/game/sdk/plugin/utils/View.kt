/*
 * View helpers that look up children by resource name, wrap click lambdas in OnMultiClickListener
 * or OnMoreClickListener, and read on-screen bounds. bindView walks an object's declared fields
 * and resolves each FindViewById name through ResourceUtil. It then assigns the view it finds by
 * reflection.
 */
package wx.game.sdk.plugin.utils

import android.content.Context
import android.view.View
import wx.game.sdk.plugin.api.OnMoreClickListener
import wx.game.sdk.plugin.api.OnMultiClickListener

fun <T : View> View.findViewByNameFromOneself(childViewName : String) : T {
    // The cast to T is unchecked, so a view of the wrong type only fails as a ClassCastException
    // where the caller uses it.
    return findViewById<T>(ResourceUtil.getId(context,childViewName)) as T
}

@JvmName("findViewByNameFromView")
fun <T : View> findViewByNameFromOneself(view : View, childViewName : String) : T = view.findViewByNameFromOneself(childViewName)

fun View.setOnMultiClickListener(listener : (View) -> Unit) {
    setOnClickListener(object : OnMultiClickListener(){
        override fun onMultiClick(v: View?) {
            v ?: return
            listener(v)
        }
    })
}

fun View.setOnMoreClickListener(listener : (View) -> Unit){
    setOnClickListener(object : OnMoreClickListener(){
        override fun OnMoreClick(v: View?) {
            v ?: return
            listener(v)
        }
    })
}

/**
 * 获取视图在屏幕上的位置
 * @return viewRect
 */
fun View.getViewRect() : ViewRect {
    val viewArray = IntArray(2)
    getLocationOnScreen(viewArray)
    // getLocationOnScreen writes x and then y, so index 0 is left and index 1 is top. For example,
    // a 100x50 view at (20,30) gives left 20, top 30, right 120 and bottom 80.
    return ViewRect(
        top = viewArray[1],
        left = viewArray[0],
        right = viewArray[0] + width,
        bottom = viewArray[1] + height
    )
}

/**
 * 反射获取视图view对象
 * @param any 含有 FindViewById 注解字段的对象
 * @param baseView 查找视图的根布局
 */
fun <T : Context> T.bindView(any: Any,baseView : View){
    try {
        // Only fields declared on the object's own class are scanned, not inherited ones. An
        // exception on one field stops the remaining fields from being bound.
        for (field in any.javaClass.declaredFields){
            if (field.getAnnotation(FindViewById::class.java) != null){
                val fieldAnnotation = field.getAnnotation(FindViewById::class.java)
                fieldAnnotation ?: continue
                val view = baseView.findViewByNameFromOneself<View>(fieldAnnotation.viewId)
                field.isAccessible = true
                field.set(any,view)
            }
        }
    }catch (e : Exception){
        e.printStackTrace()
    }
}

fun Context.toast(msg : String){
    ToastUtil.toastShort(this,msg)
}
