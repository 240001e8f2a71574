/*
 * Receives a boolean change notification that ListenerManager forwards.
 */
package com.edu.classroom.tools.listener

interface ChangeListener {
    fun onChanged(isResume: Boolean)
}
