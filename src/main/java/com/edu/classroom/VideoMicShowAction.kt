/*
 * Shows the video mic panel when it is hidden, in the same steps as the audio panel. It closes the
 * audio views, reports and logs the show, and resets the panel. It then makes the panel visible
 * with a spring-in, refreshes mic pairs and observes them.
 */
package com.edu.classroom

import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.animation.ViewAnimations
import com.edu.classroom.report.StageLogger
import com.edu.classroom.view.CompeteMicHalfVideoView

internal class VideoMicShowAction(
    private val fragment: CompeteMicHalfFragment,
    private val type: LinkType
) : () -> Unit {
    override fun invoke() {
        val micView = fragment.requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
        if (micView.visibility == View.GONE) {
            fragment.dismissAudioViews()
            StageLogger.reportShowLinkmic(type.toString(), micView.isApplyEnabled())
            fragment.viewModel.logLinkEnd(type)
            micView.reset()
            fragment.visible(micView, 0) {
                micView.showDefaultLayout()
                ViewAnimations.springIn(micView)
            }
            fragment.viewModel.refreshMicPairs()
            // Observing needs a view lifecycle owner; with none yet, the observer is not attached.
            fragment.viewLifecycleOwnerLiveData.value?.run {
                fragment.viewModel.micPairData.observe(this, fragment.micSerialObserver)
            }
        }
    }
}
