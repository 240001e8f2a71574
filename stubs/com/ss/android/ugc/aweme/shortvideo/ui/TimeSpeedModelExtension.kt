// Stand-in for the recorder tools SDK's segment model (com.ss.android.ugc.aweme.shortvideo.ui), outside code that
// can't be had: one recorded segment's length in milliseconds and the speed it was recorded at; its real length is
// the recorded length over the speed. It serialises itself with the Gson it is given.
package com.ss.android.ugc.aweme.shortvideo.ui

import com.google.gson.Gson

class TimeSpeedModelExtension(val duration: Long, val speed: Double) {
    fun toJson(gson: Gson): String = gson.toJson(this)

    companion object {
        @JvmStatic
        fun calculateRealTime(duration: Long, speed: Double): Long = (duration / speed).toLong()
    }
}
