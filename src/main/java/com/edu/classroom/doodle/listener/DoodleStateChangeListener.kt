/*
 * Notified on reset, and on each change from an optional old DoodleItem to a new one.
 */
package com.edu.classroom.doodle.listener

import com.edu.classroom.doodle.model.DoodleItem

interface DoodleStateChangeListener {
    fun onReset()

    fun onChange(
        oldItem: DoodleItem?,
        newItem: DoodleItem,
        listener: DoodleStartEndListener?
    )
}
