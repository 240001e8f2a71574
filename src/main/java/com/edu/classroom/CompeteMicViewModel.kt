/*
 * Drives a student's request to join and leave a classroom mic link, and logs each step.
 * requestMic turns the link type and camera permission into an EquipInfo and sends it through
 * micOperator.updateEquip. When that completes, it records startTimeMs, reports the outcome and
 * forwards it to the caller. releaseMic goes through bindEquipWithCallback and reports how many
 * seconds have passed since startTimeMs. linkType and startTimeMs are the state shared between the
 * two calls. Room background and foreground events toggle micEnabledData, and playback starting
 * sets pendingData. onCleared unregisters the playback listener and releases the operator and the
 * session.
 */
package com.edu.classroom

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.clivia.ViewItem
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.context.PlaybackWrapperRegistry
import com.edu.classroom.animation.MicroLogger
import com.edu.classroom.playback.IPlaybackVideoProvider
import com.edu.classroom.playback.PlaybackEventAdapter
import com.edu.classroom.report.StageLogger
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.RtcLogger
import com.edu.classroom.student.linkmic.StudentLinkMicPresenter
import com.edu.classroom.texture_manager.Priority
import com.edu.classroom.texture_manager.TextureCallback
import com.edu.classroom.texture_manager.VideoTextureManager
import com.edu.classroom.texture_manager.VideoTextureObserver
import com.edu.classroom.user.api.UserController
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class CompeteMicViewModel @Inject constructor(
    private val micFsmManager: MicFsmManager,
    private val roomManager: RoomStore,
    private val playerHandler: PlaybackWrapperRegistry,
    val apertureProvider: RemoteVideoStateProvider,
    private val appLog: EventSink,
    private val userInfoManager: UserController,
    private val videoTextureManager: VideoTextureManager,
    @Named private val roomId: String
) : DisposableViewModel(), CoroutineScope {

    /**
     * Field-injected and lateinit, so it must be set before any request, release or onCleared
     * call, or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var micOperator: EquipController

    /**
     * Stays null until the first requestMic; releaseMic reports UNKNOWN in that case.
     */
    private var linkType: LinkType? = null
    /**
     * NTP time, set when the last updateEquip callback ran. It stays 0 until then, so an earlier
     * release measures from zero.
     */
    private var startTimeMs = 0L
    /**
     * Released in onCleared, after micOperator.
     */
    private val micSession: StudentMicManager = StudentMicManager.getOrCreate(micFsmManager, appLog)
    /**
     * Nullable; resolveMicId yields an empty id when it is absent.
     */
    internal val studentInfo: StudentLinkMicPresenter? = micSession.micController
    val micList = ArrayList<ViewItem>()
    private val scope = MainScope()
    /**
     * Delegates to a MainScope, so coroutines launched on this view model default to the main
     * dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * Starts false and is exposed read-only; the room lifecycle hook casts it back to
     * MutableLiveData to write it.
     */
    var micEnabledData: LiveData<Boolean> = MutableLiveData(false)
        private set
    /**
     * refreshMicPairs replaces the whole instance, so observers must re-read this property after
     * each refresh.
     */
    var micPairData: LiveData<Pair<Int, Int>> = MutableLiveData()
        private set
    val userInfoData = userInfoManager.userStateLiveData
    /**
     * Starts false, and the shown code only ever sets it to true.
     */
    val pendingData: LiveData<Boolean> = MutableLiveData(false)
    private val playbackListener = object : PlaybackEventAdapter() {
        override fun onPlayingChangedAt(playing: Boolean, positionMillis: Long) {
            // Only a change to playing updates the flag; pausing leaves it as it is.
            if (playing) {
                (pendingData as MutableLiveData<Boolean>).value = true
            }
        }
    }

    init {
        apertureProvider.setPlaybackEnabled(false)
        playerHandler.addWrapper(playbackListener)
        // enterRoom and prepare complete at once, so this hook adds no work to room entry and only
        // reacts to background and foreground.
        roomManager.addRoomLifecycle(object : RoomLifecycle {
            override fun enterRoom(result: RoomBaseInfo): Completable {
                return Completable.complete()
            }

            override fun prepare(): Completable {
                return Completable.complete()
            }

            override fun onEnterBackground() {
                // LiveData.setValue must run on the main thread, which these lifecycle callbacks
                // are expected to use.
                super.onEnterBackground()
                (micEnabledData as MutableLiveData<Boolean>).value = false
            }

            override fun onEnterForeground() {
                super.onEnterForeground()
                (micEnabledData as MutableLiveData<Boolean>).value = true
            }
        })
    }

    private fun resolveMicId(): String {
        // Read fresh on every call, so callbacks see the current id; a missing presenter or value
        // gives "".
        return studentInfo?.linkMicIdLiveData?.value.orEmpty()
    }

    public override fun onCleared() {
        super.onCleared()
        // The playback listener is removed before the operator and the session are released.
        playerHandler.removeWrapper(playbackListener)
        micOperator.release()
        micSession.release()
    }

    fun requestMic(type: LinkType, roomId: String, listener: ResultCallback, hasCameraPermission: Boolean) {
        // Camera permission matters only for AUDIO_VIDEO: without it, the first state becomes
        // NoPermission instead of Normal. SPEECH and any other type both map to Unknown/Unknown.
        val equipInfo =
            when (type) {
                LinkType.PURE_AUDIO -> EquipInfo(
                    EquipState.EquipStateUnknown,
                    EquipState.EquipStateNormal
                )
                LinkType.AUDIO_VIDEO -> {
                    if (hasCameraPermission)
                        EquipInfo(
                            EquipState.EquipStateNormal,
                            EquipState.EquipStateNormal
                        )
                    else
                        EquipInfo(
                            EquipState.EquipStateNoPermission,
                            EquipState.EquipStateNormal
                        )
                }
                LinkType.SPEECH -> {
                    EquipInfo(
                        EquipState.EquipStateUnknown,
                        EquipState.EquipStateUnknown
                    )
                }
                else ->
                    EquipInfo(
                        EquipState.EquipStateUnknown,
                        EquipState.EquipStateUnknown
                    )
            }

        //上麦的时候直接开始打点音视频状态
        StageLogger.reportApplyLinkmicBegin(
            resolveMicId(), equipInfo.audio_state?.name
                ?: "", equipInfo.video_state?.name ?: "")
        // Any equipment state without a name is logged as "".
        micOperator.updateEquip(roomId, resolveMicId(), equipInfo, object : EquipController.EquipCallback {
            override fun onComplete(isSuccess: Boolean, errorMsg: String?) {
                // Set whether or not the request succeeded, so the duration later measures from
                // this callback and not from the request.
                startTimeMs = NtpClock.now()
                MicroLogger.reportAskMic(
                    type,
                    resolveMicId(),
                    isSuccess,
                    appLog
                )
                RtcLogger.info("student_ask_micro", Bundle().apply {
                    putString("micro_type", type.toString())
                    putString("mic_id", resolveMicId())
                    putBoolean("request_result", isSuccess)
                })
                // The caller hears the result only after both log reports are sent.
                listener.onResult(isSuccess, errorMsg)
            }
        })
        // Set right after the request is issued, not in the callback, so a release can read the
        // type while the request is still pending.
        linkType = type
    }

    fun releaseMic(listener: ResultCallback) {
        StageLogger.reportUnapplyLinkmicStart(resolveMicId())
        micOperator.bindEquipWithCallback(roomId, resolveMicId(), object : EquipController.EquipCallback {
            override fun onComplete(isSuccess: Boolean, errorMsg: String?) {
                // Whole seconds by integer division: a start of 10000 and a now of 75900 give 65.
                val time = (NtpClock.now() - startTimeMs) / 1000
                listener.onResult(isSuccess, errorMsg, isApply = false)
                MicroLogger.reportCancelMic(
                    linkType ?: LinkType.UNKNOWN,
                    resolveMicId(),
                    time,
                    appLog
                )
                // Reset to UNKNOWN rather than null; both report as UNKNOWN on the next release.
                linkType = LinkType.UNKNOWN
            }
        })
    }

    fun bindRemoteTexture(uid: String, textureCallback: TextureCallback) {
        // Keyed by uid, the LinkMic priority name and the link-mic tag; unbindRemoteTexture must
        // pass the same three values to release it.
        val observer = VideoTextureObserver(
            uid,
            Priority.LinkMic.name,
            Priority.LinkMic.value,
            textureCallback,
            IPlaybackVideoProvider.VideoTag.VidSourceTagLinkMic
        )
        videoTextureManager.requestVideoTexture(observer)
    }

    fun unbindRemoteTexture(uid: String) {
        videoTextureManager.releaseVideoTexture(
            uid,
            Priority.LinkMic.name,
            IPlaybackVideoProvider.VideoTag.VidSourceTagLinkMic
        )
    }

    fun logLinkEvent(type: LinkType, success: Boolean) {
        MicroLogger.reportUnfoldMicControl(type, resolveMicId(), success, appLog)
    }

    fun refreshMicPairs() {
        // A new LiveData is returned on each call; see micPairData.
        micPairData = micOperator.observeEquipVolume(roomId, resolveMicId())
    }

    fun cancelMic() {
        // Releases only the operator; onCleared releases it again and also releases micSession.
        micOperator.release()
    }

    fun logLinkEnd(type: LinkType) {
        MicroLogger.reportMicShow(type, resolveMicId(), appLog)
    }
}
