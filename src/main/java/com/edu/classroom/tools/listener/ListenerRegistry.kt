/*
 * Exposes only adding and removing of ChangeListener instances, without the ability to fire
 * events.
 */
package com.edu.classroom.tools.listener

interface ListenerRegistry {
    fun addListener(listener: ChangeListener)
    fun removeListener(listener: ChangeListener)
}
