// Stand-in for the VE SDK's audio core callback (com.ss.android.vesdk.audio.AudioCallback), outside code that can't be
// had: the core's info events and captured frames.
package com.ss.android.vesdk.audio

interface AudioCallback {
    fun onInfo(type: Int, ext: Int, arg: Double, others: Any?)

    fun onReceive(audioFrame: AudioFrame)
}
