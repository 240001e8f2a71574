/*
 * Turns taps on the audio-only mic panel into calls on the shared CompeteMicHalfFragment and its
 * view model. Each apply or cancel tap is first logged as a "click_linkmic_btn" event with type
 * "audio". The listener keeps no state of its own.
 */
package edu.jalbelia.classroom

import android.os.Bundle
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.report.ClassroomLog
import edu.jalbelia.classroom.view.CompeteMicHalfAudioView
import edu.jalbelia.classroom.view.LinkMicViewListener

class AudioMicListener(
        val fragment: CompeteMicHalfFragment
): LinkMicViewListener {

    override fun onApplyMic() {
        ClassroomLog.logEvent("click_linkmic_btn", Bundle().apply {
            putString("type", "audio")
            putString("action", "apply_mic")
        })

        // The apply request runs inside the callback given to checkAudioPermission, so that check
        // decides whether and when it happens.
        fragment.checkAudioPermission {
            fragment.applyMic(LinkType.PURE_AUDIO, show = false)
        }
    }

    override fun onCancelApplyMic() {
        ClassroomLog.logEvent("click_linkmic_btn", Bundle().apply {
            putString("type", "audio")
            putString("action", "cancel_apply_mic")
        })

        // Cancelling detaches the fragment from apply results before the audio panel switches to
        // its loading state.
        fragment.viewModel.removeApplyResultListener(fragment)
        fragment.requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).showLoading()
    }

    override fun onMicToggled(open: Boolean) {
        fragment.viewModel.toggleMic(LinkType.PURE_AUDIO, open)
    }
}
