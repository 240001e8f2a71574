/*
 * Drives the half-screen panel where students compete for the mic, which comes in an audio-only
 * view and an audio-plus-video view. Both views share one injected adapter and the view model's
 * micList. CompeteMicListener callbacks can come from any thread; safePost moves their view work
 * onto the main thread, where they show or hide a view and insert, update or remove list items for
 * each user. Before a mic request goes to the view model, the runtime permission result is
 * checked, and onResult then resets the apply button. Playback mode skips the fade animations and
 * the plain visibility changes, and starts or stops the playback player for audio users.
 */
package com.edu.classroom

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.animation.ViewAnimations
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.core.Scene
import com.edu.classroom.permission.PermissionRequester
import com.edu.classroom.permission.request.PermissionResultCallback
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.room.RoomStore
import com.edu.classroom.student.linkmic.CompeteMicListener
import com.edu.classroom.student.mic.CompeteMicHalfBuilderProvider
import com.edu.classroom.view.CompeteMicAudioViewItem
import com.edu.classroom.view.CompeteMicHalfAudioView
import com.edu.classroom.view.CompeteMicHalfVideoView
import com.edu.classroom.view.CompeteMicVideoViewItem
import edu.drariza.stage.OnMicUser
import org.json.JSONObject
import javax.inject.Inject

/**
 * Acts as the student's mic-competition listener and as the result callback handed to
 * viewModel.requestMic.
 */
class CompeteMicHalfFragment : Fragment(), CompeteMicListener, ResultCallback {

    /**
     * Filled in during onAttach, and the lazy viewModel reads it, so the view model must not be
     * touched before injection has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicViewModel>
    /**
     * One adapter instance backs both the audio and the video recycler views, so both show the
     * same viewModel.micList.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter
    @Inject
    lateinit var roomInfoManager: RoomStore
    @Inject
    lateinit var scene: Scene

    /**
     * Read once when the fragment is constructed, then compared with user ids to spot the local
     * student's own connect and remove events.
     */
    private val currentUid: String = ClassroomConfig2.get().accountInfo.userId.invoke()
    /**
     * Set back to 0 each time a new volume observer is registered in observeUserVolume.
     */
    internal var lastVolume = 0
    /**
     * Maps a user id to its volume observer so the same uid is never observed twice and the
     * observer can be found again for removal.
     */
    private var selfVolumeObserverMap = mutableMapOf<String, Observer<Int>>()
    /**
     * -1 means no competition is active; showCompeteMic sets it to 0 and dismissCompeteMic puts it
     * back to -1.
     */
    private var lastSerial = -1
    /**
     * Last apply count drawn on a view. updateCompeteMicSerial uses it to drop repeated counts,
     * and dismissCompeteMic resets it to -1 so the first count after a dismiss is always drawn.
     */
    private var lastApplyCnt = -1
    /**
     * Scoped to this fragment, so it lives as long as the fragment does, not just its view.
     */
    internal val viewModel: CompeteMicViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(CompeteMicViewModel::class.java)
    }

    /**
     * Receives (serial, applyCount) pairs. removeObservers detaches it from viewModel.micPairData.
     */
    internal var micSerialObserver: Observer<Pair<Int, Int>> = Observer {
        updateCompeteMicSerial(
            it.first,
            it.second
        )
    }

    /**
     * In playback, any value on pendingData closes the whole panel, whatever that value is.
     */
    private var playbackObserver = Observer<Boolean> {
        dismissCompeteMic()
    }

    /**
     * Injection runs before super.onAttach so the lateinit fields are set before any lifecycle
     * code reads them. The parent fragment must implement CompeteMicHalfBuilderProvider, or the
     * cast throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as CompeteMicHalfBuilderProvider).competeMicBuilder
            .setFragment(this).build().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_compete_mic_half, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for mic events only when studentInfo is present; when it is
        // null, no events reach this fragment.
        viewModel.studentInfo?.competeMicListener = this
        setViewListener()
        // Both views get the scene first, then the same adapter, and submitList hands over the
        // view model's micList, which later item methods change in place.
        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
            .setClassMode(scene)
        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
            .recyclerView?.adapter = adapter
        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
            .setClassMode(scene)
        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
            .recyclerView?.adapter = adapter
        adapter.submitList(viewModel.micList)
        // The pendingData observer is added only in playback, and onDestroyView removes it under
        // the same check.
        if (scene == Scene.Playback) {
            viewModel.pendingData.observe(viewLifecycleOwner, playbackObserver)
        }
    }

    override fun onDestroyView() {
        // Detaches the volume observers and micSerialObserver while the view model outlives the
        // view.
        removeObservers()
        if (scene == Scene.Playback) {
            viewModel.pendingData.removeObserver(playbackObserver)
        }
        super.onDestroyView()
    }

    /**
     * The listeners are given this fragment, which gives them the permission checks and other
     * internal methods.
     */
    private fun setViewListener() {
        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
            .linkMicViewListener = AudioMicListener(this)
        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
            .linkMicViewListener = VideoMicListener(this)
    }

    /**
     * Asks for RECORD_AUDIO and MODIFY_AUDIO_SETTINGS. On grant it applies for an audio-only mic
     * without camera; on denial it marks the apply as failed. The callback argument is not invoked
     * here.
     */
    internal fun checkAudioPermission(callback: () -> Unit) {
        if (context == null) return
        // When PermissionRequester.create gives back null, no request is made and neither callback
        // runs.
        PermissionRequester.create(activity)?.run {
            requestPermissions(
                object : PermissionResultCallback {
                    override fun onGranted(vararg permissions: String) {
                        ApertureLogger.i("new method audio : all permission valid")
                        applyMic(LinkType.PURE_AUDIO, false)
                        notifyPermissionsChange(permissions, PackageManager.PERMISSION_GRANTED)
                    }

                    override fun onDenied(vararg permissions: String) {
                        // Only the first denied permission is logged, and only if the array is not
                        // empty.
                        permissions.takeIf { it.isNotEmpty() }?.let {
                            ApertureLogger.i("new method audio : no full permission, ${it[0]} denied")
                        }
                        applyMicFailByPermission(LinkType.PURE_AUDIO)
                        notifyPermissionsChange(permissions, PackageManager.PERMISSION_DENIED)
                    }
                },
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            )
        }
    }

    /**
     * Asks for camera, microphone and audio-settings permissions, and runs callback only when
     * every one is granted.
     */
    internal fun checkVideoPermission(callback: () -> Unit) {
        if (context == null) return
        PermissionRequester.create(activity)?.run {
            requestPermissions(
                object : PermissionResultCallback {
                    override fun onGranted(vararg permissions: String) {
                        ApertureLogger.i("new method video: all permission valid")
                        callback()
                        notifyPermissionsChange(permissions, PackageManager.PERMISSION_GRANTED)
                    }

                    override fun onDenied(vararg permissions: String) {
                        // Sorts the denial into three outcomes. A missing RECORD_AUDIO fails the
                        // apply. A missing CAMERA alone still applies for audio-video with the
                        // camera flag false. Any other denial, for example only
                        // MODIFY_AUDIO_SETTINGS, applies with the camera flag true.
                        var havePermission = true
                        var haveAudioPermission = true

                        permissions.forEach {
                            ApertureLogger.i("new method video : no full permission, $it denied")
                            if (it == Manifest.permission.CAMERA) {
                                havePermission = false
                            } else if (it == Manifest.permission.RECORD_AUDIO) {
                                haveAudioPermission = false
                            }
                        }

                        if (!haveAudioPermission) {
                            applyMicFailByPermission(LinkType.AUDIO_VIDEO)
                        } else if (!havePermission) {
                            applyMic(LinkType.AUDIO_VIDEO, false)
                        } else {
                            applyMic(LinkType.AUDIO_VIDEO, true)
                        }

                        notifyPermissionsChange(permissions, PackageManager.PERMISSION_DENIED)
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS
            )
        }
    }

    /**
     * Passes the outcome to PermissionManager as if it were a standard permission result, with one
     * code repeated for each name. Two denied names give the array [PERMISSION_DENIED,
     * PERMISSION_DENIED].
     */
    private fun notifyPermissionsChange(permissions: Array<out String>, grantResult: Int) {
        val grantResults = IntArray(permissions.size).apply {
            for (i in permissions.indices) {
                this[i] = grantResult
            }
        }
        // Skipped when the fragment is no longer attached to an activity.
        activity?.run {
            PermissionManager.getInstance()
                .onRequestPermissionsResult(this, permissions, grantResults)
        }
    }

    /**
     * Sends the mic request only when room info is loaded and the view for the requested type is
     * visible, then shows that view's loading state until onResult hides it.
     */
    internal fun applyMic(type: LinkType, haveCameraPermission: Boolean) {
        roomInfoManager.roomInfo.value?.also { roomInfo ->
            if (type == LinkType.PURE_AUDIO) {
                requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
                    .takeIf { it.visibility == View.VISIBLE }?.let {
                        viewModel.requestMic(type, roomInfo.room_id, this, haveCameraPermission)
                        it.showLoading()
                    }
            } else if (type == LinkType.AUDIO_VIDEO) {
                requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
                    .takeIf { it.visibility == View.VISIBLE }?.let {
                        viewModel.requestMic(type, roomInfo.room_id, this, haveCameraPermission)
                        it.showLoading()
                    }
            }
        }
        // The authorization events go out even when no request was sent because room info was
        // missing or the view was hidden.
        sendMicroPermissionEvent(true)
        if (haveCameraPermission) {
            sendVideoPermissionEvent(true)
        }
    }

    /**
     * Puts the button of the visible view back to its idle state, hides loading and reports a
     * failed microphone authorization.
     */
    private fun applyMicFailByPermission(type: LinkType) {
        if (type == LinkType.PURE_AUDIO) {
            requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
                .takeIf { it.visibility == View.VISIBLE }?.let {
                    it.reportButtonState(true)
                    it.toggleApply()
                    it.hideLoading()
                    n.a(context, R.string.class_room_compete_mic_apply_fail)
                    sendMicroPermissionEvent(false)
                    // Returning here keeps the audio path from sending the failure event a second
                    // time at the end.
                    return
                }
        }
        if (type == LinkType.AUDIO_VIDEO) {
            requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
                .takeIf { it.visibility == View.VISIBLE }?.let {
                    it.reportButtonState(true)
                    it.toggleApplyState()
                    it.hideLoading()
                    n.a(context, R.string.class_room_compete_mic_apply_fail)
                }
        }
        // Reached for the video type and for an audio view that is not visible, so one failure
        // event is sent in every path.
        sendMicroPermissionEvent(false)
    }

    /**
     * Reports microphone authorization as authorization_type 1 and camera authorization as 0 (see
     * sendVideoPermissionEvent), with status 1 for success and 0 for failure.
     */
    private fun sendMicroPermissionEvent(success: Boolean) {
        try {
            val extraJson = JSONObject().also {
                it.put("scene", "live")
            }
            val jsonObject = JSONObject().also {
                it.put("room_id", roomInfoManager.roomInfo.value?.room_id)
                it.put("authorization_type", 1)
                it.put("authorization_status",  if (success) 1 else 0)
            }
            // Any exception from building or sending the event is swallowed, so reporting can
            // never interrupt the mic flow.
            EventMonitor.reportServiceEvent("widgets", "device_authorization_status", null, null, extraJson, jsonObject)
        } catch (e: Exception) { }
    }

    /**
     * Called only from applyMic, and only when the camera permission was granted.
     */
    private fun sendVideoPermissionEvent(success: Boolean) {
        try {
            val extraJson = JSONObject().also {
                it.put("scene", "live")
            }
            val jsonObject = JSONObject().also {
                it.put("room_id", roomInfoManager.roomInfo.value?.room_id)
                it.put("authorization_type", 0)
                it.put("authorization_status", if (success) 1 else 0)
            }
            EventMonitor.reportServiceEvent("widgets", "device_authorization_status", null, null, extraJson, jsonObject)
        } catch (e: Exception) { }
    }

    /**
     * Marks a competition as started and makes the view for the type visible on the main thread.
     */
    override fun showCompeteMic(type: LinkType) {
        // The != false checks return early when the activity is null or its flags cannot be read,
        // as well as when it is destroyed or finishing.
        if (activity == null || activity?.isDestroyed != false || activity?.isFinishing != false) {
            return
        }
        lastSerial = 0
        if (type == LinkType.PURE_AUDIO) {
            // In playback nothing becomes visible here, because visible() returns straight away in
            // that scene.
            safePost(view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)) {
                visible(view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view), View.VISIBLE, null)
            }
        } else if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                visible(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view), View.VISIBLE, null)
            }
        }
    }

    /**
     * Tears down both views, every volume observer and the serial observer, cancels the pending
     * mic request, and resets the serial state so a later competition starts fresh.
     */
    override fun dismissCompeteMic() {
        ApertureLogger.i("dismissCompeteMic")
        dismissAudioViews()
        dismissVideoViews()
        removeObservers()
        viewModel.cancelMic()
        lastSerial = -1
        lastApplyCnt = -1
    }

    /**
     * Unbinds every audio item and stops video for its user. Unlike dismissVideoViews, it leaves
     * micList as it is.
     */
    internal fun dismissAudioViews() {
        viewModel.micList.forEach {
            (it as? CompeteMicAudioViewItem)?.let { item ->
                item.unbind()
                viewModel.apertureProvider.stopVideo(item.user.user_id)
            }
        }
        // reset() runs even when the view is already hidden. Only the hiding step further down
        // depends on visibility.
        view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.reset()
        if (view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.visibility != View.VISIBLE) {
            return
        }
        // Playback hides the view at once; live fades it out and sets GONE only when the animation
        // ends.
        if (scene == Scene.Playback) {
            view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.visibility = View.GONE
        } else {
            ViewAnimations.fadeOut(
                requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view),
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * Calls dispatchUid and stops video for every video item, hides the video view, and empties
     * micList in every path.
     */
    internal fun dismissVideoViews() {
        viewModel.micList.forEach {
            (it as? CompeteMicVideoViewItem)?.let { item ->
                item.dispatchUid(item.getUser().user_id)
                viewModel.apertureProvider.stopVideo(item.getUser().user_id)
            }
        }
        view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.reset()
        if (view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
            // Playback clears the list and hides the view at once, then returns before the code
            // below would clear it a second time.
            if (scene == Scene.Playback) {
                viewModel.micList.clear()
                adapter.notifyDataSetChanged()
                view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.visibility = View.GONE
                return
            }
            ViewAnimations.fadeOut(
                requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view),
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.visibility = View.GONE
                    }
                })
        }
        // Also reached right after a fade-out starts, so the list is emptied while the view is
        // still fading.
        viewModel.micList.clear()
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows the view for a user who is still connecting and inserts or updates that user's item;
     * it shows no self-up state and starts no volume tracking.
     */
    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                if (requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility != View.VISIBLE) {
                    // Alpha is set to 1 before the view is shown, so it appears fully opaque
                    // whatever alpha it was left at.
                    requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).alpha = 1.0f
                    requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility = View.VISIBLE
                }
                requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).showRecyclerLayout()
                updateVideoItem(user)
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)) {
                if (requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility != View.VISIBLE) {
                    requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility = View.VISIBLE
                }
                requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).showRecyclerLayout()
                updateAudioItem(user)
            }
        }
    }

    /**
     * Handles a user who is now on the mic. For the local student it also shows the self-up state
     * and begins tracking volume, and live mode adds a message. Any other type is treated as that
     * user leaving.
     */
    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
        when(type) {
            LinkType.AUDIO_VIDEO -> {
                safePost(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                    if (requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility != View.VISIBLE) {
                        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).alpha = 1.0f
                        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility = View.VISIBLE
                    }
                    requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).showRecyclerLayout()
                    updateVideoItem(user)
                    // Only the local student's own connection changes the self-up UI.
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            n.a(
                                context,
                                R.string.class_room_compete_mic_self_up
                            )
                        }
                        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).showSelfUpState()
                        observeUserVolume(user.user_id)
                    }
                }
            }
            LinkType.PURE_AUDIO -> {
                safePost(view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)) {
                    if (requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility != View.VISIBLE) {
                        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility = View.VISIBLE
                    }
                    requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).showRecyclerLayout()
                    updateAudioItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            n.a(
                                context,
                                R.string.class_room_compete_mic_self_up
                            )
                        }
                        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).showSelfUpState()
                        observeUserVolume(user.user_id)
                    }
                    // Playback starts the recorded player only for audio-only users.
                    if (scene == Scene.Playback) {
                        checkStartPlaybackPlayer(user.user_id)
                    }
                }
            }
            else -> {
                // Other link types stop the user's volume tracking. In playback they also close
                // whichever view is visible, checking the video view first.
                safePost(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                    unObserveUserVolume(user.user_id)
                    if (scene == Scene.Playback) {
                        if (view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
                            dismissVideoViews()
                        } else if (view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.visibility == View.VISIBLE) {
                            dismissAudioViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the item in place or adds it. It matches on video item type and user_id, so an audio
     * item for the same user does not count. The index is taken from the shared list, which can
     * hold items of both types.
     */
    private fun updateVideoItem(user: OnMicUser) {
        var exists = false
        for ((index, g) in viewModel.micList.withIndex()) {
            if (g is CompeteMicVideoViewItem && user.user_id == g.getUser().user_id) {
                g.setUser(user)
                adapter.notifyItemChanged(index)
                exists = true
                break
            }
        }
        // No match means a new item goes at the end. With three items already, it lands at index
        // 3, and that is the position sent to notifyItemInserted.
        if (!exists) {
            viewModel.micList.add(CompeteMicVideoViewItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.micList.size - 1)
        }
    }

    /**
     * Audio twin of updateVideoItem: it matches only CompeteMicAudioViewItem entries and replaces
     * their user.
     */
    private fun updateAudioItem(user: OnMicUser) {
        var exists = false
        for ((index, g) in viewModel.micList.withIndex()) {
            if (g is CompeteMicAudioViewItem && user.user_id == g.user.user_id) {
                g.user = user
                adapter.notifyItemChanged(index)
                exists = true
                break
            }
        }
        if (!exists) {
            viewModel.micList.add(CompeteMicAudioViewItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.micList.size - 1)
        }
    }

    /**
     * Adds at most one volume observer per uid. The map entry is written even when no view
     * lifecycle owner exists, in which case nothing is observed.
     */
    private fun observeUserVolume(uid: String) {
        if (selfVolumeObserverMap.containsKey(uid)) {
            return
        }
        val observer = VolumeObserver(this)
        lastVolume = 0
        // The observer is tied to the view lifecycle, so LiveData drops it on its own when the
        // view is destroyed.
        viewLifecycleOwnerLiveData.value?.let {
            viewModel.apertureProvider.getVolumeByUid(uid).observe(it, observer)
        }
        selfVolumeObserverMap[uid] = observer
    }

    /**
     * A uid with no map entry is ignored, so calling this twice is harmless.
     */
    private fun unObserveUserVolume(uid: String) {
        selfVolumeObserverMap.remove(uid)?.let {
            viewModel.apertureProvider.getVolumeByUid(uid).removeObserver(it)
        }
    }

    /**
     * Removes every volume observer before the map is cleared; clearing first would leave no
     * reference to remove them with.
     */
    private fun removeObservers() {
        selfVolumeObserverMap.forEach {
            viewModel.apertureProvider.getVolumeByUid(it.key).removeObserver(it.value)
        }
        selfVolumeObserverMap.clear()
        viewModel.micPairData.removeObserver(micSerialObserver)
    }

    /**
     * Stops the user's volume tracking at once, then removes their item on the main thread. When
     * the list ends up empty, the view shows its default layout.
     */
    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
        unObserveUserVolume(user.user_id)
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)) {
                val halfVideoView =
                    requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)
                // resetSubclass runs only when the user leaving is the local student.
                if (user.user_id == currentUid) {
                    halfVideoView.resetSubclass()
                }
                // Only the first matching item is removed. The loop stops right after, so the
                // shifted indices are never walked.
                for ((index, g) in viewModel.micList.withIndex()) {
                    if (g is CompeteMicVideoViewItem && user.user_id == g.getUser().user_id) {
                        viewModel.micList.removeAt(index)
                        // This goes through the recycler view's adapter, which onViewCreated set
                        // to the shared adapter.
                        halfVideoView.recyclerView?.adapter?.notifyItemRemoved(index)
                        g.dispatchUid(user.user_id)
                        viewModel.apertureProvider.stopVideo(user.user_id)
                        break
                    }
                }
                // In playback the emptied video view is hidden, and the emptied audio view is
                // hidden and its player stopped.
                if (viewModel.micList.isEmpty()) {
                    halfVideoView.updateContainerWidth()
                    halfVideoView.showDefaultLayout()
                    if (scene == Scene.Playback) {
                        requireView().findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view).visibility = View.GONE
                    }
                }
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)) {
                val halfAudioView =
                    requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)
                if (user.user_id == currentUid) {
                    halfAudioView.resetSubclass()
                }
                for ((index, g) in viewModel.micList.withIndex()) {
                    if (g is CompeteMicAudioViewItem && user.user_id == g.user.user_id) {
                        viewModel.micList.removeAt(index)
                        adapter.notifyItemRemoved(index)
                        g.unbind()
                        viewModel.apertureProvider.stopVideo(user.user_id)
                        break
                    }
                }
                if (viewModel.micList.isEmpty()) {
                    halfAudioView.updateContainerWidth()
                    halfAudioView.showDefaultLayout()
                    if (scene == Scene.Playback) {
                        checkStopPlaybackPlayer(user.user_id)
                        requireView().findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Draws the apply count from a (serial, count) pair on the visible view, with the audio view
     * checked first. A repeated count is ignored: after (3, 5), the pair (4, 5) changes nothing.
     */
    private fun updateCompeteMicSerial(serial: Int, curApplyCnt: Int) {
        if (lastApplyCnt == curApplyCnt) return
        lastSerial = serial
        lastApplyCnt = curApplyCnt
        // Returning after the audio view keeps both views from being drawn for the same pair.
        view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.takeIf { it.visibility == View.VISIBLE }?.let {
            safePost(it) {
                it.setSerialNumber(curApplyCnt.toLong())
            }
            return
        }
        view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.takeIf { it.visibility == View.VISIBLE }?.let {
            // In playback the video view keeps its number, though lastSerial and lastApplyCnt have
            // already taken the new values.
            if (scene == Scene.Playback) {
                return
            }
            safePost(it) {
                it.setSerialNumber(curApplyCnt.toLong())
            }
        }
    }

    override fun onResult(isSuccess: Boolean, msg: String?, isApply: Boolean) {
        // The Elvis chain picks one view. When the audio view is visible, let returns Unit, which
        // is not null, so the video branch is skipped.
        view?.findViewById<CompeteMicHalfAudioView>(R.id.compete_mic_view)?.takeIf { it.visibility == View.VISIBLE }?.let {
            safePost(it) {
                it.hideLoading()
                it.reportButtonState(true)
                if (!isSuccess) {
                    it.toggleApply()
                }
            }
        } ?: view?.findViewById<CompeteMicHalfVideoView>(R.id.compete_mic_video_view)?.takeIf { it.visibility == View.VISIBLE }?.let {
            safePost(it) {
                it.hideLoading()
                it.reportButtonState(true)
                if (!isSuccess) {
                    it.toggleApplyState()
                }
            }
        }
        (if (isSuccess) null else {
            // A failure gets a message for either a failed apply or a failed cancel, chosen by
            // isApply. A success gets none, because the expression is null.
            if (isApply) {
                getString(R.string.class_room_compete_mic_apply_fail)
            } else {
                getString(R.string.class_room_compete_mic_cancel_apply_fail)
            }
        })?.let {
            n.a(requireContext(), it)
        }
    }

    // Runs the callback directly on the main thread; otherwise posts it and only runs it while the layout still exists.
    internal fun safePost(view: View?, callback: () -> Unit) {
        // When called on the main thread with a null view, nothing runs; the callback is not
        // deferred.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (view == null) {
                return
            }
            callback()
        } else {
            // The layout check runs when the posted block runs, so a callback queued before
            // onDestroyView does nothing once the fragment view is gone. A null view means nothing
            // is posted.
            view?.post {
                if (this.view?.findViewById<LinearLayout>(R.id.left_bottom_layout) != null) {
                    callback()
                }
            }
        }
    }

    /**
     * Does nothing outside playback.
     */
    private fun checkStartPlaybackPlayer(uid: String) {
        if (scene == Scene.Playback) {
            viewModel.apertureProvider.startVideo(uid)
        }
    }

    /**
     * Does nothing outside playback, so live audio sessions are not stopped from here.
     */
    private fun checkStopPlaybackPlayer(uid: String) {
        if (scene == Scene.Playback) {
            viewModel.apertureProvider.stopVideo(uid)
        }
    }

    /**
     * In playback this changes no visibility and never invokes callback, so playback views are
     * shown only by the list update paths.
     */
    internal fun visible(targetView: View?, visibility: Int, callback: (() -> Unit)?) {
        if (scene == Scene.Playback) return
        targetView?.visibility = visibility
        callback?.invoke()
    }
}
