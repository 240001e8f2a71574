/*
 * Handles a student's microphone request in a classroom. It builds equipment states from the link
 * type and permission, asks MicOperator to request or cancel a mic under the current mic id, and
 * reports and logs each request result before passing it to the caller's listener. The mic id
 * comes from a MicStateManager built over the injected FSM manager. Field injection must finish
 * before any request, cancel or onCleared call, since those use lateinit members.
 */
package edu.jalbelia.classroom

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import edu.jalbelia.classroom.base.log.AppLog2
import edu.jalbelia.classroom.base.ui.viewmodel.DisposableViewModel
import edu.jalbelia.classroom.PlaybackListener
import edu.jalbelia.classroom.playback.player.PlayerHandler
import edu.jalbelia.classroom.report.MicReporter
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.rtc.api.RtcEventLogger
import edu.jalbelia.classroom.user.api.UserInfoManager
import edu.drariza.stage.EquipInfo
import edu.drariza.stage.EquipState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class CompeteMicViewMode @Inject constructor(
    private val micFsmManager: MicFsmManager,
    private val playerHandler: PlayerHandler,
    val apertureProvider: ApertureProvider,
    private val appLog: AppLog2,
) : DisposableViewModel(), CoroutineScope by MainScope() {

    @Inject
    lateinit var micOperator: MicOperator

    @Inject
    lateinit var roomManager: RoomManager

    @Inject
    lateinit var userInfoManager: UserInfoManager

    private val micManager = MicStateManager.create(micFsmManager, appLog)

    val micIdProvider = micManager.micIdProvider

    /**
     * The getter is read on every use, so the request callback sees the id current when it runs,
     * not when the request was made; it falls back to an empty string when none is set.
     */
    private val micId
        get() = micIdProvider.micId.value ?: ""

    /**
     * requestMicrophone replaces this with the LiveData returned by micOperator; the setter is
     * private so only this class swaps it.
     */
    var requestState: LiveData<Int> = MutableLiveData()
        private set

    val micEnabled: LiveData<Boolean> = MutableLiveData(false)

    private val playbackListener = object : PlaybackListener {
        // This only ever sets micEnabled to true; nothing in this class sets it back to false.
        override fun onPlaybackChanged(enable: Boolean, delta: Long) {
            if (enable)
                (this@CompeteMicViewMode.micEnabled as MutableLiveData<Boolean>).value = true
        }
    }

    /**
     * Aperture is turned off and playback is subscribed to as soon as the view model is built;
     * onCleared removes the listener again.
     */
    init {
        apertureProvider.enableAperture(false)
        playerHandler.addPlaybackListener(playbackListener)
    }

    override fun onCleared() {
        super.onCleared()
        playerHandler.removePlaybackListener(playbackListener)
        micOperator.release()
        micManager.release()
    }

    fun requestMicrophone(type: LinkType, roomId: String, listener: MicRequestListener, hasPermission: Boolean) {
        // For example, AUDIO_VIDEO without permission gives EquipInfo(NoPermission, Normal),
        // PURE_AUDIO gives (Unknown, Normal) whatever hasPermission is, and any other type gives
        // (Unknown, Unknown).
        val info = when (type) {
            LinkType.PURE_AUDIO -> EquipInfo(EquipState.EquipStateUnknown, EquipState.EquipStateNormal)
            LinkType.AUDIO_VIDEO -> if (hasPermission) EquipInfo(EquipState.EquipStateNormal, EquipState.EquipStateNormal) else EquipInfo(
                EquipState.EquipStateNoPermission, EquipState.EquipStateNormal)
            else -> EquipInfo(EquipState.EquipStateUnknown, EquipState.EquipStateUnknown)
        }
        // The callback reports and logs the result before the caller's listener runs, so the
        // listener is told last.
        requestState = micOperator.requestMic(roomId, micId, info) { isSuccess, reason ->
            MicReporter.reportRequestResult(type, micId, isSuccess, appLog)
            RtcEventLogger.logEvent(
                rtcEventName = "student_ask_micro",
                rtcParams = bundleOf(
                    "micro_type" to type.toString(),
                    "mic_id" to micId,
                    "request_result" to isSuccess,
                )
            )
            listener.onResult(isSuccess, reason)
        }
    }

    fun cancelMicRequest(roomId: String, listener: MicRequestListener) {
        // The adapter forwards the result with false as the extra third argument.
        micOperator.cancelMic(roomId, micId, ResultListenerAdapter(listener))
    }

    fun logMicType(type: LinkType) {
        MicReporter.reportMicType(type, micId, appLog)
    }

    fun updateAudioPermission(permission: Boolean) {
        userInfoManager.updateAudioPermission(permission)
    }

    fun updateVideoPermission(permission: Boolean) {
        userInfoManager.updateVideoPermission(permission)
    }
}
