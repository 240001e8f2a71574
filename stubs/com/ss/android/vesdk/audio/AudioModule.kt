// Stand-in for the VE SDK's audio capture module (com.ss.android.vesdk.audio.AudioModule), outside code that can't be
// had: what an audio engine answers to (set up, start, stop, release). Called members only.
package com.ss.android.vesdk.audio

import com.bytedance.bpea.basics.PrivacyCert
import com.ss.android.vesdk.AudioConfig

interface AudioModule {
    fun init(audioConfig: AudioConfig): Int

    fun start(privacyCert: PrivacyCert): Int

    fun stop(privacyCert: PrivacyCert): Int

    fun release(privacyCert: PrivacyCert)
}
