/*
 * Singleton player built on TTVideoAudioPlayer that passes a stored key to prepare, starts
 * playback in one call, and swaps listeners.
 */
package com.edu.android.exam.support

import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer
import com.edu.android.daliketang.audioplayer.UniAudioPlayer

object ClassQuizAudio : TTVideoAudioPlayer("ClassQuizRecordAudio") {
    /**
     * Stays empty until setAudioKey is called.
     */
    private var audioKey: String = ""

    fun setAudioKey(key: String) {
        audioKey = key
    }

    fun prepareEngine(): String {
        return audioKey
    }

    fun playAudio(listener: UniAudioPlayer.PlayerListener, key: String, audio: String) {
        prepare(key, audio, 1, prepareEngine(), listener)
        play()
    }

    fun clearListener(listener: UniAudioPlayer.PlayerListener?) {
        callback = listener
    }

    fun queryState(key: String): Int {
        // Returns 0 for any other key, which looks the same as a zero duration.
        return if (this.key == key) getDuration() else 0
    }
}
