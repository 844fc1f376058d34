@file:JvmName("EventBusUtilsKt")

package wx.game.sdk.plugin.utils.event

import wx.game.sdk.org.greenrobot.eventbus.EventBus

/**
 * Checking first turns a repeat registration into a no-op rather than an exception.
 */
fun EventBus.registerObject(subscriber: Any) {
    if (!isRegistered(subscriber)) {
        register(subscriber)
    }
}

fun EventBus.unregisterObject(subscriber: Any) {
    if (isRegistered(subscriber)) {
        unregister(subscriber)
    }
}
