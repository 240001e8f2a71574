/*
 * Handles the audio mic panel's buttons for CompeteMicHalfFragment. Every action logs a
 * click_linkmic_btn event. Applying then waits for audio permission, while cancelling releases the
 * mic and shows the panel's loading state.
 */
package com.edu.classroom

import android.os.Bundle
import com.edu.android.daliketang.R
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.view.CompeteMicHalfAudioView
import com.edu.classroom.view.MicViewActions

internal class AudioMicListener(private val fragment: CompeteMicHalfFragment) : MicViewActions {

    override fun onApply() {
        val logger = ApertureLogger
        logger.info("click_linkmic_btn", Bundle().apply {
            putString("type", "audio")
            putString("action", "apply_mic")
        })
        // applyMic runs only from the permission callback, with PURE_AUDIO and false.
        fragment.checkAudioPermission {
            fragment.applyMic(LinkType.PURE_AUDIO, false)
        }
    }

    override fun onCancelApply() {
        val logger = ApertureLogger
        logger.info("click_linkmic_btn", Bundle().apply {
            putString("type", "audio")
            putString("action", "cancel_apply_mic")
        })
        fragment.viewModel.releaseMic(fragment)
        // requireView throws if the fragment has no view at this point.
        val micView = fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
        micView.showLoading()
    }

    override fun onLinkMicStateChanged(enabled: Boolean) {
        fragment.viewModel.logLinkEvent(LinkType.PURE_AUDIO, enabled)
    }
}
