// Stand-in for the tools SDK's activity key-event registry (com.ss.android.ugc.tools.view.registry), outside code that
// can't be had: a panel registers a key listener with its activity's registry while it shows (so the back key can close
// it) and unregisters it after. The default factory keeps one registry per activity; an activity that forwards its key
// events hands them to the listeners registered now (this app's record screen forwards none).
package com.ss.android.ugc.tools.view.registry

import android.app.Activity
import android.view.KeyEvent
import java.util.WeakHashMap

interface KeyEventListener {
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false
}

interface ListenableRegistry {
    fun register(listener: KeyEventListener)

    fun unregister(listener: KeyEventListener)

    /** Hands a key event to the registered listeners, the latest first; true once one took it. */
    fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean
}

interface ListenableRegistryFactory {
    fun create(activity: Activity): ListenableRegistry?
}

class DefaultRegistryFactory : ListenableRegistryFactory {
    override fun create(activity: Activity): ListenableRegistry = synchronized(registries) {
        registries.getOrPut(activity) { Registry() }
    }

    private class Registry : ListenableRegistry {
        private val listeners = mutableListOf<KeyEventListener>()

        override fun register(listener: KeyEventListener) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }

        override fun unregister(listener: KeyEventListener) {
            listeners.remove(listener)
        }

        override fun dispatchKeyDown(keyCode: Int, event: KeyEvent): Boolean =
            listeners.asReversed().any { it.onKeyDown(keyCode, event) }
    }

    companion object {
        private val registries = WeakHashMap<Activity, ListenableRegistry>()
    }
}
