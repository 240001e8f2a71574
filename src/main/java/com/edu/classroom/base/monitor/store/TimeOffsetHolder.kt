/*
 * Holds one process-wide, mutable time offset that starts at zero.
 */
package com.edu.classroom.base.monitor.store

object TimeOffsetHolder {

    var timeOffset = 0L
}
