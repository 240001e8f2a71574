/*
 * A buzzer manager type that adds only an empty companion to RoomLifecycle.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.room.RoomLifecycle

/**
 * desc: 抢答器的manager
 */
interface BuzzerManager : RoomLifecycle {

    companion object

}
