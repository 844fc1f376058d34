/*
 * Guards EventBus registration and unregistration with isRegistered checks, and adds plain
 * two-argument wrappers.
 */
@file:JvmName("EventBusUtilsKt")

package wx.game.sdk.plugin.utils.event

import org.greenrobot.eventbus.EventBus

fun EventBus.registerObject(subscriber: Any) {
    // Registering twice makes register throw; this check skips that.
    if (!isRegistered(subscriber)) {
        register(subscriber)
    }
}

fun EventBus.unregisterObject(subscriber: Any) {
    if (isRegistered(subscriber)) {
        unregister(subscriber)
    }
}

/**
 * Renamed because the extension function compiles to this same static signature.
 */
@JvmName("registerObjectOn")
fun registerObject(bus: EventBus, subscriber: Any) = bus.registerObject(subscriber)

@JvmName("unregisterObjectOn")
fun unregisterObject(bus: EventBus, subscriber: Any) = bus.unregisterObject(subscriber)
