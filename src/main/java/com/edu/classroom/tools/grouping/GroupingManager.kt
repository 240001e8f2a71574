/*
 * Room-lifecycle component where callers register listeners for group-state changes.
 */
package com.edu.classroom.tools.grouping

import com.edu.classroom.room.RoomLifecycle

interface GroupingManager : RoomLifecycle {
    fun addListener(listener: GroupStateListener)
}
