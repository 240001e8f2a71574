/*
 * Holds at most one Boolean callback for each classroom UI scope and is supplied by constructor
 * injection. It forwards each dispatched value to that callback.
 */
package com.edu.classroom.im.ui.half.di

import com.edu.classroom.base.di.ClassroomUiScope
import javax.inject.Inject

@ClassroomUiScope
class ChatStateNotifier @Inject constructor(): ChatStateListener {
    private var callback: ((Boolean) -> Unit)? = null

    fun getCallback(): ((Boolean) -> Unit)? {
        return callback
    }

    /**
     * Replaces any earlier callback, so only the most recent one receives values.
     */
    override fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    /**
     * Does nothing when no callback is set or after setCallback(null).
     */
    override fun dispatch(value: Boolean) {
        getCallback()?.invoke(value)
    }
}
