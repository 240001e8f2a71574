/*
 * Room-lifecycle component that is started and stopped and notifies registered MicUserCallback
 * listeners.
 */
package com.edu.classroom

import com.edu.classroom.room.RoomLifecycle

interface MicFsmManager : RoomLifecycle {
    fun start()
    fun stop()
    fun addCallback(callback: MicUserCallback)
    fun removeCallback(callback: MicUserCallback)
}
