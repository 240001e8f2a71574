/*
 * Keeps the fragment's lastVolume in step with incoming values and pushes each real change to
 * whichever mic panel is on screen. The audio view is checked first, so it wins if both are
 * visible. When neither is visible, the value is still stored but shown nowhere.
 */
package edu.jalbelia.classroom

import android.view.View
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.view.CompeteMicHalfAudioView
import edu.jalbelia.classroom.view.CompeteMicHalfVideoView

/** Forwards volume changes to whichever mic view is currently visible. */
class VolumeObserver(private val fragment: CompeteMicHalfFragment) : Observer<Int?> {
    override fun onChanged(volume: Int?) {
        val lastVolume = fragment.lastVolume
        // Null values and repeats are dropped. With lastVolume 5, an incoming 5 does nothing,
        // while a 7 stores 7 and updates the visible view.
        if (volume != null && lastVolume != volume) {
            fragment.lastVolume = volume!!

            if (fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility == View.VISIBLE) {
                // The update goes through safePost on the view instead of being applied directly
                // inside onChanged.
                fragment.safePost(fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)) {
                    fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
                        .setVolume(volume)
                }
            } else if (fragment.requireView()
                            .findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility == View.VISIBLE
            ) {
                fragment.safePost(fragment.requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                    fragment.requireView().findViewById<CompeteMicHalfVideoView>(
                            R.id.compete_mic_video_view
                    ).setVolume(volume)
                }
            }
        }
    }
}
