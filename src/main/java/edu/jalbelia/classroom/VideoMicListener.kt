/*
 * Video counterpart of the audio mic listener. Each apply or cancel tap is logged as
 * "click_linkmic_btn" with type "video". An apply asks for an AUDIO_VIDEO link behind
 * checkVideoPermission and passes show = true, where the audio listener passes false.
 */
package edu.jalbelia.classroom

import android.os.Bundle
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.report.ClassroomLog
import edu.jalbelia.classroom.view.CompeteMicHalfVideoView
import edu.jalbelia.classroom.view.LinkMicViewListener

class VideoMicListener(
        val fragment: CompeteMicHalfFragment
) : LinkMicViewListener {

    override fun onApplyMic() {
        ClassroomLog.logEvent("click_linkmic_btn", Bundle().apply {
            putString("type", "video")
            putString("action", "apply_mic")
        })

        fragment.checkVideoPermission {
            fragment.applyMic(LinkType.AUDIO_VIDEO, show = true)
        }
    }

    override fun onCancelApplyMic() {
        ClassroomLog.logEvent("click_linkmic_btn", Bundle().apply {
            putString("type", "video")
            putString("action", "cancel_apply_mic")
        })

        // Cancelling detaches the fragment from apply results before the video panel shows
        // loading.
        fragment.viewModel.removeApplyResultListener(fragment)
        fragment.requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
            .showLoading()
    }

    /**
     * Toggles go straight to the view model with AUDIO_VIDEO.
     */
    override fun onMicToggled(open: Boolean) {
        fragment.viewModel.toggleMic(LinkType.AUDIO_VIDEO, open)
    }
}
