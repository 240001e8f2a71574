/*
 * Notified when a View is attached, updated or detached.
 */
package com.edu.classroom.doodle.listener

import android.view.View

interface ViewLifecycleListener {
    fun onViewAttached(view: View)

    fun onViewUpdated(view: View)

    fun onViewDetached(view: View)

}
