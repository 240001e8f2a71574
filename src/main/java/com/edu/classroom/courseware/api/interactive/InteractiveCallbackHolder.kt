/*
 * Holds the interactive message listener only through a weak reference, so getCallback returns
 * null when none is set or once the listener has been garbage collected.
 */
package com.edu.classroom.courseware.api.interactive

import java.lang.ref.WeakReference

object InteractiveCallbackHolder {

    private var callbackRef: WeakReference<InteractiveMessageListener>? = null

    fun getCallback(): InteractiveMessageListener? = callbackRef?.get()
}
