/*
 * Callbacks to show or hide the speech mic; the user and volume methods have empty default bodies,
 * so implementations may skip them.
 */
package com.edu.classroom.student.linkmic

import androidx.lifecycle.LiveData
import edu.drariza.stage.OnMicUser

internal interface SpeechMicListener {
    fun showSpeechMic()

    fun hideSpeechMic()

    fun addMicUserConnected(user: OnMicUser) {
        // do nothing
    }

    fun removeMicUser(user: OnMicUser) {
    }

    fun onVolumeLiveData(volumeLiveData: LiveData<Int>) {
    }
}
