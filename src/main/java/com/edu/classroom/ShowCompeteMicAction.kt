/*
 * When invoked, reveals the compete-mic video view for the given link type, but only if that view
 * is currently gone: it dismisses audio views, logs the show, records the link type, resets and
 * shows the view with a callback, starts the mic competition and observes the mic serial.
 */
package com.edu.classroom

import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.report.StageLogger
import com.edu.classroom.view.CompeteMicVideoView

internal class ShowCompeteMicAction(
    private val fragment: CompeteMicFragment,
    private val type: LinkType
) : Function0<Unit> {
    override fun invoke() {
        val viewVis = fragment.requireView().findViewById<CompeteMicVideoView>(R.id
                .compete_mic_video_view).visibility
        // Visible or invisible views skip everything, so a second call while the view is shown
        // does nothing.
        if (viewVis == View.GONE) {
            fragment.dismissAudioViews()
            StageLogger.instance.reportShowLinkmic(type.toString(), fragment.requireView()
                    .findViewById<CompeteMicVideoView>(R.id
                            .compete_mic_video_view)
                    .refreshWidth())
            fragment.viewModel.updateLinkType(type)
            fragment.requireView().findViewById<CompeteMicVideoView>(R.id
                    .compete_mic_video_view)
                    .reset()
            fragment.visible(fragment.requireView().findViewById<CompeteMicVideoView>(R.id
                    .compete_mic_video_view), 0, CompeteMicShownCallback(this))

            fragment.viewModel.startCompeteMic()
            // Observation is skipped when no view lifecycle owner is set.
            fragment.viewLifecycleOwnerLiveData.value?.let {
                fragment.viewModel.micSerial.observe(it, fragment.micSerialObserver)
            }
        }
    }

}
