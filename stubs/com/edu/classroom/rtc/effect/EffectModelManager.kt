// Stand-in for the video effect SDK's model loader (a native detection model handed to the RTC
// engine by handle). No model can load on this host, so prepare() reports it unavailable and the
// engine reports its effects as not ready.
package com.edu.classroom.rtc.effect

import android.content.Context

class EffectModelManager {
    private var listener: EffectResourceListener? = null

    fun prepare(context: Context): Boolean = false

    fun getModelHandle(): Long = 0L

    fun setListener(listener: EffectResourceListener?) {
        this.listener = listener
    }
}

interface EffectResourceListener {
    fun onLoaded(handle: Long)

    fun onFailed()
}
