/*
 * Drives the compete-mic panel of a classroom: an audio panel and a video panel that show the
 * users on the mic and let the student apply for it. Events from the view model's listener add,
 * update, remove and dismiss users. Most view work goes through safePost, which runs it on the
 * main thread. Both panels share one injected adapter whose list is the view model's micList, so
 * every insert, change and removal there must be followed by the matching adapter notify.
 * Permission checks lead to applyMic, which calls requestMic with this fragment as the callback,
 * and onResult then restores the apply button. Injection in onAttach must happen before viewModel
 * is first read.
 */
package com.edu.classroom

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.monitor.EventMonitor
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.core.Scene
import com.edu.classroom.permission.PermissionRequester
import com.edu.classroom.permission.request.PermissionResultCallback
import com.edu.classroom.room.RoomStore
import com.edu.classroom.student.mic.CompeteMicBuilderProvider
import com.edu.classroom.student.linkmic.CompeteMicListener
import com.edu.classroom.user.api.UserStateSource
import com.edu.classroom.view.CompeteMicAudioViewItem
import com.edu.classroom.view.CompeteMicVideoViewItem
import edu.drariza.common.UserCameraState
import edu.drariza.stage.OnMicUser
import javax.inject.Inject
import javax.inject.Named
import kotlinx.android.synthetic.main.fragment_compete_mic.*
import org.json.JSONObject

/**
 * Implements CompeteMicListener so the view model's studentInfo can push mic events here. As
 * ResultCallback it receives the outcome of the requestMic calls that pass this fragment.
 */
class CompeteMicFragment : Fragment(), CompeteMicListener, ResultCallback {

    /**
     * roomInfo.value supplies the room_id for requestMic and for the reported events; while it is
     * null, applyMic sends no request.
     */
    @Inject
    lateinit var roomInfoManager: RoomStore

    /**
     * Only TriSplitGroup and HalfGroup make onViewCreated follow the user's camera-mute state.
     */
    @Inject
    @Named
    lateinit var type: ClassroomType

    /**
     * Read by the lazy viewModel, so injection in onAttach must finish before viewModel is first
     * touched.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicViewModel>

    /**
     * One adapter serves both panels' recycler views. Its list is viewModel.micList, which is
     * changed in place, so each change needs the matching notify call.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    /**
     * Many paths branch on this: in Playback, visible() does nothing, pendingData dismisses the
     * panel, and audio users start and stop a player.
     */
    @Inject
    lateinit var scene: Scene

    /**
     * Used only by the ...ForGroup checks, which call requestPermissions directly. The code comes
     * back in onRequestPermissionsResult and picks the branch there.
     */
    private val REQUEST_PEREMISSION_AUDIO_CODE = 1000
    private val REQUEST_PEREMISSION_VIDEO_CODE = 1001

    /**
     * Read once when the fragment is built. It is compared with user_id to find the local student
     * among the mic users.
     */
    private val currentUid = ClassroomConfig2.get().accountInfo.userId()

    /**
     * Lazy, so the factory is resolved on first use, which must come after inject(this) in
     * onAttach.
     */
    internal val viewModel: CompeteMicViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)[CompeteMicViewModel::class.java]
    }
    /**
     * Keyed by user id, with at most one volume observer per user; observeUserVolume checks the
     * key first, and removeObservers detaches and clears every entry.
     */
    private val selfVolumeObserverMap = mutableMapOf<String, Observer<Int>>()
    /**
     * Shared by every UserVolumeObserver and reset to 0 each time a new user is observed, so the
     * first non-zero reading is shown.
     */
    var lastVolume = 0
    /**
     * Kept as one instance so removeObservers can detach the same object that showCompeteMic
     * attached to micPairData.
     */
    private var micSerialObserver: Observer<Pair<Int, Int>> = Observer { pair -> updateCompeteMicSerial(pair.first, pair.second) }

    /**
     * Any value emitted by pendingData, true or false, dismisses the panel; it is attached only in
     * Playback.
     */
    private val playbackObserver = Observer<Boolean> {
        dismissCompeteMic()
    }

    /**
     * -1 means the panel has not been shown since creation or the last dismiss. showCompeteMic
     * reads it to decide whether to start the serial refresh, then sets it to 0.
     */
    private var lastSerial = -1
    /**
     * Starts at -1 and is reset to it on dismiss, so the next micPairData value with a
     * non-negative count passes the repeat check in updateCompeteMicSerial.
     */
    private var lastApplyCnt = -1

    /**
     * A Function0 so it can be passed to safePost as the block to run; the volume is captured when
     * it is built.
     */
    internal class ShowAudioVolume(private val fragment: CompeteMicFragment, private val volume: Int?) : Function0<Unit> {
        override fun invoke() {
            fragment.compete_mic_view.setVoiceLevel(volume!!)
        }
    }

    /**
     * Video-panel twin of ShowAudioVolume, posted when the video panel is the visible one.
     */
    internal class ShowVideoVolume(private val fragment: CompeteMicFragment, private val volume: Int?) : Function0<Unit> {
        override fun invoke() {
            fragment.compete_mic_video_view.setVoiceLevel(volume!!)
        }
    }

    /**
     * Holds the fragment rather than a lambda capture; its instances are stored in
     * selfVolumeObserverMap so they can be detached later.
     */
    internal class UserVolumeObserver(private val fragment: CompeteMicFragment) : Observer<Int> {
        override fun onChanged(t: Int?) {
            onVolumeChanged(t)
        }

        /**
         * Compares against the fragment's shared lastVolume rather than its own state, so every
         * observer compares with the most recent value any of them stored.
         */
        fun onVolumeChanged(volume: Int?) {
            val previous = fragment.lastVolume
            // Only a repeat of the last value is skipped; the audio view wins when both views are visible.
            if (volume == null || previous != volume) {
                fragment.lastVolume = volume!!
                // Example: readings 3, 3, 5 post 3, skip the second 3, then post 5 to whichever
                // panel is visible. If neither panel is visible, the value is stored but nothing
                // is shown.
                if (fragment.compete_mic_view.visibility == View.VISIBLE) {
                    fragment.safePost(fragment.compete_mic_view, ShowAudioVolume(fragment, volume))
                } else if (fragment.compete_mic_video_view.visibility == View.VISIBLE) {
                    fragment.safePost(fragment.compete_mic_video_view, ShowVideoVolume(fragment, volume))
                }
            }
        }
    }

    /**
     * The parent fragment must implement CompeteMicBuilderProvider, or the cast throws. Its
     * builder injects the fields before super.onAttach runs.
     */
    override fun onAttach(context: Context) {
        (requireParentFragment() as CompeteMicBuilderProvider)
                .competeMicBuilder
                .setFragment(this)
                .build()
                .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_compete_mic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for mic events; if studentInfo is null, no listener callbacks
        // reach this fragment.
        viewModel.studentInfo?.competeMicListener = this
        setViewListener()
        compete_mic_video_view.setClassMode(scene)
        // Both recycler views get the same adapter, so items added for one panel are also in the
        // other's list. The dismiss and remove methods filter by item class because of this.
        compete_mic_video_view.recyclerView?.adapter = adapter
        compete_mic_view.setClassMode(scene)
        compete_mic_view.recyclerView?.adapter = adapter
        // Hands the adapter the view model's own list, so later in-place changes to micList need
        // the explicit notify calls used below.
        adapter.submitList(viewModel.micList)
        if (scene == Scene.Playback) {
            // Bound to viewLifecycleOwner, so it lives only as long as this view.
            viewModel.pendingData.observe(viewLifecycleOwner, playbackObserver)
        }
        if (type == ClassroomType.TriSplitGroup || type == ClassroomType.HalfGroup) {
            viewModel.userInfoData.observe(viewLifecycleOwner, Observer {
                // A null result, when there is no user source or no camera state, counts as not
                // muted.
                compete_mic_video_view.setUserCameraMute(it.isUserCameraMute() ?: false)
                compete_mic_view.userCameraMute = it.isUserCameraMute() ?: false
            })
        }
    }

    /**
     * Detaches the volume and micPairData observers before the view goes, so no callback reaches
     * views that no longer exist.
     */
    override fun onDestroyView() {
        removeObservers()
        if (scene == Scene.Playback) {
            viewModel.pendingData.removeObserver(playbackObserver)
        }
        super.onDestroyView()
    }

    /**
     * The two listener classes get this fragment, which lets them call back into the permission
     * and apply methods here.
     */
    private fun setViewListener() {
        compete_mic_view.linkMicViewListener = AudioLinkMicListener(this)
        compete_mic_video_view.linkMicViewListener = VideoLinkMicListener(this)
    }

    /**
     * If both audio permissions are held, runs onGranted at once. Otherwise it asks only for the
     * missing ones. The answer goes to onRequestPermissionsResult, which calls applyMic itself
     * instead of onGranted. Example: mic granted and settings not, so the request is
     * [MODIFY_AUDIO_SETTINGS].
     */
    fun checkAudioPermissionForGroup(onGranted: () -> Unit) {
        // Returns quietly when the fragment is not attached, so neither onGranted nor a request
        // happens.
        context ?: return
        val hasMic = ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val hasMicSetting = ContextCompat.checkSelfPermission(context!!, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
        if (hasMic && hasMicSetting) {
            ApertureLogger.i("group all permission valid")
            onGranted.invoke()
        } else {
            ApertureLogger.i("group no full permission hasMic : $hasMic  hasMicSetting $hasMicSetting")
            val permissions = ArrayList<String>().apply {
                if (!hasMic) {
                    add(Manifest.permission.RECORD_AUDIO)
                }
                if (!hasMicSetting) {
                    add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
            }.toTypedArray()
            requestPermissions(permissions, REQUEST_PEREMISSION_AUDIO_CODE)
        }
    }

    /**
     * Asks for both audio permissions through PermissionRequester. A grant applies a pure-audio
     * mic without camera, and a denial runs the failure path. Both answers are passed on to
     * PermissionManager.
     */
    fun checkAudioPermission(onGranted: () -> Unit) {
        if (context == null) return
        val permissions = ArrayList<String>().apply {
            add(Manifest.permission.RECORD_AUDIO)
            add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        // If no requester can be created, the method returns without any request, event or button
        // reset.
        val requester = PermissionRequester.create(activity) ?: return
        requester.requestPermissions(object : PermissionResultCallback {
            override fun onGranted(vararg permissions: String) {
                ApertureLogger.i("new method audio : all permission valid")
                applyMic(LinkType.PURE_AUDIO, false)
                notifyPermissionsChange(permissions, PackageManager.PERMISSION_GRANTED)

            }

            override fun onDenied(vararg permissions: String) {
                // Only the first denied name is logged; the check keeps an empty vararg from being
                // indexed.
                if (permissions.isNotEmpty()) {
                    ApertureLogger.i("new method audio : no full permission, ${permissions[0]} denied")
                }
                // 不给录音的话，无法上麦
                applyMicFailByPermission(LinkType.PURE_AUDIO)
                notifyPermissionsChange(permissions, PackageManager.PERMISSION_DENIED)
            }
        }, *permissions.toTypedArray())
    }

    /**
     * Same flow as the audio group check with CAMERA added. Example: only the camera is missing,
     * so the request is [CAMERA] under the video code.
     */
    fun checkVideoPermissionForGroup(onGranted: () -> Unit) {
        context ?: return
        val hasMic = ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        val hasCamera = ContextCompat.checkSelfPermission(context!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val hasMicSetting = ContextCompat.checkSelfPermission(context!!, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
        if (hasMic && hasCamera && hasMicSetting) {
            ApertureLogger.i("group all permission valid start publish")
            onGranted.invoke()
        } else {
            ApertureLogger.i(
                "group no full permission hasMic : $hasMic    hasCamera : $hasCamera" +
                        "   hasMicSetting $hasMicSetting"
            )
            val permissions = ArrayList<String>().apply {
                if (!hasCamera) {
                    add(Manifest.permission.CAMERA)
                }
                if (!hasMic) {
                    add(Manifest.permission.RECORD_AUDIO)
                }
                if (!hasMicSetting) {
                    add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                }
            }.toTypedArray()
            requestPermissions(permissions, REQUEST_PEREMISSION_VIDEO_CODE)
        }
    }

    /**
     * On a full grant only c runs; applyMic is left to the caller's block. On a denial, which
     * permissions were refused decides between failure, a mic without camera, and a full
     * audio-video mic.
     */
    fun checkVideoPermission(c: () -> Unit) {
        if (context == null) return
        val permissions = ArrayList<String>().apply {
            add(Manifest.permission.CAMERA)
            add(Manifest.permission.RECORD_AUDIO)
            add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        }
        val requester = PermissionRequester.create(activity) ?: return
        requester.requestPermissions(object : PermissionResultCallback {
            override fun onGranted(vararg permissions: String) {
                ApertureLogger.i("new method video: all permission valid")
                c.invoke()

                notifyPermissionsChange(permissions, PackageManager.PERMISSION_GRANTED)
            }

            override fun onDenied(vararg permissions: String) {
                // Both start true and are cleared only by the names in the denied list. Example:
                // denied [CAMERA] gives applyMic(AUDIO_VIDEO, false). If only
                // MODIFY_AUDIO_SETTINGS is denied, both stay true and applyMic(AUDIO_VIDEO, true)
                // runs.
                var hasMic = true
                var hasCamera = true
                permissions.forEach {
                    ApertureLogger.i("new method video : no full permission, $it denied")

                    if (it == Manifest.permission.CAMERA) {
                        hasCamera = false
                    } else if (it == Manifest.permission.RECORD_AUDIO) {
                        hasMic = false
                    }
                }

                // 如果录音权限被拒绝，弹麦失败，如果没开相机权限，则弹一路麦，否则弹音视频麦
                if (!hasMic) {
                    applyMicFailByPermission(LinkType.AUDIO_VIDEO)
                } else if (!hasCamera) {
                    applyMic(LinkType.AUDIO_VIDEO, false)
                } else {
                    applyMic(LinkType.AUDIO_VIDEO, true)
                }

                notifyPermissionsChange(permissions, PackageManager.PERMISSION_DENIED)
            }
        }, *permissions.toTypedArray())
    }

    /**
     * Builds one result per permission, all the same value. Example: two denied names give
     * [DENIED, DENIED]. It forwards them only while an activity is attached.
     */
    private fun notifyPermissionsChange(permissions: Array<out String>, grantResult: Int) {
        val grantResults = IntArray(permissions.size) { grantResult }
        this.activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(
                it, permissions, grantResults
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 只做音频申请
        if (REQUEST_PEREMISSION_AUDIO_CODE == requestCode) {
            var isGranted = true
            // Every result must be granted. One denied entry turns the pure-audio request into the
            // failure path.
            grantResults.forEach { isGranted = isGranted && it == PackageManager.PERMISSION_GRANTED }
            if (isGranted) {
                applyMic(LinkType.PURE_AUDIO, false)
            } else {
                // 不给录音的话，无法上麦
                applyMicFailByPermission(LinkType.PURE_AUDIO)
            }
            // 音视频齐全后申请
        } else if (REQUEST_PEREMISSION_VIDEO_CODE == requestCode) {
            var isGranted = true
            // 音视频权限均被拒绝后无权限，isMicDenied则代表录音权限是被拒绝了
            var isMicDenied = ""
            // Records RECORD_AUDIO only if it is among the refused ones. Example: CAMERA refused
            // and RECORD_AUDIO granted leaves isMicDenied empty, which leads to the mic request
            // without camera below.
            permissions.forEachIndexed { index, perNission ->
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false
                    if (perNission == Manifest.permission.RECORD_AUDIO) {
                        isMicDenied = perNission
                    }
                }
            }

            // 存在权限被拒绝的话，查看是否是录音权限
            if (isGranted) {
                applyMic(LinkType.AUDIO_VIDEO, true)
            } else {
                // 如果没录音权限 则录音权限被拒绝
                if (Manifest.permission.RECORD_AUDIO == isMicDenied) {
                    applyMicFailByPermission(LinkType.AUDIO_VIDEO)
                } else {
                    // 给了录音 不给相机
                    roomInfoManager.roomInfo.value?.let {
                        // Calls requestMic directly instead of applyMic, so no microphone event is
                        // sent here; only the video-denied event is reported.
                        viewModel.requestMic(LinkType.AUDIO_VIDEO, it.room_id, this@CompeteMicFragment, false)
                            .also {
                                compete_mic_video_view.showLoading()
                            }
                    }
                    sendVideoPermissionEvent(false)
                }
            }
        }

        // Forwards to PermissionManager when attached; super runs only when there is no activity.
        this.activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: run {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Requests only if room info exists and the panel for the type is visible. The pure-audio
     * branch sends its events and returns. The audio-video branch falls through to the same events
     * below. With no room info or a hidden panel, no request is made, yet the events still report
     * authorization.
     */
    fun applyMic(type: LinkType, hasCamera: Boolean) {
        roomInfoManager.roomInfo.value?.let {
            when {
                type == LinkType.PURE_AUDIO && compete_mic_view.isVisible -> {
                    viewModel.requestMic(type, it.room_id, this@CompeteMicFragment, hasCamera).also {
                        // The listeners are set up right after the request is made.
                        compete_mic_view.setupListeners()
                    }
                    sendMicroPermissionEvent(true)
                    if (hasCamera) {
                        sendVideoPermissionEvent(true)
                    }
                    return
                }
                type == LinkType.AUDIO_VIDEO && compete_mic_video_view.isVisible -> {
                    viewModel.requestMic(type, it.room_id, this@CompeteMicFragment, hasCamera).also {
                        compete_mic_video_view.showLoading()
                    }
                }
            }
        }
        sendMicroPermissionEvent(true)
        if (hasCamera) {
            sendVideoPermissionEvent(true)
        }
    }

    /**
     * Restores the apply button of the visible panel to its pre-apply state. The microphone-denied
     * event is reported even when neither panel is visible.
     */
    private fun applyMicFailByPermission(type: LinkType) {
        when {
            type == LinkType.PURE_AUDIO && compete_mic_view.isVisible -> {
                compete_mic_view.reportButtonState(true)
                compete_mic_view.toggleApplySelected()
                compete_mic_view.refreshWidth()
                n.a(context, R.string.class_room_compete_mic_apply_fail)
            }
            type == LinkType.AUDIO_VIDEO && compete_mic_video_view.isVisible -> {
                compete_mic_video_view.reportButtonState(true)
                compete_mic_video_view.toggleApplyState()
                compete_mic_video_view.hideLoading()
                n.a(context, R.string.class_room_compete_mic_apply_fail)
            }
        }
        sendMicroPermissionEvent(false)
    }

    /**
     * Reports with authorization_type 1, where the video method uses 0. Status is 1 when
     * authorized and 0 when not, with the current room_id or null.
     */
    private fun sendMicroPermissionEvent(isAuthorized: Boolean) {
        try {
            val sceneJson = JSONObject()
            sceneJson.put("scene", "live")

            val extraJson = JSONObject()
            extraJson.put("room_id", roomInfoManager.roomInfo.value?.room_id)
            extraJson.put("authorization_type", 1)
            extraJson.put("authorization_status", if (isAuthorized) 1 else 0)
            EventMonitor.reportServiceEvent("widgets", "device_authorization_status", null, null, sceneJson, extraJson)
        } catch (e: Exception) {
            // reporting failures are ignored
        }
    }

    /**
     * Same payload as the microphone event apart from authorization_type 0.
     */
    private fun sendVideoPermissionEvent(isAuthorized: Boolean) {
        try {
            val sceneJson = JSONObject()
            sceneJson.put("scene", "live")

            val extraJson = JSONObject()
            extraJson.put("room_id", roomInfoManager.roomInfo.value?.room_id)
            extraJson.put("authorization_type", 0)
            extraJson.put("authorization_status", if (isAuthorized) 1 else 0)
            EventMonitor.reportServiceEvent("widgets", "device_authorization_status", null, null, sceneJson, extraJson)
        } catch (e: Exception) {
            // reporting failures are ignored
        }
    }

    /**
     * Does nothing while the activity is missing, destroyed or finishing. Otherwise it starts
     * following micPairData and shows the panel for the type, hiding the other one.
     */
    override fun showCompeteMic(type: LinkType) {
        if (activity == null || activity?.isDestroyed == true || activity?.isFinishing == true) return
        // Only the first show after creation or dismiss refreshes mic pairs. Setting lastSerial to
        // 0 makes later shows skip the refresh.
        val firstShow = lastSerial == -1
        lastSerial = 0
        safePost(view) {
            // Starts the serial poll once per shown panel; dismissCompeteMic stops it via cancelMic.
            if (firstShow) viewModel.refreshMicPairs()
            // Observing again with the same observer and owner is allowed by LiveData. It is
            // skipped when there is no view lifecycle owner yet.
            viewLifecycleOwnerLiveData.value?.let { viewModel.micPairData.observe(it, micSerialObserver) }
        }
        // In Playback visible() returns early, so this neither shows nor hides a panel; there the
        // panels appear through the add-user callbacks.
        when (type) {
            LinkType.PURE_AUDIO -> safePost(compete_mic_view) {
                compete_mic_view.apply {
                    visible(this, View.VISIBLE) {
                        compete_mic_video_view.visibility = View.GONE
                    }
                }
            }
            LinkType.AUDIO_VIDEO -> safePost(compete_mic_video_view) {
                compete_mic_video_view.apply {
                    visible(this, View.VISIBLE) {
                        compete_mic_view.visibility = View.GONE
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Clears both panels, detaches observers, cancels the mic in the view model, and resets both
     * counters so the next show counts as a first show.
     */
    override fun dismissCompeteMic() {
        // Audio goes first because dismissVideoViews clears micList; the other order would leave
        // audio items unbound and their video running.
        dismissAudioViews()
        dismissVideoViews()
        removeObservers()
        viewModel.cancelMic()
        lastSerial = -1
        lastApplyCnt = -1
    }

    /**
     * Unbinds each audio item and stops its user's video, then resets and hides the panel. Safe
     * calls cover a panel view that is already gone.
     */
    private fun dismissAudioViews() {
        viewModel.micList.forEach {
            (it as? CompeteMicAudioViewItem)?.let { audioViewItem ->
                audioViewItem.unbind()
                viewModel.apertureProvider.stopVideo(audioViewItem.user.user_id)
            }
        }
        compete_mic_view?.reset()
        compete_mic_view?.visibility = View.GONE
    }

    /**
     * Handles video items in the same way, then clears the whole shared list, which also removes
     * any audio items, and refreshes the adapter.
     */
    private fun dismissVideoViews() {
        viewModel.micList.forEach {
            (it as? CompeteMicVideoViewItem)?.let { videoViewItem ->
                videoViewItem.dispatchUid(videoViewItem.getUser().user_id)
                viewModel.apertureProvider.stopVideo(videoViewItem.getUser().user_id)
            }
        }
        viewModel.micList.clear()
        adapter.notifyDataSetChanged()
        compete_mic_video_view?.reset()
        compete_mic_video_view?.visibility = View.GONE
    }

    /**
     * Unlike showCompeteMic, this sets VISIBLE directly, so it also shows the panel in Playback.
     * Then it switches the panel to record mode and inserts or updates the user.
     */
    override fun addCompeteMicUserConnecting(type: LinkType, user: OnMicUser) {
        if (type == LinkType.AUDIO_VIDEO) {
            safePost(compete_mic_video_view) {
                if (!compete_mic_video_view.isVisible) {
                    compete_mic_video_view.visibility = View.VISIBLE
                }
                compete_mic_video_view.setRecordMode()
                updateVideoItem(user)
            }
        } else if (type == LinkType.PURE_AUDIO) {
            safePost(compete_mic_view) {
                if (!compete_mic_view.isVisible) {
                    compete_mic_view.visibility = View.VISIBLE
                }
                compete_mic_view.setRecordMode()
                updateAudioItem(user)
            }
        }
    }

    /**
     * Adds or refreshes a connected user. For the local student it also shows the self-up state
     * and follows their volume, with the prompt only in Live. Other types stop the user's volume
     * and, in Playback, dismiss whichever panel is visible, video first.
     */
    override fun addCompeteMicUserConnected(type: LinkType, user: OnMicUser) {
        when (type) {
            LinkType.AUDIO_VIDEO -> {
                safePost(compete_mic_video_view) {
                    if (!compete_mic_video_view.isVisible) {
                        compete_mic_video_view.visibility = View.VISIBLE
                    }
                    compete_mic_video_view.setRecordMode()
                    updateVideoItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            n.a(context, R.string.class_room_compete_mic_self_up)
                        }
                        compete_mic_video_view.showSelfUpState()
                        observeUserVolume(user.user_id)
                    }
                }
            }
            LinkType.PURE_AUDIO -> {
                safePost(compete_mic_view) {
                    if (!compete_mic_view.isVisible) {
                        compete_mic_view.visibility = View.VISIBLE
                    }
                    compete_mic_view.setRecordMode()
                    updateAudioItem(user)
                    if (user.user_id == currentUid) {
                        if (scene == Scene.Live) {
                            n.a(context, R.string.class_room_compete_mic_self_up)
                        }
                        compete_mic_view.showSelfUpState()
                        observeUserVolume(user.user_id)
                    }
                    if (scene == Scene.Playback) {
                        // In Playback, a pure-audio user on the mic starts that user's player;
                        // removeCompeteMicUser stops it once the list empties.
                        checkStartPlaybackPlayer(user.user_id)
                    }
                }
            }
            else -> {
                safePost(compete_mic_video_view) {
                    unObserveUserVolume(user.user_id)
                    if (scene == Scene.Playback) {
                        if (compete_mic_video_view?.isVisible == true) {
                            dismissVideoViews()
                        } else if (compete_mic_view?.isVisible == true) {
                            dismissAudioViews()
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates in place when a video item with the same user_id exists and stops at the first
     * match. Otherwise it appends. Example: a list of 2 with no match gets the new item at index 2
     * and notifies that index.
     */
    private fun updateVideoItem(user: OnMicUser) {
        var update = false
        viewModel.micList.forEachIndexed { index, j ->
            (j as? CompeteMicVideoViewItem)?.let {
                if (user.user_id == it.getUser().user_id) {
                    it.setUser(user)
                    adapter.notifyItemChanged(index)
                    update = true
                    return@updateVideoItem
                }
            }
        }
        if (!update) {
            viewModel.micList.add(CompeteMicVideoViewItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.micList.size - 1)
        }
    }

    /**
     * Audio twin of updateVideoItem: only CompeteMicAudioViewItem entries are matched, and others
     * are skipped over.
     */
    private fun updateAudioItem(user: OnMicUser) {
        var update = false
        viewModel.micList.forEachIndexed { index, j ->
            (j as? CompeteMicAudioViewItem)?.let {
                if (user.user_id == it.user.user_id) {
                    it.user = user
                    adapter.notifyItemChanged(index)
                    update = true
                    return@updateAudioItem
                }
            }
        }
        if (!update) {
            viewModel.micList.add(CompeteMicAudioViewItem(user, scene, viewModel))
            adapter.notifyItemInserted(viewModel.micList.size - 1)
        }
    }

    /**
     * Returns early if the user is already followed. The observer is stored in the map even when
     * there is no view lifecycle owner and it was never attached.
     */
    private fun observeUserVolume(userId: String) {
        if (selfVolumeObserverMap.containsKey(userId)) {
            return
        }
        val observer = UserVolumeObserver(this)
        lastVolume = 0
        viewLifecycleOwnerLiveData.value?.let {
            viewModel.apertureProvider.getVolumeByUid(userId).observe(it, observer)
        }
        selfVolumeObserverMap[userId] = observer
    }

    /**
     * Removing from the map first means a second call for the same user finds nothing and does
     * nothing.
     */
    private fun unObserveUserVolume(userId: String) {
        selfVolumeObserverMap.remove(userId)?.let {
            viewModel.apertureProvider.getVolumeByUid(userId).removeObserver(it)
        }
    }

    /**
     * Detaches every stored volume observer and the serial observer; the map is empty afterwards,
     * so observeUserVolume can attach again.
     */
    private fun removeObservers() {
        selfVolumeObserverMap.forEach {
            viewModel.apertureProvider.getVolumeByUid(it.key).removeObserver(it.value)
        }
        selfVolumeObserverMap.clear()
        viewModel.micPairData.removeObserver(micSerialObserver)
    }

    /**
     * The volume observer is removed at once, before the posted work runs. Then the user's item is
     * removed from the panel for the type, and the panel returns to live mode when the list is
     * empty.
     */
    override fun removeCompeteMicUser(type: LinkType, user: OnMicUser) {
        val userId = user.user_id
        unObserveUserVolume(userId)
        when {
            type == LinkType.AUDIO_VIDEO -> {
                safePost(compete_mic_video_view) {
                    if (user.user_id == currentUid) {
                        compete_mic_video_view.resetSubclass()
                    }
                    // The labeled run lets return@loop end the forEach right after removeAt, so
                    // the list is not walked again after the change.
                    run loop@{
                        viewModel.micList.forEachIndexed { index, j ->
                            (j as? CompeteMicVideoViewItem)?.let {
                                if (user.user_id == it.getUser().user_id) {
                                    viewModel.micList.removeAt(index)
                                    // Goes through the recycler view's adapter, which is the same
                                    // shared adapter notified directly in the audio branch.
                                    compete_mic_video_view.recyclerView?.adapter?.notifyItemRemoved(index)
                                    it.dispatchUid(user.user_id)
                                    viewModel.apertureProvider.stopVideo(user.user_id)
                                    return@loop
                                }
                            }
                        }
                    }
                    // An empty list puts the panel back in live mode. Only Playback also hides it.
                    if (viewModel.micList.isEmpty()) {
                        compete_mic_video_view.setLiveMode()
                        compete_mic_video_view.resetSubclass()
                        if (scene == Scene.Playback) {
                            compete_mic_video_view.visibility = View.GONE
                        }
                    }
                }
            }
            type == LinkType.PURE_AUDIO -> {
                safePost(compete_mic_view) {
                    if (user.user_id == currentUid) {
                        compete_mic_view.resetSubclass()
                    }
                    run loop@{
                        viewModel.micList.forEachIndexed { index, j ->
                            (j as? CompeteMicAudioViewItem)?.let {
                                if (user.user_id == it.user.user_id) {
                                    viewModel.micList.removeAt(index)
                                    adapter.notifyItemRemoved(index)
                                    it.unbind()
                                    viewModel.apertureProvider.stopVideo(user.user_id)
                                    return@loop
                                }
                            }
                        }
                    }
                    if (viewModel.micList.isEmpty()) {
                        compete_mic_view.setLiveMode()
                        compete_mic_view.resetSubclass()
                        if (scene == Scene.Playback) {
                            // In Playback the player is stopped only here, for the user whose
                            // removal emptied the list.
                            checkStopPlaybackPlayer(user.user_id)
                            compete_mic_view.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips any pair whose apply count matches the last one, whatever its serial. Example: (4, 7)
     * then (5, 7) ignores the second, and lastSerial stays 4. The audio panel comes first. The
     * video panel is not updated in Playback.
     */
    private fun updateCompeteMicSerial(serial: Int, curApplyCnt: Int) {
        if (lastApplyCnt == curApplyCnt) {
            return
        }
        lastSerial = serial
        lastApplyCnt = curApplyCnt
        if (compete_mic_view?.isVisible == true) {
            safePost(compete_mic_view) {
                compete_mic_view.setSerialNumber(curApplyCnt.toLong())
            }
        } else if (compete_mic_video_view?.isVisible == true) {
            if (scene != Scene.Playback) {
                safePost(compete_mic_video_view) {
                    compete_mic_video_view.setSerialNumber(curApplyCnt.toLong())
                }
            }
        }
    }

    /**
     * Restores the visible panel's apply button after a request. A failure toggles the selection
     * back and picks the apply or cancel message from isApply.
     */
    override fun onResult(isSuccess: Boolean, msg: String?, isApply: Boolean) {
        if (compete_mic_view?.isVisible == true) {
            safePost(compete_mic_view) {
                compete_mic_view.apply {
                    refreshWidth()
                    reportButtonState(true)
                    if (!isSuccess) {
                        compete_mic_view.toggleApplySelected()
                    }
                }
            }
        } else if (compete_mic_video_view?.isVisible == true) {
            safePost(compete_mic_video_view) {
                compete_mic_video_view.apply {
                    hideLoading()
                    reportButtonState(true)
                    if (!isSuccess) {
                        compete_mic_video_view.toggleApplyState()
                    }
                }
            }
        }
        if (!isSuccess) {
            val tipToast = if (isApply) {
                getString(R.string.class_room_compete_mic_apply_fail)
            } else {
                getString(R.string.class_room_compete_mic_cancel_apply_fail)
            }
            n.a(requireContext(), tipToast)
        }
    }

    /**
     * On the main thread it runs the block at once if view is non-null. Elsewhere it posts to the
     * view, and the posted block runs only if left_bottom_layout still resolves, which needs the
     * fragment's view to exist. A null view off the main thread posts nothing.
     */
    fun safePost(view: View?, c: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (view == null) {
                return
            }
            c.invoke()
        } else {
            view?.post {
                if (left_bottom_layout != null) {
                    c.invoke()
                }
            }
        }
    }

    /**
     * Starts the user's video only in Playback; other scenes return without effect.
     */
    private fun checkStartPlaybackPlayer(uid: String) {
        if (scene != Scene.Playback) {
            return
        }
        viewModel.apertureProvider.startVideo(uid)
    }

    /**
     * Stops the user's video only in Playback; other scenes return without effect.
     */
    private fun checkStopPlaybackPlayer(uid: String) {
        if (scene != Scene.Playback) {
            return
        }
        viewModel.apertureProvider.stopVideo(uid)
    }

    /**
     * In Playback neither the visibility change nor the callback runs, so the other panel is not
     * hidden either.
     */
    fun visible(view: View?, visibility: Int, callback: (() -> Unit)?) {
        if (scene == Scene.Playback) {
            return
        }
        view?.visibility = visibility
        callback?.invoke()
    }

    /**
     * Returns null without a user source or a UserCameraState value. Otherwise muted unless the
     * camera is open, video push is enabled and camera permission is held. Example: open and push
     * enabled without the permission gives true.
     */
    private fun UserStateSource?.isUserCameraMute(): Boolean? {
        val userInfo = this ?: return null
        val isCameraOpen = (userInfo.cameraState.value as? UserCameraState)?.camera_open ?: return null
        val enable_push_video = (userInfo.cameraState.value as? UserCameraState)?.enable_push_video ?: return null
        return !(isCameraOpen && enable_push_video && hasCameraPermission())
    }

    /**
     * Checks against the context from ClassroomConfig2, so it works even while the fragment is
     * detached.
     */
    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
}
