// Stand-in for the recorder tools SDK's segment model (com.ss.android.ugc.aweme.shortvideo.ui), outside code that
// can't be had: one recorded segment's length in milliseconds and the speed it was recorded at; its real length is
// the recorded length over the speed.
package com.ss.android.ugc.aweme.shortvideo.ui

class TimeSpeedModelExtension(val duration: Long, val speed: Double) {
    companion object {
        @JvmStatic
        fun calculateRealTime(duration: Long, speed: Double): Long = (duration / speed).toLong()
    }
}
