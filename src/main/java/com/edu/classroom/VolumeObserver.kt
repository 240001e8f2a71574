/*
 * Pushes microphone volume updates into whichever mic panel is visible, checking the audio panel
 * first. Repeats of the last value, which is kept on the fragment, are skipped.
 */
package com.edu.classroom

import android.view.View
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.view.CompeteMicHalfAudioView
import com.edu.classroom.view.CompeteMicHalfVideoView

internal class VolumeObserver(private val fragment: CompeteMicHalfFragment) : Observer<Int> {

    override fun onChanged(t: Int?) {
        updateVolume(t)
    }

    private fun updateVolume(t: Int?) {
        val volume = t
        val lastVolume = fragment.lastVolume
        // With lastVolume 5, a new 5 returns here, while 7 is stored and drawn.
        if (volume != null && lastVolume == volume) {
            return
        }
        fragment.lastVolume = volume!!
        val audioView = fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
        if (audioView.visibility == View.VISIBLE) {
            // safePost defers the level update onto the view; if neither panel is visible, the
            // value is still stored.
            fragment.safePost(audioView) {
                audioView.setVoiceLevel(volume)
            }
        } else {
            val videoView = fragment.requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
            if (videoView.visibility == View.VISIBLE) {
                fragment.safePost(videoView) {
                    videoView.setVoiceLevel(volume)
                }
            }
        }
    }
}
