// Stand-in for the VE SDK's native audio core (com.ss.android.vesdk.audio.AudioCore), a device: no microphone is
// opened and no frame is captured. It keeps its state as the core answers: init gives 0 once (with a config), start
// and stop 0 from the state before them, -1 otherwise; release ends it. Called members only.
package com.ss.android.vesdk.audio

import com.bytedance.bpea.basics.PrivacyCert
import com.ss.android.vesdk.AudioConfig

class AudioCore {
    private enum class State { NEW, READY, STARTED, RELEASED }

    private var state = State.NEW
    private var callback: AudioCallback? = null

    fun setCallback(callback: AudioCallback?) {
        this.callback = callback
    }

    fun init(audioConfig: AudioConfig?): Int {
        if (state != State.NEW || audioConfig == null) return -1
        state = State.READY
        return 0
    }

    fun start(privacyCert: PrivacyCert?): Int {
        if (state != State.READY) return -1
        state = State.STARTED
        return 0
    }

    fun stop(privacyCert: PrivacyCert?): Int {
        if (state != State.STARTED) return -1
        state = State.READY
        return 0
    }

    fun release(privacyCert: PrivacyCert?) {
        state = State.RELEASED
        callback = null
    }
}
