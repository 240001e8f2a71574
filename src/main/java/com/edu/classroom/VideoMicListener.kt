/*
 * Handles the video mic panel's buttons for CompeteMicHalfFragment. Every action logs a
 * click_linkmic_btn event with type video. Applying then waits for video permission, while
 * cancelling releases the mic and shows the panel's loading state.
 */
package com.edu.classroom

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.view.CompeteMicHalfVideoView
import com.edu.classroom.view.MicViewActions

internal class VideoMicListener(private val fragment: CompeteMicHalfFragment) : MicViewActions {

    override fun onApply() {
        val logger = ApertureLogger
        logger.info("click_linkmic_btn", Bundle().apply {
            putString("type", "video")
            putString("action", "apply_mic")
        })
        // applyMic runs only from the permission callback, with AUDIO_VIDEO and true.
        fragment.checkVideoPermission {
            fragment.applyMic(LinkType.AUDIO_VIDEO, true)
        }
    }

    override fun onCancelApply() {
        val logger = ApertureLogger
        logger.info("click_linkmic_btn", Bundle().apply {
            putString("type", "video")
            putString("action", "cancel_apply_mic")
        })
        fragment.viewModel.releaseMic(fragment)
        val micView = fragment.requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
        micView.showLoading()
    }

    /**
     * Records the state change only; no view is touched here.
     */
    override fun onLinkMicStateChanged(enabled: Boolean) {
        fragment.viewModel.logLinkEvent(LinkType.AUDIO_VIDEO, enabled)
    }
}
