/*
 * Hosts the classroom "compete for the mic" panel, which comes in an audio-only view and an
 * audio-video view, and drives both from a shared view model and a single injected list adapter.
 * The fragment's listener callbacks show the panel, add, update and remove users, and dismiss
 * everything. The two views' apply buttons pass through runtime permission checks and then into
 * requestMic, whose outcome comes back through onResult. The view model's participant list is the
 * shared state: items are added, altered and removed in place, and each change is followed by an
 * index-based adapter notify. In playback scenes the apply paths are ignored, and players are
 * started and stopped per user instead.
 */
package edu.jalbelia.classroom

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.EventReporter
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.log.ClassroomLog
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.student.di.ClassroomInjector
import edu.jalbelia.classroom.student.mic.CompeteMicListener
import edu.jalbelia.classroom.view.CompeteMicAudioItem
import edu.jalbelia.classroom.view.CompeteMicAudioView
import edu.jalbelia.classroom.view.CompeteMicVideoItem
import edu.jalbelia.classroom.view.CompeteMicVideoView
import edu.jalbelia.classroom.view.LinkMicViewListener
import edu.drariza.stage.OnMicUser
import org.json.JSONObject
import javax.inject.Inject

class CompeteMicFragment : Fragment(), CompeteMicListener, ApplyResultListener {
    @Inject
    lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicViewModel>

    @Inject
    lateinit var scene: Scene

    @Inject
    lateinit var roomInfoManager: RoomManager

    private val REQUEST_PEREMISSION_AUDIO_CODE = 1000
    private val REQUEST_PEREMISSION_VIDEO_CODE = 1001

    /**
     * Built lazily on first use, so the factory has already been injected. Scoping it to this
     * fragment means the participant list and queue LiveData survive only as long as the fragment
     * does.
     */
    private val viewModel: CompeteMicViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory as ViewModelProvider.Factory).get(CompeteMicViewModel::class.java)
    }

    /**
     * Read once, when the fragment is constructed. Later comparisons against user ids use this
     * snapshot, even if the account provider would return something else afterwards.
     */
    private val currentUid = ClassroomConfig.ConfigHolder.getInstance().getAccountConfig().getUidProvider().invoke()

    /**
     * Holds one volume observer per user id. Each observer is kept so it can be detached from that
     * user's LiveData later. The key check in observeUserVolume keeps a user from being registered
     * twice.
     */
    private var selfVolumeObserverMap = mutableMapOf<String, Observer<Int>>()

    /**
     * Both counters start at -1 and are reset to -1 on dismiss. A real applyCount then never
     * equals lastApplyCnt on the first queue update of a new session, so that update is never
     * skipped.
     */
    private var lastSerial = -1
    private var lastApplyCnt = -1

    private var lastVolume = 0

    /**
     * Receives (serial, applyCount) pairs from the view model's queue position. It is attached in
     * showCompeteMic and detached in removeObservers.
     */
    private var micSerialObserver: Observer<Pair<Int, Int>> = object : Observer<Pair<Int, Int>> {

        override fun onChanged(pair: Pair<Int, Int>) {
            updateCompeteMicSerial(pair.first, pair.second)
        }
    }

    /**
     * Fires on any playback-active change, true or false alike, and each change tears the whole
     * panel down.
     */
    private var playbackObserver: Observer<Boolean> = object : Observer<Boolean> {
        override fun onChanged(it: Boolean) {
            dismissCompeteMic()
        }

    }


    /**
     * Injection runs before super.onAttach, so the fields are ready before any lifecycle work that
     * might read them. It throws if this fragment is not nested, and fails the cast if the parent
     * does not implement ClassroomInjector.
     */
    override fun onAttach(context: Context) {
        ((requireParentFragment()) as ClassroomInjector).getCompeteMicBuilder()
            .fragment(this)
            .build()
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_fragment_compete_mic, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state holder's listener must be set before data arrives, because its callbacks
        // (showCompeteMic, add/remove user) are the only way users reach the lists.
        viewModel.getStateHolder().setListener(this)
        setViewListener()
        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).setClassMode(scene)
        // Both recycler views get the same adapter instance. Later index-based notify calls
        // therefore act on both views at once, using positions in getParticipants().
        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).getRecyclerView()?.also {
            it.adapter = adapter
        }
        requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).setClassMode(scene)
        requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).getRecyclerView()?.also {
            it.adapter = adapter
        }
        // Participants that already exist are shown right away. Every later method changes this
        // same list through getParticipants() and then notifies the adapter by index.
        adapter.submitList(viewModel.getParticipants())
        // The playback observer is tied to viewLifecycleOwner. It is also removed explicitly in
        // onDestroyView.
        if (scene == Scene.Playback) {
            viewModel.getPlaybackActive().observe(viewLifecycleOwner, playbackObserver)
        }

    }

    override fun onDestroyView() {
        removeObservers()
        if (scene == Scene.Playback) {
            viewModel.getPlaybackActive().removeObserver(playbackObserver)
        }
        super.onDestroyView()
    }

    /**
     * Each view's listener forwards only the permission check that matches it: audio for the audio
     * view, video for the video view. In playback every action is dropped before it reaches the
     * fragment.
     */
    private fun setViewListener() {
        requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).setLinkMicViewListener(object : LinkMicViewListener {
            override fun checkAudioPermission(function: () -> Unit) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.checkAudioPermission(function)
            }

            override fun checkVideoPermission(function: () -> Unit) {
            }

            override fun applyMic(linkType: LinkType, withVideo: Boolean) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.applyMic(linkType, withVideo)
            }

            override fun applyMicFailByPermission(linkType: LinkType) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.applyMicFailByPermission(linkType)
            }
        })
        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).setLinkMicViewListener(object : LinkMicViewListener {
            override fun checkAudioPermission(function: () -> Unit) {
            }

            override fun checkVideoPermission(function: () -> Unit) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.checkVideoPermission(function)
            }

            override fun applyMic(linkType: LinkType, withVideo: Boolean) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.applyMic(linkType, withVideo)
            }

            override fun applyMicFailByPermission(linkType: LinkType) {
                if (scene == Scene.Playback) return
                this@CompeteMicFragment.applyMicFailByPermission(linkType)
            }
        })
    }

    /**
     * Needs both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS. If both are granted, the callback runs at
     * once. Otherwise only the missing ones are requested, and the callback is not kept. After a
     * grant, onRequestPermissionsResult calls applyMic(PURE_AUDIO, false) itself. If the fragment
     * has no context, nothing happens at all.
     */
    private fun checkAudioPermission(function: () -> Unit) {
        context?.also {
            val hasMic = ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            val hasMicSetting =
                ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
            if (hasMic && hasMicSetting) {
                ClassroomLog.d("all permission valid")
                function.invoke()
            } else {
                ClassroomLog.d("no full permission hasMic : $hasMic  hasMicSetting $hasMicSetting")
                val perms = mutableListOf<String>()
                if (!hasMic) {
                    perms.add(Manifest.permission.RECORD_AUDIO)
                }

                if (!hasMicSetting) {
                    perms.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }

                requestPermissions(perms.toTypedArray(), REQUEST_PEREMISSION_AUDIO_CODE)
            }

        }

    }

    /**
     * Same pattern as the audio check, with CAMERA added. The missing permissions are requested in
     * the order camera, microphone, audio settings, under the video request code.
     */
    private fun checkVideoPermission(function: () -> Unit) {
        context?.also {
            val hasMic = ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            val hasCamera = ContextCompat.checkSelfPermission(it, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            val hasMicSetting =
                ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
            if (hasMic && hasCamera && hasMicSetting) {
                ClassroomLog.d("all permission valid start publish")
                function.invoke()

            } else {
                ClassroomLog.d("no full permission hasMic : $hasMic    hasCamera : $hasCamera   hasMicSetting $hasMicSetting")
                val perms = mutableListOf<String>()
                if (!hasCamera) {
                    perms.add(Manifest.permission.CAMERA)
                }
                if (!hasMic) {
                    perms.add(Manifest.permission.RECORD_AUDIO)
                }
                if (!hasMicSetting) {
                    perms.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
                requestPermissions(perms.toTypedArray(), REQUEST_PEREMISSION_VIDEO_CODE)
            }
        }


    }

    /**
     * A request is sent only when room info is loaded and the view for the chosen link type is
     * visible. An AUDIO_VIDEO apply while only the audio view shows sends nothing. Passing this as
     * the listener routes the outcome to onResult.
     */
    private fun applyMic(linkType: LinkType, withVideo: Boolean) {
        roomInfoManager.getRoomInfo().value?.also {
            if (linkType == LinkType.PURE_AUDIO &&
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility == View.VISIBLE) {
                viewModel.requestMic(linkType, it.room_id, this, withVideo)
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).callback()
            } else if (linkType == LinkType.AUDIO_VIDEO &&
                requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility == View.VISIBLE) {
                viewModel.requestMic(linkType, it.room_id, this, withVideo)
                requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).callback()
            }
        }

        // The permission-granted events are reported even when the room info is missing or the
        // view check above sent no request.
        sendMicroPermissionEvent(true)
        if (withVideo) {
            sendVideoPermissionEvent(true)
        }

    }


    /**
     * Puts the visible view's apply button back to its idle state: enabled, no wave, apply text.
     * It reports a microphone failure exactly once per call.
     */
    private fun applyMicFailByPermission(linkType: LinkType) {
        if (linkType == LinkType.PURE_AUDIO &&
            requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility == View.VISIBLE) {
            requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).setApplyEnabled(true)
            requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).stopWaveAnimation()
            requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).refreshApplyText()
            m.a(context, R.string.classroom_class_room_compete_mic_apply_fail)
            sendMicroPermissionEvent(false)
            // Returning here keeps the shared sendMicroPermissionEvent(false) below from reporting
            // a second time for the audio branch.
            return

        } else if (linkType == LinkType.AUDIO_VIDEO &&
            requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility == View.VISIBLE) {
            requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).setApplyEnabled(true)
            requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).stopWaveAnimation()
            requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).refreshApplyText()
            m.a(context, R.string.classroom_class_room_compete_mic_apply_fail)
        }
        // Reached for the video branch, and also when neither view matches. In those cases only
        // the event is reported.
        sendMicroPermissionEvent(false)
    }

    @Suppress("SameParameterValue")
    private fun sendMicroPermissionEvent(success: Boolean) {
        try {
            val logExtra = JSONObject()
            logExtra.put("scene", "live")

            val paramsExtra = JSONObject()
            val roomInfo = roomInfoManager.getRoomInfo().value
            paramsExtra.put("room_id", roomInfo?.room_id)
            paramsExtra.put("authorization_type", 1)
            paramsExtra.put("authorization_status", if (success) 1 else 0)
            EventReporter.report("widgets", "device_authorization_status", null, null, logExtra, paramsExtra)
        } catch (ignore: Exception) {
        }
    }

    @Suppress("SameParameterValue")
    private fun sendVideoPermissionEvent(success: Boolean) {
        try {
            val logExtra = JSONObject()
            logExtra.put("scene", "live")

            val paramsExtra = JSONObject()
            val roomInfo = roomInfoManager.getRoomInfo().value
            paramsExtra.put("room_id", roomInfo?.room_id)
            paramsExtra.put("authorization_type", 0)
            paramsExtra.put("authorization_status", if (success) 1 else 0)
            EventReporter.report("widgets", "device_authorization_status", null, null, logExtra, paramsExtra)
        } catch (ignore: Exception) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (REQUEST_PEREMISSION_AUDIO_CODE == requestCode) {
            // all() on an empty results array returns true. An empty result for the audio code
            // therefore counts as granted.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                applyMic(LinkType.PURE_AUDIO, false)
            } else {
                applyMicFailByPermission(LinkType.PURE_AUDIO)
            }
        } else if (REQUEST_PEREMISSION_VIDEO_CODE == requestCode) {
            // valid ends false if any permission was denied. invalidPermission ends as the last
            // denied permission, unless RECORD_AUDIO was among the denied ones. Example: CAMERA
            // denied and RECORD_AUDIO granted gives invalidPermission = CAMERA.
            var valid = true
            var invalidPermission = ""
            permissions.forEachIndexed { index, s ->
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    valid = false
                    // Once RECORD_AUDIO was denied it stays the reported permission
                    if (invalidPermission != Manifest.permission.RECORD_AUDIO) {
                        invalidPermission = s
                    }
                }
            }
            if (valid) {
                applyMic(LinkType.AUDIO_VIDEO, true)
            } else {
                // A denied microphone fails the whole apply. Any other denial, for example the
                // camera, still requests an AUDIO_VIDEO slot but with withVideo = false, and
                // reports the video permission as failed.
                if (Manifest.permission.RECORD_AUDIO == invalidPermission) {
                    applyMicFailByPermission(LinkType.AUDIO_VIDEO)

                } else {
                    roomInfoManager.getRoomInfo().value?.also {
                        viewModel.requestMic(LinkType.AUDIO_VIDEO, it.room_id, this, false)
                        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).callback()
                    }
                    sendVideoPermissionEvent(false)
                }
            }
        }
        // After the fragment's own handling, results go on to the PermissionManager when an
        // activity is present. Only without an activity does the base class get them.
        val activity = activity

        if (activity != null) {
            PermissionManager.getInstance().onRequestPermissionsResult(activity, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }


    override fun showCompeteMic(type: LinkType) {
        // Returns early once the activity is gone or finishing, so no observer is attached and no
        // view is shown.
        if (activity == null || activity?.isDestroyed == true || activity?.isFinishing == true) return
        // lastApplyCnt is not reset here. A repeated applyCount carried over from an earlier
        // session without a dismiss in between is still skipped by updateCompeteMicSerial.
        lastSerial = 0
        // Observes only if a view lifecycle currently exists. Otherwise queue updates are not
        // received for this session.
        viewLifecycleOwnerLiveData.value?.also {
            viewModel.getQueuePosition().observe(it, micSerialObserver)
        }
        if (type == LinkType.PURE_AUDIO) {
            // Visibility changes are posted and guarded by safePost. In playback, visible() does
            // nothing, so the views keep whatever visibility they already had.
            safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                visible(requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view), View.VISIBLE) {
                }
            }
        } else if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                visible(requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view), View.VISIBLE) {
                }
            }
        }
    }

    /**
     * Order matters. Items are detached and players stopped while the participant list still holds
     * them. Observers are then removed, the mic request is cancelled, and the counters are reset
     * so the next session's first queue update is applied.
     */
    override fun dismissCompeteMic() {
        dismissAudioViews()
        dismissVideoViews()
        removeObservers()
        viewModel.cancelMic()
        lastSerial = -1
        lastApplyCnt = -1
    }

    @Suppress("UNCHECKED_CAST")
    private fun dismissAudioViews() {
        // Detaches audio items and stops their players, but leaves them in the list. The list is
        // emptied only by dismissVideoViews.
        viewModel.getParticipants().forEach { item ->
            if (item is CompeteMicAudioItem) {
                item.detach()
                viewModel.getApertureProvider().stopPlay(item.getUser().user_id)
            }
        }
        view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)?.reset()
        view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)?.visibility = View.GONE
    }

    @Suppress("UNCHECKED_CAST")
    private fun dismissVideoViews() {
        // Detaches and stops only video items, then clears the whole participant list, audio items
        // included, and refreshes the adapter in one go.
        viewModel.getParticipants().forEach { item ->
            if (item is CompeteMicVideoItem) {
                item.detach(item.getUser().user_id)
                viewModel.getApertureProvider().stopPlay(item.getUser().user_id)
            }
        }
        viewModel.getParticipants().clear()
        adapter.notifyDataSetChanged()
        view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)?.reset()
        view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)?.visibility = View.GONE
    }

    /**
     * For a user who is still connecting, the matching view is forced visible, its button switches
     * to cancel-apply text, and the user is added or refreshed in the list.
     */
    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                if (requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility != View.VISIBLE) {
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility = View.VISIBLE
                }
                requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).refreshCancelApplyText()
                updateVideoItem(user)
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                if (requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility != View.VISIBLE) {
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility = View.VISIBLE
                }
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).refreshCancelApplyText()

                updateAudioItem(user)
            }

        }
    }

    /**
     * Connected users are added or refreshed like connecting ones. For the local user, a message
     * is shown in live scenes, the view's disconnected() is called, and volume tracking starts.
     * Any other link type means the user went off the mic.
     */
    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
        when (type) {
            LinkType.AUDIO_VIDEO -> {
                safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                    if (requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility != View.VISIBLE) {
                        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).visibility = View.VISIBLE
                    }
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).refreshCancelApplyText()
                    updateVideoItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            m.a(context, R.string.classroom_class_room_compete_mic_self_up)
                        }
                        requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).disconnected()
                        observeUserVolume(user.user_id)
                    }
                }
            }
            LinkType.PURE_AUDIO -> {
                safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                    if (requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility != View.VISIBLE) {
                        requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).visibility = View.VISIBLE
                    }
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).refreshCancelApplyText()
                    updateAudioItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            m.a(context, R.string.classroom_class_room_compete_mic_self_up)
                        }
                        requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).disconnected()
                        observeUserVolume(user.user_id)
                    }

                    // Audio playback needs a player started per connected user, which
                    // checkStartPlaybackPlayer does only in playback.
                    if (scene == Scene.Playback) {
                        checkStartPlaybackPlayer(user.user_id)
                    }
                }

            }
            else -> {
                // Volume tracking stops for the departing user. In playback the video panel is
                // dismissed if it is visible, and otherwise the audio panel.
                safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                    unObserveUserVolume(user.user_id)
                    if (scene == Scene.Playback) {
                        if (view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
                            dismissVideoViews()
                        } else if (view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)?.visibility == View.VISIBLE) {
                            dismissAudioViews()
                        }

                    }
                }
            }
        }
    }

    /**
     * Linear search over the shared list, matching only video items with the same user id. A match
     * is altered in place and notified at its index. Otherwise a new item is appended and notified
     * at size - 1. Example: with 3 items and no match, it is inserted at position 3.
     */
    private fun updateVideoItem(user: OnMicUser) {
        var updated = false
        for ((index, item) in viewModel.getParticipants().withIndex()) {
            if (item is CompeteMicVideoItem) {
                if (user.user_id == item.getUser().user_id) {
                    item.alter(user)
                    adapter.notifyItemChanged(index)
                    updated = true
                    break
                }
            }
        }
        if (!updated) {
            viewModel.getParticipants().add(CompeteMicVideoItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.getParticipants().size - 1)
        }
    }

    /**
     * Same as updateVideoItem, for audio items. An audio item and a video item with the same user
     * id are never treated as duplicates of each other.
     */
    private fun updateAudioItem(user: OnMicUser) {
        var updated = false
        for ((index, item) in viewModel.getParticipants().withIndex()) {
            if (item is CompeteMicAudioItem) {
                if (user.user_id == item.getUser().user_id) {
                    item.alter(user)
                    adapter.notifyItemChanged(index)
                    updated = true
                    break
                }
            }
        }
        if (!updated) {
            viewModel.getParticipants().add(CompeteMicAudioItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.getParticipants().size - 1)
        }
    }

    /**
     * Registration is skipped if the user already has an observer. Each volume value is pushed to
     * whichever views are visible at that moment, so both can update.
     */
    private fun observeUserVolume(userId: String) {
        if (selfVolumeObserverMap.containsKey(userId)) return
        val userObserver = Observer<Int> {
            lastVolume = it
            if (view?.findViewById<CompeteMicAudioView?>(R.id.compete_mic_view)?.visibility == View.VISIBLE) {
                view?.findViewById<CompeteMicAudioView?>(R.id.compete_mic_view)?.updateSelfVolume(it)
            }

            if (view?.findViewById<CompeteMicVideoView?>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
                view?.findViewById<CompeteMicVideoView?>(R.id.compete_mic_video_view)?.updateSelfVolume(it)
            }
        }
        lastVolume = 0
        // With no view lifecycle available, the observer is still stored in the map but not
        // registered. The containsKey check then blocks later registration for that user until it
        // is removed.
        viewLifecycleOwnerLiveData.value?.also {
            viewModel.getApertureProvider().getVolume(userId).observe(it, userObserver)
        }
        selfVolumeObserverMap[userId] = userObserver
    }

    /**
     * Has no effect for a user who has no stored observer.
     */
    private fun unObserveUserVolume(userId: String) {
        val observer = selfVolumeObserverMap.remove(userId)
        observer?.also {
            viewModel.getApertureProvider().getVolume(userId).removeObserver(it)
        }
    }

    /**
     * Detaches every stored volume observer, empties the map, and stops queue updates. It is
     * called both on dismiss and when the view is destroyed.
     */
    private fun removeObservers() {
        selfVolumeObserverMap.forEach { entry ->
            viewModel.getApertureProvider().getVolume(entry.key).removeObserver(entry.value)
        }

        selfVolumeObserverMap.clear()
        viewModel.getQueuePosition().removeObserver(micSerialObserver)
    }

    @Suppress("UNCHECKED_CAST")
    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
        // Volume tracking stops immediately, before the posted view work runs.
        unObserveUserVolume(user.user_id)
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                if (user.user_id == currentUid) {
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).cancel()
                }
                // At most one item is removed. Breaking straight after removeAt keeps the loop
                // from advancing over a list it has just changed.
                for ((index, item) in viewModel.getParticipants().withIndex()) {
                    if (item is CompeteMicVideoItem) {
                        if (user.user_id == item.getUser().user_id) {
                            viewModel.getParticipants().removeAt(index)
                            // This recycler view's adapter is the same injected instance used in
                            // the audio branch.
                            requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).getRecyclerView()?.adapter?.notifyItemRemoved(index)
                            item.detach(user.user_id)
                            viewModel.getApertureProvider().stopPlay(user.user_id)
                            break
                        }
                    }
                }

                // When the last participant leaves, the view is closed and its empty view hidden.
                // In playback the view is also hidden, because visible() never changes it in that
                // scene.
                if (viewModel.getParticipants().isEmpty()) {
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).close()
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).hideEmptyView()
                    if (scene == Scene.Playback) {
                        (requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)).visibility = View.GONE
                    }

                }
            }

        } else if (type == LinkType.PURE_AUDIO) {
            safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                if (user.user_id == currentUid) {
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).cancel()
                }
                for ((index, item) in viewModel.getParticipants().withIndex()) {
                    if (item is CompeteMicAudioItem) {
                        if (user.user_id == item.getUser().user_id) {
                            viewModel.getParticipants().removeAt(index)
                            adapter.notifyItemRemoved(index)
                            item.detach()
                            viewModel.getApertureProvider().stopPlay(user.user_id)
                            break
                        }
                    }
                }

                if (viewModel.getParticipants().isEmpty()) {
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).close()
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).hideEmptyView()
                    if (scene == Scene.Playback) {
                        checkStopPlaybackPlayer(user.user_id)
                        (requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view)).visibility = View.GONE
                    }
                }

            }
        }
    }

    /**
     * Updates are ignored when applyCount has not changed. Example: (3, 5) followed by (2, 5)
     * drops the second pair and leaves lastSerial at 3. Note that the text shown is applyCount,
     * not serial. The audio view takes priority, and the video view is refreshed only outside
     * playback.
     */
    private fun updateCompeteMicSerial(serial: Int, applyCount: Int) {
        if (lastApplyCnt == applyCount) return
        lastSerial = serial
        lastApplyCnt = applyCount
        if (view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)?.visibility == View.VISIBLE) {
            safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).refreshSerialText(applyCount.toLong())
            }
            return
        }
        if (view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
            if (scene != Scene.Playback) {
                safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).refreshSerialText(applyCount.toLong())
                }
            }
        }

    }


    /**
     * Called with the outcome of requestMic. The apply button of the visible view, audio first, is
     * re-enabled with its apply text restored, and the wave animation stops only on failure.
     */
    override fun onResult(isSuccess: Boolean, msg: String?, isApply: Boolean) {
        if (view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)?.visibility == View.VISIBLE) {
            safePost(view?.findViewById<CompeteMicAudioView>(R.id.compete_mic_view)) {
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).refreshApplyText()
                requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).setApplyEnabled(true)
                if (!isSuccess) {
                    requireView().findViewById<CompeteMicAudioView>(R.id.compete_mic_view).stopWaveAnimation()
                }
            }

        } else if (view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)?.visibility == View.VISIBLE) {
            safePost(view?.findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view)) {
                requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).refreshApplyText()
                requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).setApplyEnabled(true)
                if (!isSuccess) {
                    requireView().findViewById<CompeteMicVideoView>(R.id.compete_mic_video_view).stopWaveAnimation()
                }
            }
        }
        // The failure message depends on the operation: the apply-fail string when isApply is
        // true, otherwise the cancel-apply-fail string.
        if (!isSuccess) {
            val text = if (isApply) getString(R.string.classroom_class_room_compete_mic_apply_fail)
            else
                getString(R.string.classroom_class_room_compete_mic_cancel_apply_fail)

            m.a(requireContext(), text)
        }
    }

    // Runs the action on the view's queue, but only while the fragment layout is still there
    private fun safePost(view: View?, c: () -> Unit) {
        // When the target view is null, nothing is posted and the action is dropped without any
        // notice.
        view?.post {
            if (this@CompeteMicFragment.view?.findViewById<LinearLayout>(R.id.left_bottom_layout) != null) {
                c.invoke()
            }
        }
    }


    /**
     * Both player helpers are no-ops outside playback. Callers may therefore invoke them without
     * checking the scene themselves.
     */
    private fun checkStartPlaybackPlayer(uid: String) {
        if (scene == Scene.Playback) {
            viewModel.getApertureProvider().startPlay(uid)
        }
    }

    private fun checkStopPlaybackPlayer(uid: String) {
        if (scene == Scene.Playback) {
            viewModel.getApertureProvider().stopPlay(uid)
        }
    }

    /**
     * In playback neither the visibility change nor the callback is applied, so playback views are
     * shown and hidden only by the add and remove paths.
     */
    private fun visible(view: View?, visibility: Int, function: (() -> Unit)?) {
        if (scene == Scene.Playback) return
        view?.visibility = visibility
        function?.invoke()
    }

}
