// Stand-in for the editor tools' volume operation (com.ss.android.ugc.aweme.editor.volume.VEVolumeChangeOp): a new
// volume for the music track or for the recorded voice.
package com.ss.android.ugc.aweme.editor.volume

class VEVolumeChangeOp private constructor(val music: Boolean, val volume: Float) {
    companion object {
        @JvmStatic
        fun ofMusic(volume: Float) = VEVolumeChangeOp(true, volume)

        @JvmStatic
        fun ofVoice(volume: Float) = VEVolumeChangeOp(false, volume)
    }
}
