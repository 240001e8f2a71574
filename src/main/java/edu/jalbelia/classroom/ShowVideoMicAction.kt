/*
 * Switches the same area to its video panel, in the same order as the audio switch, but it tests
 * and drives the video view. It dismisses the audio views and reports the view's statsPayload()
 * rather than an apply flag. After asking for the panel to be shown, it prepares the session and
 * subscribes the same micSerialObserver the audio action uses.
 */
package edu.jalbelia.classroom

import android.view.View
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.effect.ViewEffects
import edu.jalbelia.classroom.report.MicStatsReporter
import edu.jalbelia.classroom.view.CompeteMicHalfVideoView

/** Shows the video mic panel, hiding the audio one, if it is not shown yet. */
class ShowVideoMicAction(
        private val fragment: CompeteMicHalfFragment,
        private val type: LinkType
) : () -> Unit {
    override fun invoke() {
        if (fragment.requireView()
                        .findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility == View.GONE
        ) {
            fragment.dismissAudioViews()

            // The first argument is this action's LinkType as text, so the report carries whatever
            // type the action was built with, not a fixed video label.
            MicStatsReporter.report(
                    type.toString(),
                    fragment.requireView()
                            .findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
                        .statsPayload()
            )


            fragment.viewModel.selectLinkType(type)
            fragment.requireView().findViewById<CompeteMicHalfVideoView>(
                    R.id.compete_mic_video_view
            ).refresh()

            fragment.visible(
                    fragment.requireView().findViewById<CompeteMicHalfVideoView>(
                            R.id.compete_mic_video_view
                    ),
                    0
            ) {
                // This reset and the show effect run in the callback passed to visible, with the
                // same 0 argument as the audio action.
                fragment.requireView().findViewById<CompeteMicHalfVideoView>(
                        R.id.compete_mic_video_view
                ).reset()

                ViewEffects.showView(
                        fragment.requireView().findViewById<CompeteMicHalfVideoView>(
                                R.id.compete_mic_video_view
                        )
                )
            }

            fragment.viewModel.prepareSession()
            // The subscription is skipped while the view lifecycle owner is null.
            fragment.viewLifecycleOwnerLiveData.value?.let {
                fragment.viewModel.micSerialData()
                    .observe(it, fragment.micSerialObserver)
            }
        }
    }
}
