// Stand-in for the VE SDK's listener list (com.ss.android.vesdk.ListenerRegistry), outside code that can't be had:
// listeners added once each, in order, and safe to walk while one is added or removed. Called members only.
package com.ss.android.vesdk

import java.util.concurrent.CopyOnWriteArrayList

class ListenerRegistry<T> {
    private val listeners = CopyOnWriteArrayList<T>()

    fun add(listener: T): Boolean = listeners.addIfAbsent(listener)

    fun remove(listener: T): Boolean = listeners.remove(listener)

    fun getListeners(): List<T> = listeners
}
