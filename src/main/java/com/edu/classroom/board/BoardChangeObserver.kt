/*
 * Contract for registering listeners on board changes, with a room lifecycle inherited from
 * RoomLifecycle.
 */
package com.edu.classroom.board

import com.edu.classroom.doodle.listener.DoodleViewFactory
import com.edu.classroom.room.RoomLifecycle

interface BoardChangeObserver : RoomLifecycle {

    fun registerBoardChangeObserver(
        eventListener: ViewEventListener,
        doodleViewFactory: DoodleViewFactory? = null
    )

    /**
     * Cursor counterpart of the method above; the factory may be left null.
     */
    fun registerCursorBoardChangeObserver(
        eventListener: ViewEventListener,
        doodleViewFactory: DoodleViewFactory? = null
    )
}
