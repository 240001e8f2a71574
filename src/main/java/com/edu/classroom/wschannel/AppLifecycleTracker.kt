/*
 * Counts activities between onActivityStarted and onActivityStopped and calls the listener only on
 * the edges: 0 to 1 is foreground, 1 to 0 is background.
 */
package com.edu.classroom.wschannel

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Tells its listener when the app's first activity starts (foreground) and its last one stops (background). */
class AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    interface AppStateListener {
        fun onAppBackground()

        fun onAppForeground()
    }

    private var listener: AppStateListener? = null
    private var startedCount = 0

    fun setAppStateListener(listener: AppStateListener) {
        this.listener = listener
    }

    override fun onActivityStarted(activity: Activity) {
        // Example: A starts (0→1, foreground), B starts (2), A stops (1), B stops (0, background).
        // Switching between activities never reports background.
        if (startedCount++ == 0) {
            listener?.onAppForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // The positive check keeps the count from going below zero on a stop without a matching
        // start.
        if (startedCount > 0 && --startedCount == 0) {
            listener?.onAppBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
