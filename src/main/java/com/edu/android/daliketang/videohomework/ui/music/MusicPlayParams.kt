/*
 * Mutable holder for music playback state, from the current song and its position to looping and a
 * volume range that defaults to 1 down to 0.4.
 */
package com.edu.android.daliketang.videohomework.ui.music

import com.edu.android.base.videohomwork.model.MusicSong

class MusicPlayParams() {
     var currentMusic: MusicSong? = null
     var position: Int = 0
     var duration: Int = 0
     var origin: String? = null
     var index: Int = 0
     var localPath: String? = null
     var title: String? = null
     var progressRatio: Float = 0f
     var looping: Boolean = false
     var maxVolume: Float = 1f
     var minVolume: Float = 0.4f
}
