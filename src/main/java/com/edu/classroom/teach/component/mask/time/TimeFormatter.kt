/*
 * Formats a seconds count as elapsed time and drops one leading zero. For example, 65 gives
 * "01:05" and then "1:05".
 */
package com.edu.classroom.teach.component.mask.time

import android.text.format.DateUtils

object TimeFormatter {
    fun formatDuration(duration: Long): String {
        var timeFormat =
            DateUtils.formatElapsedTime(duration)
        if (timeFormat.startsWith("0")) {
            timeFormat = timeFormat.substring(1, timeFormat.length)
        }
        return timeFormat
    }
}
