package com.edu.classroom

import com.edu.classroom.room.RoomLifecycle

/**
 * Room-lifecycle component that starts and stops stage rotation and reports to one nullable
 * listener.
 */
interface RotateStageManager: RoomLifecycle {

    fun setRotateListener(listener: RotateStageCallback?)

    fun startRotate()
    fun stopRotate()

}
