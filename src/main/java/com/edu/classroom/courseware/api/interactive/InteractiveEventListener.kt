/*
 * Callback for interactive events, each with an InteractiveEventMessageType and an untyped
 * payload.
 */
package com.edu.classroom.courseware.api.interactive

interface InteractiveEventListener {
    fun onEvent(type: InteractiveEventMessageType, data: Any)
}
