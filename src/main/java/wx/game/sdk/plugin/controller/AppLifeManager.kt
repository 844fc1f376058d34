/*
 * Tracks the Activity most recently created or resumed, using lifecycle callbacks registered on
 * one Application at a time. getTopActivityWeak returns null until initLife has run and an
 * Activity has started. The Activity is held weakly, so callers must still check get() for null.
 */
package wx.game.sdk.plugin.controller

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * 记录应用当前最上层的 Activity
 */
object AppLifeManager {

    private var application: Application? = null
    private var topActivityWeak: WeakReference<Activity>? = null

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            topActivityWeak = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            topActivityWeak = WeakReference(activity)
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // Clears only when the destroyed Activity is the tracked one, so destroying a
            // background Activity keeps the current top.
            if (topActivityWeak?.get() === activity) {
                topActivityWeak = null
            }
        }
    }

    fun initLife(application: Application) {
        // 同一个 Application 只注册一次
        if (this.application === application) return
        // When the Application changes, the callbacks are first detached from the previous one so
        // events are not recorded from both.
        this.application?.unregisterActivityLifecycleCallbacks(callbacks)
        this.application = application
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun getTopActivityWeak(): WeakReference<Activity>? = topActivityWeak
}
