/*
 * Drives the audience's mic-competition panels: an audio panel and a video panel that are shown,
 * animated and moved between request, speaking, busy and rejected states. Mic state arrives from
 * CompeteMicViewModel as MicSerialState through LiveData. updateViews either asks the view model
 * to show a panel, when micCount is 0, or pushes the state into the panels already on screen.
 * Showing a panel and updating its volume are wrapped in small Function0 classes and posted
 * through safePost, while the two MicViewActions implementations turn panel taps into permission
 * checks and view-model calls. init must run before onViewStart, since the observers and actions
 * use viewModel.
 */
package com.edu.classroom

import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.report.StageLogger
import com.edu.classroom.view.MicViewActions
import kotlinx.android.synthetic.main.compete_mic_fragment.*
import org.kodein.di.generic.instance

/**
 * 观众 抢麦交互 动效 显示；
 */
class CompeteMicFragment: ClassroomFragment(R.layout.compete_mic_fragment) {

    override val enableFullScreenImmersive: Boolean
        get() = true

    /**
     * Set in init; every observer, action and posted task reaches the view model through this
     * field, so none of them may run before init.
     */
    private lateinit var viewModel: CompeteMicViewModel

    override fun init() {
        viewModel = provideViewModel(CompeteMicViewModel::class.java)
        compete_mic_view.setMicViewActions(AudioMicActions(this))
        compete_mic_video_view.setMicViewActions(VideoMicActions(this))
        // Resolved from the parent Kodein container and handed straight to the view model; the
        // delegate is read on the next line.
        val apertureEventContext: ApertureEventContext by parentKodein().instance()
        viewModel.setEventContext(apertureEventContext)
    }

    /**
     * Last voice level passed on to a panel; starting at -1 means the first reading, for example
     * 0, counts as a change and is shown.
     */
    private var lastVolume: Int = -1

    override fun onViewStart() {
        super.onViewStart()
        // Two streams are watched here: compere volume, which only drives the voice-level meter,
        // and the mic state, which drives panel visibility and state through updateViews.
        viewModel.compereAudioVolumeLiveData.observe(this, UserVolumeObserver(this))
        viewModel.apertureMicStateNewLiveData.observe(this, Observer { updateViews(it) })
    }

    /**
     * Posted task that sets the audio panel's voice level; the caller only builds it after
     * checking that volume is not null, so the assertion holds.
     */
    internal class ShowAudioVolume(private val fragment: CompeteMicFragment, private val volume: Int?) : Function0<Unit> {
        override fun invoke() {
            fragment.compete_mic_view.setVoiceLevel(volume!!)
        }

    }

    internal class ShowVideoVolume(private val fragment: CompeteMicFragment, private val volume: Int?) : Function0<Unit> {
        override fun invoke() {
            fragment.compete_mic_video_view.setVoiceLevel(volume!!)
        }

    }

    /**
     * Passes volume updates to a panel only when the level changes, and sends the level to
     * whichever panel is visible, checking the audio panel first.
     */
    internal class UserVolumeObserver(private val fragment: CompeteMicFragment) : Observer<Int> {
        override fun onChanged(t: Int?) {
            onVolumeChanged(t)
        }

        fun onVolumeChanged(volume: Int?) {
            val previous = fragment.lastVolume
            // A null reading or a repeat of the last value is skipped; a new value is recorded even when
            // neither view is visible and nothing is posted.
            if (volume != null && previous != volume) {
                fragment.lastVolume = volume!!
                // If both panels are visible, only the audio panel receives the level; for
                // example, lastVolume 20 and a reading of 35 posts 35 to the audio panel.
                if (fragment.compete_mic_view.visibility == View.VISIBLE) {
                    fragment.safePost(fragment.compete_mic_view, ShowAudioVolume(fragment, volume))
                } else if (fragment.compete_mic_video_view.visibility == View.VISIBLE) {
                    fragment.safePost(fragment.compete_mic_video_view, ShowVideoVolume(fragment, volume))
                }
            }
        }
    }


    /**
     * micCount 0 means no mic slot is active, so this branch only picks which panel to show from
     * the user's own state: audio states show the audio type, video states the audio-video type,
     * and idle, rejected or left only hide the video panel. With micCount above 0, the stage
     * report is sent and the state is forwarded to the panels already shown.
     */
    private fun updateViews(it: MicSerialState) {
        if (it.micCount == 0) {
            when (it.myMicState) {
                MicSerialState.MicState.Idle, MicSerialState.MicState.Rejected, MicSerialState.MicState.Left -> {
                    if (compete_mic_video_view.visibility == View.VISIBLE) {
                        visible(
                                compete_mic_video_view,
                                View.GONE
                        )
                    }
                }
                MicSerialState.MicState.ApplyingAudio, MicSerialState.MicState.SpeakingAudio, MicSerialState.MicState.RejectedAudio -> {
                    visible(compete_mic_video_view, View.GONE)
                    // The video panel is hidden first, so that only one panel is on screen when
                    // the audio type is shown.
                    viewModel.showCompeteMic(LinkType.PURE_AUDIO)
                }
                MicSerialState.MicState.ApplyingVideo, MicSerialState.MicState.SpeakingVideo, MicSerialState.MicState.RejectedVideo -> {
                    viewModel.showCompeteMic(LinkType.AUDIO_VIDEO)
                }
            }

        } else {
            // Sent on every update that has an active mic, not only on the first one.
            viewModel.reportOnStage(ClassroomType.Aperture.toString())
            when (it.myMicState) {
                MicSerialState.MicState.ApplyingAudio, MicSerialState.MicState.ApplyingVideo -> {
                    compete_mic_view?.enterRequestApply()
                    compete_mic_video_view?.enterRequestApply()
                }
                MicSerialState.MicState.SpeakingAudio, MicSerialState.MicState.SpeakingVideo -> {
                    compete_mic_view?.enterSpeakingState()
                    compete_mic_video_view?.enterSpeakingState()
                }
                MicSerialState.MicState.Idle, MicSerialState.MicState.Left -> {
                    // defaultMicCount above 0 means there is mic info to show as busy; with none,
                    // the application is stopped with the reason "expired".
                    if (it.defaultMicCount > 0) {
                        compete_mic_view?.onJoinBusy(it.defaultMicInfo)
                        compete_mic_video_view?.onJoinBusy(it.defaultMicInfo)
                    } else {
                        viewModel.stopApply("expired")
                    }

                }
                MicSerialState.MicState.Rejected -> {
                    if (it.defaultMicCount > 0) {
                        compete_mic_view?.enterRejectedApply(it.defaultMicInfo)
                        compete_mic_video_view?.enterRejectedApply(it.defaultMicInfo)
                    } else {
                        viewModel.stopApply("expired") // 被拒绝且无房间，则退出连麦
                    }

                }
                // Here only the matching panel gets the rejected state, after the view model
                // records the rejection for that link type.
                MicSerialState.MicState.RejectedAudio -> {
                    if (it.defaultMicCount > 0) {
                        viewModel.rejectedApply(LinkType.PURE_AUDIO)
                        compete_mic_view.enterRejectedApply(it.defaultMicInfo)
                    } else {
                        viewModel.stopApply("expired") // 被拒绝且无房间，则退出连麦
                    }
                }
                MicSerialState.MicState.RejectedVideo -> {
                    if (it.defaultMicCount > 0) {
                        viewModel.rejectedApply(LinkType.AUDIO_VIDEO)
                        compete_mic_video_view.enterRejectedApply(it.defaultMicInfo)
                    } else {
                        viewModel.stopApply("expired") // 被拒绝且无房间，则退出连麦
                    }
                }
                else -> {
                    // Any other state falls back to showing the audio type.
                    viewModel.showCompeteMic(LinkType.PURE_AUDIO)
                }
            }
        }
    }

    /**
     * Posted task that brings in the audio panel; it does nothing unless that panel is GONE, so
     * repeated posts while it is shown have no effect.
     */
    internal class ShowCompeteMic(private val fragment: CompeteMicFragment, private val type: LinkType) : Function0<Unit> {
        override fun invoke() {
            val compete_mic_view = fragment.compete_mic_view
            if (compete_mic_view.visibility == View.GONE) {
                // The order is the video panel hidden, the off-stage event logged with the current
                // apply flag, the link type updated and the panel reset, all before the panel is
                // made visible and animated in.
                fragment.dismissVideoViews()
                StageLogger.reportOffStage(type.toString(), fragment.compete_mic_view.isApplyEnabled)
                fragment.viewModel.updateLinkType(type)
                fragment.compete_mic_view.reset()
                fragment.visible(fragment.compete_mic_view, View.VISIBLE, ShowAudioIn(fragment))
                fragment.viewModel.onMicShown()
                // Only observe while a view lifecycle owner exists
                fragment.viewLifecycleOwnerLiveData.value?.let {
                    // The same observer instance is reused, and LiveData ignores a repeat
                    // registration of one observer with the same owner.
                    fragment.viewModel.micSerialState().observe(it, fragment.micSerialObserver)
                }

            }
        }

        /**
         * Runs once the audio panel is visible: it restores the panel's default layout and slides
         * it from an offset to its laid-out position over 200 ms.
         */
        internal class ShowAudioIn(private val fragment: CompeteMicFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.compete_mic_view.showDefaultLayout()
                val context = fragment.context
                // Skipped when the fragment has no context, so the panel then appears without
                // animation.
                if (context != null) {
                    // The start offsets come from helper conversions on the context and from the
                    // panel height; both end values are 0, so the panel finishes where it is laid
                    // out.
                    val anim = TranslateAnimation(com.bytedance.common.utility.n.b(context, -148f), 0f, (com.bytedance.common.utility.n.a(context) + fragment.compete_mic_view.height - org.jetbrains.anko.g.a(context, 49)).toFloat(), 0f)
                    anim.duration = 200
                    fragment.compete_mic_view.startAnimation(anim)
                }
            }

        }

    }

    /**
     * Hides the video panel only when it is visible, so an already hidden panel is not passed to
     * visible again.
     */
    private fun dismissVideoViews() {
        if (compete_mic_video_view.visibility == View.VISIBLE) {
            visible(
                    compete_mic_video_view,
                    View.GONE
            )
        }
    }

    /**
     * Same slide-in as ShowAudioIn, but for the video panel.
     */
    internal class ShowVideoIn(private val fragment: CompeteMicFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.compete_mic_video_view.showDefaultLayout()
            val context = fragment.context
            if (context != null) {
                val anim = TranslateAnimation(com.bytedance.common.utility.n.b(context, -148f), 0f, (com.bytedance.common.utility.n.a(context) + fragment.compete_mic_video_view.height - org.jetbrains.anko.g.a(context, 49)).toFloat(), 0f)
                anim.duration = 200
                fragment.compete_mic_video_view.startAnimation(anim)
            }
        }

    }


    /**
     * Handles taps on the audio panel: each tap is logged, then permission is checked and, once it
     * passes, an audio mic application is made.
     */
    internal class AudioMicActions(private val fragment: CompeteMicFragment) : MicViewActions {
        override fun applyMic() {
            ApertureLogger.info("click_linkmic_btn", Bundle().apply {
                putString("type", "audio")
                putString("action", "apply_mic")
            })
            // Group classroom types use a group-specific permission check; both paths end in
            // applyMic with PURE_AUDIO.
            if (fragment.type == ClassroomType.TriSplitGroup || fragment.type == ClassroomType.HalfGroup) {
                fragment.checkAudioPermissionForGroup(ApplyAudioGroup(fragment))
            } else {
                fragment.checkAudioPermission(ApplyAudio(fragment))
            }

        }

        internal class ApplyAudio(private val fragment: CompeteMicFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.applyMic(LinkType.PURE_AUDIO, false)
            }

        }

        internal class ApplyAudioGroup(private val fragment: CompeteMicFragment) : Function0<Unit> {
            override fun invoke() {
                fragment.applyMic(LinkType.PURE_AUDIO, false)
            }

        }

        override fun cancelApplyMic() {
            ApertureLogger.info("click_linkmic_btn", Bundle().apply {
                putString("type", "audio")
                putString("action", "cancel_apply_mic")
            })
            // The fragment is removed as a result callback from the view model before the panel's
            // listeners are set up again.
            fragment.viewModel.removeResultCallback(fragment)
            fragment.compete_mic_view.setupListeners()
        }

        /**
         * Forwards the panel's enabled flag to the view model under the audio link type.
         */
        override fun updateMicState(enabled: Boolean) {
            fragment.viewModel.setMicState(LinkType.PURE_AUDIO, enabled)
        }
    }

    /**
     * Video counterpart of AudioMicActions, with the same logging, permission check and cancel
     * flow, but using the AUDIO_VIDEO link type and the video panel.
     */
    internal class VideoMicActions(private val fragment: CompeteMicFragment) : MicViewActions {
        override fun applyMic() {
            ApertureLogger.info("click_linkmic_btn", Bundle().apply {
                putString("type", "video")
                putString("action", "apply_mic")
            })
            if (fragment.type == ClassroomType.TriSplitGroup || fragment.type == ClassroomType.HalfGroup) {
                fragment.checkVideoPermissionForGroup(ApplyVideoGroup(fragment))
            } else {
                fragment.checkVideoPermission(ApplyVideo(fragment))
            }

        }

        override fun cancelApplyMic() {
            ApertureLogger.info("click_linkmic_btn", Bundle().apply {
                putString("type", "video")
                putString("action", "cancel_apply_mic")
            })
            fragment.viewModel.removeResultCallback(fragment)
            // Cancelling re-initialises the video panel's views, where the audio panel only sets
            // up its listeners again.
            fragment.compete_mic_video_view.initViews()
        }

        override fun updateMicState(enabled: Boolean) {
            fragment.viewModel.setMicState(LinkType.AUDIO_VIDEO, enabled)
        }
    }

    internal class ApplyVideoGroup(private val fragment: CompeteMicFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.applyMic(LinkType.AUDIO_VIDEO, true)
        }

    }

    internal class ApplyVideo(private val fragment: CompeteMicFragment) : Function0<Unit> {
        override fun invoke() {
            fragment.applyMic(LinkType.AUDIO_VIDEO, true)
        }

    }

    /**
     * Only linkType reaches the view model.
     */
    private fun applyMic(linkType: LinkType, withVideo: Boolean) {
        viewModel.applyMic(linkType)
    }

    /**
     * A single observer instance, so registering it again in ShowCompeteMic with the same owner
     * does not add a second callback.
     */
    private val micSerialObserver = Observer<MicSerialState> {
        updateViews(it)
    }

    /**
     * The task is posted through the video panel's view and then checks the audio panel's
     * visibility.
     */
    private fun showCompeteMic(type: LinkType) {
        safePost(compete_mic_video_view, ShowCompeteMic(this, type))
    }

    /**
     * Back is handed to the visible panel, audio first, and that panel's result is returned; the
     * result is false when neither panel is visible.
     */
    override fun onSafeBackPressed(): Boolean {
        return when {
            compete_mic_view.isVisible -> {
                compete_mic_view.onBackPressed()
            }
            compete_mic_video_view.isVisible -> {
                compete_mic_video_view.onBackPressed()
            }
            else -> {
                false
            }
        }
    }

}
