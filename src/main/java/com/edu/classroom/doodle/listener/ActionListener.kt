package com.edu.classroom.doodle.listener

import edu.drariza.board.ActionType

/**
 * Implementations must supply onEnabledChanged; onAction has a default body.
 */
interface ActionListener {
    // Does nothing unless an implementation overrides it.
    fun onAction(actionType: ActionType, remote: Boolean) {
    }

    fun onEnabledChanged(enable: Boolean)
}
