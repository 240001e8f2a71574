/*
 * Lists the three kinds of event passed to InteractiveEventListener.onEvent.
 */
package com.edu.classroom.courseware.api.interactive

enum class InteractiveEventMessageType{
    EVENT,
    STATUS,
    AUTHORITY
}
