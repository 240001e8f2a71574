/*
 * Declares a callback with a single no-argument method, onEvent.
 */
package com.edu.classroom.teach.component.widget

interface EventCallback {
    fun onEvent()
}
