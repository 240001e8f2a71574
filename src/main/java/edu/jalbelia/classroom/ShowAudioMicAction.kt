/*
 * Switches the half-screen mic area to its audio panel. The visibility test means the sequence
 * runs only while the panel is GONE, so invoking it again while the panel shows does nothing.
 * Video views are dismissed first, and the link type is handed to the view model before the panel
 * is refreshed and shown. The session is then prepared and the fragment's micSerialObserver is
 * subscribed.
 */
package edu.jalbelia.classroom

import android.view.View
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.effect.ViewEffects
import edu.jalbelia.classroom.report.MicStatsReporter
import edu.jalbelia.classroom.view.CompeteMicHalfAudioView

/** Shows the audio mic panel, hiding the video one, if it is not shown yet. */
class ShowAudioMicAction(
        private val fragment: CompeteMicHalfFragment,
        private val type: LinkType
) : () -> Unit {
    override fun invoke() {
        if (fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility == View.GONE) {
            fragment.dismissVideoViews()

            MicStatsReporter.report(
                    type.toString(),
                    fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
                        .isApplyEnabled()
            )

            fragment.viewModel.selectLinkType(type)
            fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).refresh()
            // Reset and the show effect are handed to the callback given to visible rather than
            // done here.
            fragment.visible(fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view), 0) {
                fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).reset()

                ViewEffects.showView(
                        fragment.requireView().findViewById<CompeteMicHalfAudioView>(
                                R.id.compete_mic_view
                        )
                )
            }

            fragment.viewModel.prepareSession()
            // While no view lifecycle owner is set, the serial data is not observed. Once it is,
            // LiveData ends the observation with the view's lifecycle.
            fragment.viewLifecycleOwnerLiveData.value?.let {
                fragment.viewModel.micSerialData()
                    .observe(it, fragment.micSerialObserver)
            }
        }
    }
}
