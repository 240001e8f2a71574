/*
 * Drives a half-screen panel where a student applies for a microphone slot in a live or playback
 * classroom, through either an audio-only view (compete_mic_view) or an audio-video view
 * (compete_mic_video_view). Button presses in either view pass a runtime-permission check and then
 * ask CompeteMicViewModel to request or cancel the slot. The view model's state holder calls back
 * through CompeteMicListener and ApplyResultListener to show or dismiss the panel, add, update or
 * remove participants, and report request results. Both RecyclerViews share one injected adapter
 * backed by viewModel.participants, which is changed in place and followed by notify calls. Queue
 * position and the current user's volume are observed as LiveData tied to the view lifecycle, and
 * most UI changes made from callbacks go through safePost, which drops them once the layout is
 * gone.
 */
package edu.jalbelia.classroom

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.event.EventReporter
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.effect.ViewEffects
import edu.jalbelia.classroom.log.ClassroomLog
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.student.competemic.CompeteMicListener
import edu.jalbelia.classroom.student.di.CompeteMicHalfComponentProvider
import edu.jalbelia.classroom.view.CompeteMicAudioItem
import edu.jalbelia.classroom.view.CompeteMicVideoItem
import edu.jalbelia.classroom.view.LinkMicViewListener
import edu.drariza.stage.OnMicUser
import kotlinx.android.synthetic.main.classroom_fragment_compete_mic_half.*
import org.json.JSONObject
import javax.inject.Inject

/**
 * Acts both as the listener that the view model's state holder drives (set in onViewCreated) and
 * as the result listener passed into requestMic and cancelApplyMic.
 */
class CompeteMicHalfFragment : Fragment(), CompeteMicListener, ApplyResultListener {
    /**
     * Read once when the fragment is constructed, then compared with each OnMicUser's user_id to
     * detect the current user joining or leaving a slot.
     */
    private val currentUid = ClassroomConfig.getInstance().accountConfig().uidProvider().invoke()
    /**
     * Maps a user id to the volume observer registered for it, so the same user is not observed
     * twice and the observer can be removed later; only the current user's id is added here.
     */
    private val selfVolumeObserverMap = mutableMapOf<String, Observer<Int>>()
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult branches on them to
     * tell whether the audio flow or the audio-video flow asked.
     */
    private val REQUEST_PEREMISSION_AUDIO_CODE = 1000
    private val REQUEST_PEREMISSION_VIDEO_CODE = 1001

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicViewModel>

    @Inject
    lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var roomInfoManager: RoomManager

    @Inject
    lateinit var scene: Scene

    /**
     * A value of -1 means the panel is not active; showCompeteMic sets 0 and queue updates set the
     * reported position. Fade callbacks check it so they skip work after a dismissal.
     */
    private var lastSerial = -1

    /**
     * Last apply count received from queuePosition, with -1 meaning none yet. It is kept so that a
     * view which becomes visible after a fade can be given the current count.
     */
    private var lastApplyCnt = -1

    /**
     * Created lazily and scoped to this fragment, so the first access must come after onAttach has
     * injected viewModelFactory; onViewCreated is the first reader.
     */
    private val viewModel: CompeteMicViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CompeteMicViewModel::class.java)
    }

    /**
     * Latest volume of the current user while they are on mic; it is reset to 0 whenever a new
     * volume observation starts.
     */
    internal var lastVolume = 0

    /**
     * Builds the injection component from the parent fragment, which must implement
     * CompeteMicHalfComponentProvider or the cast throws. It binds this fragment as the
     * CompeteMicListener and then injects the lateinit fields.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as CompeteMicHalfComponentProvider).competeMicBuilder
            .bindCompeteMicListener(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.classroom_fragment_compete_mic_half, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here on the state holder may call showCompeteMic and the other listener methods,
        // which read the synthetic view properties and so need the inflated layout.
        viewModel.stateHolder.setListener(this)
        setViewListener()
        compete_mic_video_view.setClassMode(scene)
        // Both recycler views share one adapter instance and the single list
        // viewModel.participants, so every notify call in this class reaches both views. Positions
        // passed to those calls are indices into that list.
        compete_mic_video_view.recyclerView?.adapter = adapter
        compete_mic_view.setClassMode(scene)
        compete_mic_view.recyclerView?.adapter = adapter
        adapter.submitList(viewModel.participants)

        // Only in Playback does the panel follow playbackActive. The observer is bound to the view
        // lifecycle and is also removed explicitly in onDestroyView.
        if (scene == Scene.Playback) {
            viewModel.playbackActive.observe(viewLifecycleOwner, playbackObserver)
        }
    }

    /**
     * Dismisses the panel on every emission, whether the value is true or false.
     */
    private val playbackObserver: Observer<Boolean> = Observer {
        dismissCompeteMic()
    }

    override fun onDestroyView() {
        // Removes the volume and queue observers and empties selfVolumeObserverMap. If the map
        // kept its ids, observeUserVolume would skip those users after the view is recreated.
        removeObservers()
        if (scene == Scene.Playback) {
            viewModel.playbackActive.removeObserver(playbackObserver)
        }
        super.onDestroyView()
    }

    /**
     * Wires the apply and cancel buttons of both views. The audio view uses PURE_AUDIO without the
     * camera flag and the video view uses AUDIO_VIDEO with it; apply goes through a permission
     * check first, while cancel goes straight to the view model.
     */
    private fun setViewListener() {
        compete_mic_view
            .setLinkMicViewListener(object : LinkMicViewListener {
                override fun onApplyMicPressed() {
                    checkAudioPermission {
                        applyMic(LinkType.PURE_AUDIO, false)
                    }
                }

                override fun onCancelMicPressed() {
                    val roomId = roomInfoManager.roomInfo().value?.room_id
                    viewModel.cancelApplyMic(LinkType.PURE_AUDIO, roomId!!, this@CompeteMicHalfFragment)
                }
            })

        compete_mic_video_view
            .setLinkMicViewListener(object : LinkMicViewListener {
                override fun onApplyMicPressed() {
                    checkVideoPermission {
                        applyMic(LinkType.AUDIO_VIDEO, true)
                    }
                }

                override fun onCancelMicPressed() {
                    val roomId = roomInfoManager.roomInfo().value?.room_id
                    viewModel.cancelApplyMic(LinkType.AUDIO_VIDEO, roomId!!, this@CompeteMicHalfFragment)
                }
            })
    }

    /**
     * Runs cb at once when RECORD_AUDIO and MODIFY_AUDIO_SETTINGS are both granted, and does
     * nothing when the fragment has no context. cb runs only in that already-granted case; after a
     * permission dialog, onRequestPermissionsResult calls applyMic itself.
     */
    private fun checkAudioPermission(cb: () -> Unit) {
        context?.let {
            val hasPermission =
                ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            val hasMicSetting =
                ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED

            if (hasPermission && hasMicSetting) {
                ClassroomLog.info("all permission valid")
                cb()
            } else {
                ClassroomLog.info("no full permission hasMic : $hasPermission  hasMicSetting $hasMicSetting")
                // Only the missing permissions are requested. For example, RECORD_AUDIO granted
                // and MODIFY_AUDIO_SETTINGS missing gives a one-element array.
                val requestPemissions = mutableListOf<String>()
                if (!hasPermission) {
                    requestPemissions.add(Manifest.permission.RECORD_AUDIO)
                }
                if (!hasMicSetting) {
                    requestPemissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
                requestPermissions(requestPemissions.toTypedArray(), REQUEST_PEREMISSION_AUDIO_CODE)
            }
        }
    }

    /**
     * Same pattern as checkAudioPermission with CAMERA added, and missing permissions are
     * requested under the video code. Any subset of the three permissions may end up in the
     * request.
     */
    private fun checkVideoPermission(cb: () -> Unit) {
        context?.let {
            val hasMic =
                ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) ==
                        PackageManager.PERMISSION_GRANTED
            val hasCamera =
                ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_GRANTED
            val hasMicSetting =
                ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) ==
                        PackageManager.PERMISSION_GRANTED
            if (hasMic && hasCamera && hasMicSetting) {
                ClassroomLog.info("all permission valid start publish")
                cb()
            } else {
                ClassroomLog.info("no full permission hasMic : $hasMic    hasCamera : $hasCamera   hasMicSetting $hasMicSetting")
                val requestPemissions = mutableListOf<String>()
                if (!hasCamera) {
                    requestPemissions.add(Manifest.permission.CAMERA)
                }
                if (!hasMic) {
                    requestPemissions.add(Manifest.permission.RECORD_AUDIO)
                }
                if (!hasMicSetting) {
                    requestPemissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
                requestPermissions(requestPemissions.toTypedArray(), REQUEST_PEREMISSION_VIDEO_CODE)
            }
        }
    }

    /**
     * Finishes a flow started by a permission request. The audio code applies or fails as a whole,
     * while the video code separates a denied microphone from other denials; afterwards the
     * results are forwarded for every request code, to PermissionManager when an activity is
     * attached and to the superclass otherwise.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (REQUEST_PEREMISSION_AUDIO_CODE == requestCode) {
            // all() on an empty grantResults array returns true, so an empty result for this code
            // also leads to applyMic.
            val gant = grantResults.all {
                it == PackageManager.PERMISSION_GRANTED
            }
            if (gant) {
                applyMic(LinkType.PURE_AUDIO, false)
            } else {
                applyMicFailByPermission(LinkType.PURE_AUDIO)
            }
        } else if (REQUEST_PEREMISSION_VIDEO_CODE == requestCode) {
            // failedPermission ends up as RECORD_AUDIO if the microphone was denied, otherwise as
            // the last other denied permission. Example: with [CAMERA, RECORD_AUDIO] both denied,
            // CAMERA is stored first and then replaced by RECORD_AUDIO.
            var allPass = true
            var failedPermission = ""
            permissions.forEachIndexed { index, s ->
                val grant =
                    grantResults[index] == PackageManager.PERMISSION_GRANTED
                if (!grant) {
                    allPass = false
                    // a denied microphone permission is kept once recorded
                    if (failedPermission == Manifest.permission.CAMERA || failedPermission != Manifest.permission.RECORD_AUDIO) {
                        failedPermission = s
                    }
                }
            }
            if (allPass) {
                applyMic(LinkType.AUDIO_VIDEO, true)
            } else {
                // A denied microphone fails the whole audio-video application.
                if (Manifest.permission.RECORD_AUDIO == failedPermission) {
                    applyMicFailByPermission(LinkType.AUDIO_VIDEO)
                } else {
                    // When the microphone is granted but the camera or the audio settings
                    // permission is denied, the request still goes out as AUDIO_VIDEO with the
                    // camera flag false, and the denial is reported as a video event. This path
                    // does not check the video view's visibility and does nothing when room info
                    // is missing.
                    roomInfoManager.roomInfo().value?.let { roomInfo ->
                        viewModel.requestMic(LinkType.AUDIO_VIDEO, roomInfo.room_id, this, false)
                        compete_mic_video_view
                            .startConnecting()
                    }
                    sendVideoPermissionEvent(false)
                }
            }
        }
        if (activity != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(requireActivity(), permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Sends the slot request only if the view for that link type is visible, then shows that
     * view's connecting state; nothing is requested without room info. The microphone event is
     * reported as granted in every case, and the camera event only when
     * needCheckSingleCameraPermission is true, which is how the audio-video path calls this.
     */
    private fun applyMic(type: LinkType, needCheckSingleCameraPermission: Boolean) {
        roomInfoManager.roomInfo().value?.let {
            if (type == LinkType.PURE_AUDIO && compete_mic_view.visibility == View.VISIBLE) {
                viewModel.requestMic(type, it.room_id, this, needCheckSingleCameraPermission)
                compete_mic_view.startConnecting()
            } else if (type == LinkType.AUDIO_VIDEO && compete_mic_video_view.visibility == View.VISIBLE) {
                viewModel.requestMic(type, it.room_id, this, needCheckSingleCameraPermission)
                compete_mic_video_view
                    .startConnecting()
            }
        }
        sendMicroPermissionEvent(true)
        if (needCheckSingleCameraPermission) {
            sendVideoPermissionEvent(true)
        }
    }

    /**
     * Makes the visible view's apply button usable again and shows the apply-failure string. The
     * audio path reports and returns so the microphone event is sent once; when neither view is
     * visible, the event is still sent at the end.
     */
    private fun applyMicFailByPermission(type: LinkType) {
        if (type == LinkType.PURE_AUDIO && compete_mic_view.visibility == View.VISIBLE) {
            compete_mic_view.setApplyEnabled(true)
            compete_mic_view.toggleApply()
            compete_mic_view.hideLoading()
            m.a(context, R.string.classroom_class_room_compete_mic_apply_fail)
            sendMicroPermissionEvent(false)
            return
        }
        if (type == LinkType.AUDIO_VIDEO && compete_mic_video_view.visibility == View.VISIBLE) {
            compete_mic_video_view.setApplyEnabled(true)
            compete_mic_video_view.toggleApply()
            compete_mic_video_view
                .hideLoading()
            m.a(context, R.string.classroom_class_room_compete_mic_apply_fail)
        }
        sendMicroPermissionEvent(false)
    }

    /**
     * Reports device_authorization_status with authorization_type 1, and sendVideoPermissionEvent
     * differs only in using 0. JSONObject.put with a null room_id leaves that key out, and any
     * exception is swallowed so reporting cannot interrupt the permission flow.
     */
    private fun sendMicroPermissionEvent(status: Boolean) {
        try {
            val commonParams = JSONObject()
            commonParams.put("scene", "live")
            val logParams = JSONObject()
            logParams.put("room_id", roomInfoManager.roomInfo().value?.room_id)
            logParams.put("authorization_type", 1)
            logParams.put("authorization_status", if (status) 1 else 0)
            EventReporter.report("widgets", "device_authorization_status", null, null, commonParams, logParams)
        } catch (ignore: Exception) {
        }
    }

    private fun sendVideoPermissionEvent(status: Boolean) {
        try {
            val commonParams = JSONObject()
            commonParams.put("scene", "live")
            val logParams = JSONObject()
            logParams.put("room_id", roomInfoManager.roomInfo().value?.room_id)
            logParams.put("authorization_type", 0)
            logParams.put("authorization_status", if (status) 1 else 0)
            EventReporter.report("widgets", "device_authorization_status", null, null, commonParams, logParams)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Opens the panel for one link type and hides the other. It returns early if the host activity
     * is gone or finishing, because the work below touches views and starts observers.
     */
    override fun showCompeteMic(type: LinkType) {
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) return
        // Marks the panel active (any value but -1); the fade callbacks below check this before
        // restoring the apply count.
        lastSerial = 0
        // The queue is observed only while a view lifecycle exists; the observer is detached with
        // the view or in removeObservers.
        viewLifecycleOwnerLiveData.value?.also {
            viewModel.queuePosition.observe(it, micSerialObserver)
        }
        if (type == LinkType.PURE_AUDIO) {
            safePost(compete_mic_view) {
                compete_mic_video_view
                    .hideLoading()
                compete_mic_video_view
                    .resetApply()
                // If the other view is showing, it fades out first and the switch happens in
                // onAnimationEnd; otherwise the target view is shown directly. visible() does
                // nothing in Playback, so in that scene neither branch changes visibility.
                if (compete_mic_video_view.visibility == View.VISIBLE) {
                    ViewEffects.fadeOut(
                        compete_mic_video_view,
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                visible(compete_mic_video_view, View.GONE, null)
                                visible(compete_mic_view, View.VISIBLE) {
                                    // Queue updates reach only the view that is visible, so counts
                                    // that arrived while the video view was still fading went to
                                    // that view. This re-applies lastApplyCnt to the newly shown
                                    // view unless dismissCompeteMic has reset lastSerial in the
                                    // meantime.
                                    if (lastSerial != -1) {
                                        compete_mic_view
                                            .updateApplyCount(lastApplyCnt.toLong())
                                    }
                                }
                            }
                        }
                    )
                } else {
                    visible(compete_mic_view, View.VISIBLE, null)
                }
            }
        } else if (type == LinkType.AUDIO_VIDEO) {
            safePost(compete_mic_video_view) {
                compete_mic_view
                    .hideLoading()
                compete_mic_view
                    .toggleApply()

                if (compete_mic_view.visibility == View.VISIBLE) {
                    ViewEffects.fadeOut(
                        compete_mic_view,
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator?) {
                                super.onAnimationEnd(animation)
                                visible(compete_mic_view, View.GONE, null)
                                visible(
                                    compete_mic_video_view,
                                    View.VISIBLE,
                                    {
                                        if (lastSerial != -1) {
                                            compete_mic_video_view
                                                .updateApplyCount(lastApplyCnt.toLong())
                                        }
                                    }
                                )
                            }
                        }
                    )
                } else {
                    visible(compete_mic_video_view, View.VISIBLE, null)
                }
            }
        }
    }

    /**
     * Tears down both views, stops observing, asks the view model to cancel, and resets the queue
     * state. Setting lastApplyCnt back to -1 means any later count other than -1 passes the
     * duplicate check in updateCompeteMicSerial.
     */
    override fun dismissCompeteMic() {
        ClassroomLog.info("dismissCompeteMic")
        dismissAudioViews()
        dismissVideoViews()
        removeObservers()
        viewModel.cancelMic()
        lastSerial = -1
        lastApplyCnt = -1
    }

    /**
     * Releases each audio item and stops its stream but leaves participants in place; the list is
     * cleared by dismissVideoViews, which dismissCompeteMic calls next. In Playback the view is
     * hidden at once instead of fading.
     */
    private fun dismissAudioViews() {
        viewModel.participants.forEach {
            if (it is CompeteMicAudioItem) {
                it.release()
                viewModel.apertureProvider.stopStream(it.user.user_id)
            }
        }
        compete_mic_view?.onDismiss()
        if (compete_mic_view?.visibility == View.VISIBLE) {
            if (scene == Scene.Playback) {
                compete_mic_view?.visibility =
                    View.GONE
            } else {
                ViewEffects.fadeOut(
                    compete_mic_view,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            compete_mic_view?.visibility =
                                View.GONE
                        }
                    }
                )
            }
        }
    }

    private fun dismissVideoViews() {
        viewModel.participants.forEach {
            if (it is CompeteMicVideoItem) {
                // Video items are released with the user id, unlike the audio items' release().
                it.user.user_id.let { userId -> it.release(userId) }
                viewModel.apertureProvider.stopStream(it.user.user_id)
            }
        }
        compete_mic_video_view?.onDismiss()
        if (compete_mic_video_view?.visibility == View.VISIBLE) {
            // In Playback the view is hidden without animation and the list is cleared before
            // returning. Other scenes fade out and clear at the bottom, so every path ends with
            // participants empty and a full refresh.
            if (scene == Scene.Playback) {
                viewModel.participants.clear()
                adapter.notifyDataSetChanged()
                compete_mic_video_view?.visibility =
                    View.GONE
                return
            } else {
                ViewEffects.fadeOut(
                    compete_mic_video_view,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            super.onAnimationEnd(animation)
                            compete_mic_video_view?.visibility =
                                View.GONE
                        }
                    }
                )
            }
        }
        viewModel.participants.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Puts a user who is still connecting into the panel for their link type, making that panel
     * visible first if needed. Only the video view has its alpha reset to 1 here.
     */
    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(compete_mic_video_view) {
                if (compete_mic_video_view.visibility != View.VISIBLE) {
                    compete_mic_video_view.alpha =
                        1.0f
                    compete_mic_video_view.visibility =
                        View.VISIBLE
                }
                compete_mic_video_view.showUserList()
                updateVideoItem(user)
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(compete_mic_view) {
                if (compete_mic_view.visibility != View.VISIBLE) {
                    compete_mic_view.visibility =
                        View.VISIBLE
                }
                compete_mic_view.showUserList()
                updateAudioItem(user)
            }
        }
    }

    /**
     * Does the same as the connecting case, and for the current user also calls onSelfConnected
     * and starts volume observation, showing the self-on-mic string in Live. Audio users in
     * Playback also start their playback stream. Any other link type counts as leaving: the user's
     * volume observer is dropped and, in Playback, the visible panel is dismissed, with the video
     * view checked first.
     */
    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
        when (type) {
            LinkType.AUDIO_VIDEO -> {
                safePost(compete_mic_video_view) {
                    if (compete_mic_video_view.visibility != View.VISIBLE) {
                        compete_mic_video_view.alpha =
                            1.0f
                        compete_mic_video_view.visibility =
                            View.VISIBLE
                    }
                    compete_mic_video_view.showUserList()
                    updateVideoItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            m.a(
                                context,
                                R.string.classroom_class_room_compete_mic_self_up
                            )
                        }
                        compete_mic_video_view.onSelfConnected()
                        observeUserVolume(user.user_id)
                    }
                }
            }
            LinkType.PURE_AUDIO -> {
                safePost(compete_mic_view) {
                    if (compete_mic_view.visibility != View.VISIBLE) {
                        compete_mic_view.visibility =
                            View.VISIBLE
                    }
                    compete_mic_view.showUserList()
                    updateAudioItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            m.a(
                                context,
                                R.string.classroom_class_room_compete_mic_self_up
                            )
                        }
                        compete_mic_view
                            .onSelfConnected()
                        observeUserVolume(user.user_id)
                    }
                    if (scene == Scene.Playback) {
                        // 回放播放器
                        checkStartPlaybackPlayer(user.user_id)
                    }
                }
            }
            else -> {
                safePost(compete_mic_video_view) {
                    unObserveUserVolume(user.user_id)
                    if (scene == Scene.Playback) {
                        if (compete_mic_video_view
                                ?.visibility == View.VISIBLE
                        ) {
                            dismissVideoViews()
                        } else if (compete_mic_view
                                ?.visibility == View.VISIBLE
                        ) {
                            dismissAudioViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates or inserts by user id, looking only at video items. A match is updated in place and
     * notified at its index; otherwise a new item is appended. Example: with [audio A, video B],
     * video user C is appended at index 2 and video user B updates index 1.
     */
    private fun updateVideoItem(user: OnMicUser) {
        var contained = false
        for ((index, rankListItem) in viewModel.participants.withIndex()) {
            if (rankListItem is CompeteMicVideoItem) {
                if (user.user_id == rankListItem.user.user_id) {
                    contained = true
                    rankListItem.updateUser(user)
                    adapter.notifyItemChanged(index)
                    break
                }
            }
        }
        if (!contained) {
            viewModel.participants.add(CompeteMicVideoItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.participants.size - 1)
        }
    }

    /**
     * Audio counterpart of updateVideoItem. An audio item and a video item with the same user id
     * stay as separate entries.
     */
    private fun updateAudioItem(user: OnMicUser) {
        var contained = false
        for ((index, rankListItem) in viewModel.participants.withIndex()) {
            if (rankListItem is CompeteMicAudioItem) {
                if (user.user_id == rankListItem.user.user_id) {
                    contained = true
                    rankListItem.updateUser(user)
                    adapter.notifyItemChanged(index)
                    break
                }
            }
        }
        if (!contained) {
            viewModel.participants.add(CompeteMicAudioItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.participants.size - 1)
        }
    }

    /**
     * Tracks one user's volume into lastVolume and ignores repeat calls for an id already in the
     * map. The observer is stored in the map even when no view lifecycle owner exists and nothing
     * was observed.
     */
    private fun observeUserVolume(fromId: String) {
        if (selfVolumeObserverMap.containsKey(fromId)) {
            return
        }
        val volumeObserver = Observer<Int> { volumeRate ->
            lastVolume = volumeRate
        }
        lastVolume = 0
        viewLifecycleOwnerLiveData.value?.also {
            viewModel.apertureProvider.volumeLiveData(fromId).observe(it, volumeObserver)
        }
        selfVolumeObserverMap[fromId] = volumeObserver
    }

    /**
     * Does nothing for an id with no stored observer, so callers can pass any user.
     */
    private fun unObserveUserVolume(fromID: String) {
        val observer = selfVolumeObserverMap.remove(fromID)
        if (observer != null) {
            viewModel.apertureProvider.volumeLiveData(fromID).removeObserver(observer)
        }
    }

    /**
     * Removes every stored volume observer and the queue observer. It is called on dismissal and
     * in onDestroyView, and LiveData.removeObserver ignores observers that are not registered, so
     * repeated calls have no further effect.
     */
    private fun removeObservers() {
        selfVolumeObserverMap.forEach {
            viewModel.apertureProvider.volumeLiveData(it.key).removeObserver(it.value)
        }
        selfVolumeObserverMap.clear()
        viewModel.queuePosition.removeObserver(micSerialObserver)
    }

    /**
     * Removes a user from the panel for their link type. The volume observer is dropped at once,
     * while the list change is posted; for the current user, the view's own state is reset first.
     */
    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
        unObserveUserVolume(user.user_id)
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(compete_mic_video_view) {
                if (user.user_id == currentUid) {
                    compete_mic_video_view
                        .resetState()
                }
                // The break right after removeAt stops the loop before its iterator advances over
                // the changed list.
                for ((index, rankListItem) in viewModel.participants.withIndex()) {
                    if (rankListItem is CompeteMicVideoItem) {
                        if (user.user_id == rankListItem.user.user_id) {
                            viewModel.participants.removeAt(index)
                            compete_mic_video_view.recyclerView?.adapter?.notifyItemRemoved(
                                index
                            )
                            rankListItem.release(user.user_id)
                            viewModel.apertureProvider.stopStream(user.user_id)
                            break
                        }
                    }
                }

                // The emptiness check counts items of both link types, since they share one list.
                // When it is empty the view returns to idle, and in Playback it is also hidden.
                if (viewModel.participants.isEmpty()) {
                    compete_mic_video_view
                        .onUserListEmpty()
                    compete_mic_video_view
                        .restoreIdle()
                    if (scene == Scene.Playback) {
                        compete_mic_video_view.visibility =
                            View.GONE
                    }
                }
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(compete_mic_view) {
                if (user.user_id == currentUid) {
                    compete_mic_view
                        .resetState()
                }

                for ((index, rankListItem) in viewModel.participants.withIndex()) {
                    if (rankListItem is CompeteMicAudioItem) {
                        if (user.user_id == rankListItem.user.user_id) {
                            viewModel.participants.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            rankListItem.release()
                            viewModel.apertureProvider.stopStream(user.user_id)
                            break
                        }
                    }
                }

                if (viewModel.participants.isEmpty()) {
                    compete_mic_view
                        .onUserListEmpty()
                    compete_mic_view
                        .restoreIdle()
                    if (scene == Scene.Playback) {
                        // Stops this user's playback stream only when the list is empty. The loop
                        // above has already called stopStream for the same user if they were
                        // found.
                        checkStopPlaybackPlayer(user.user_id)
                        compete_mic_view.visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Receives (position, apply count) pairs from queuePosition; only the second value decides
     * whether the UI is updated.
     */
    private var micSerialObserver = Observer<Pair<Int, Int>> { pair ->
        updateCompeteMicSerial(pair.first, pair.second)
    }

    /**
     * Ignores an update whose apply count equals the last one, even if the position changed: after
     * (3, 5), an update of (2, 5) is dropped and lastSerial stays 3. Otherwise both values are
     * stored and the count goes to the audio view if it is visible, or else to the video view
     * outside Playback.
     */
    private fun updateCompeteMicSerial(curSerial: Int, curApplyCnt: Int) {
        if (lastApplyCnt == curApplyCnt) return
        lastSerial = curSerial
        lastApplyCnt = curApplyCnt
        if (compete_mic_view?.visibility == View.VISIBLE) {
            safePost(compete_mic_view) {
                compete_mic_view
                    .updateApplyCount(curApplyCnt.toLong())
            }
        } else if (compete_mic_video_view?.visibility == View.VISIBLE && scene != Scene.Playback) {
            safePost(compete_mic_video_view) {
                compete_mic_video_view
                    .updateApplyCount(curApplyCnt.toLong())
            }
        }
    }

    /**
     * Handles the result of a request or a cancel. It re-enables the visible view's apply control,
     * preferring the audio view, and on failure flips the button back and shows the apply or
     * cancel failure string depending on isApply; messageID is not read.
     */
    override fun onResult(isSuccess: Boolean, messageID: String?, isApply: Boolean) {
        if (compete_mic_view?.visibility == View.VISIBLE) {
            safePost(compete_mic_view) {
                compete_mic_view
                    .hideLoading()
                compete_mic_view
                    .setApplyEnabled(true)
                if (!isSuccess) {
                    compete_mic_view
                        .toggleApply()
                }
            }
        } else if (compete_mic_video_view?.visibility == View.VISIBLE) {
            safePost(compete_mic_video_view) {
                compete_mic_video_view
                    .hideLoading()
                compete_mic_video_view
                    .setApplyEnabled(true)
                if (!isSuccess) {
                    compete_mic_video_view
                        .toggleApply()
                }
            }
        }
        if (!isSuccess) {
            val message = if (isApply) {
                getString(R.string.classroom_class_room_compete_mic_apply_fail)
            } else {
                getString(R.string.classroom_class_room_compete_mic_cancel_apply_fail)
            }
            m.a(requireContext(), message)
        }
    }

    // runs the action only while the fragment's view still exists
    private fun safePost(view: View?, action: () -> Unit) {
        // A null view posts nothing. The action runs later on the UI thread, so state may have
        // changed between the call and the run.
        view?.post {
            left_bottom_layout?.let {
                action.invoke()
            }
        }
    }

    /**
     * Both stream helpers check the scene again, so calls made outside Playback have no effect.
     */
    private fun checkStartPlaybackPlayer(userId: String) {
        if (scene == Scene.Playback) {
            viewModel.apertureProvider.startStream(userId)
        }
    }

    private fun checkStopPlaybackPlayer(userId: String) {
        if (scene == Scene.Playback) {
            viewModel.apertureProvider.stopStream(userId)
        }
    }

    /**
     * Sets visibility and then runs actionOnSuccess, but in Playback it returns before either
     * step, so fade callbacks built on it change nothing in that scene.
     */
    private fun visible(view: View?, state: Int, actionOnSuccess: (() -> Unit)?) {
        if (scene == Scene.Playback) return
        view?.visibility = state
        actionOnSuccess?.invoke()
    }
}
