/*
 * Acts as a UI-scoped fan-out: it registers ChangeListener instances and relays each onChanged
 * call to all of them in the order they were added. It implements both the registry and the
 * listener interface, so a single instance can be registered with a source while other code
 * subscribes to it.
 */
package com.edu.classroom.tools.listener

import com.edu.classroom.base.di.ClassroomUiScope
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

@ClassroomUiScope
class ListenerManager @Inject constructor() : ListenerRegistry, ChangeListener {
    /**
     * Iteration works on a snapshot, so a listener added or removed during onChanged does not
     * affect the current loop.
     */
    private val listeners = CopyOnWriteArrayList<ChangeListener>()

    override fun onChanged(changed: Boolean) {
        for (listener in listeners) {
            listener.onChanged(changed)
        }
    }

    override fun addListener(listener: ChangeListener) {
        // addIfAbsent ignores a listener that is already registered, so it will not be notified
        // twice.
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ChangeListener) {
        listeners.remove(listener)
    }
}
