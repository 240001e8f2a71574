// Stand-in for the VE SDK's audio listener (com.ss.android.vesdk.audio.AudioListener), outside code that can't be had:
// what an audio engine's listeners are told (the core's info events and captured frames).
package com.ss.android.vesdk.audio

interface AudioListener {
    fun onInfo(type: Int, ext: Int, arg: Double, others: Any?)

    fun onReceive(audioFrame: AudioFrame)
}
