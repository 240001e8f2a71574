/*
 * Formats a millisecond duration as h:mm:ss, dropping the hours part when it is zero.
 */
@file:JvmName("DurationFormatter")

package com.edu.android.utils

fun formatDuration(duration: Long): String {
    val hours = duration / (60 * 60 * 1000)
    var remain = duration - hours * 60 * 60 * 1000
    val mins = remain / (60 * 1000)
    remain -= mins * 60 * 1000
    val secs = remain / 1000
    val st = StringBuilder()
    if (hours > 0) st.append("$hours:")
    // Example: 3,725,000 ms gives 1 h, 2 min, 5 s, which formats as "1:02:05", while 65,000 ms
    // gives "01:05"; hours are not zero-padded.
    st.append(String.format("%02d:", mins))
    st.append(String.format("%02d", secs))
    return st.toString()
}
