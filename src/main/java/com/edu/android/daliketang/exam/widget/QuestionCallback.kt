/*
 * Receives an answer's audio info with a play-state listener, and reset requests.
 */
package com.edu.android.daliketang.exam.widget

import com.edu.android.exam.api.AudioInfo

interface QuestionCallback {

    fun onAnswer(audioInfo: AudioInfo, listener: PlayStateListener)

    fun onReset()
}
