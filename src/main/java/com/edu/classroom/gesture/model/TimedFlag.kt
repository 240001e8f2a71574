/*
 * A TimeSpan with a done flag, set by GestureTimer.finishLast.
 */
package com.edu.classroom.gesture.model

class TimedFlag(start: Long) : TimeSpan(start) {
    var done = false

}
