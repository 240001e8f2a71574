/*
 * Singleton lifecycle observer that, once added to a Lifecycle, turns ON_START into onForeground
 * and ON_STOP into onBackground on every registered listener. addListener and removeListener are
 * synchronized on this object.
 */
package com.edu.android.daliketang.teach

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

object ClassRoomLifecycle : LifecycleObserver {
    private val listeners = com.bytedance.common.utility.collection.c<LifecycleListener>()
    @JvmStatic
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        for (listener in listeners) {
            listener.onForeground()
        }
    }
    @JvmStatic
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        for (listener in listeners) {
            listener.onBackground()
        }
    }

    @JvmStatic
    @Synchronized
    fun addListener(listener: LifecycleListener) {
        if (!listeners.c(listener)) {
            listeners.a(listener)
        }
    }

    @JvmStatic
    @Synchronized
    fun removeListener(listener: LifecycleListener) {
        listeners.b(listener)
    }

    /**
     * Implemented by callers that react when the observed lifecycle enters or leaves the started
     * state.
     */
    interface LifecycleListener {
        fun onForeground()
        fun onBackground()
    }
}
