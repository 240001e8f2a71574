/*
 * Mirrors the teacher's equipment state from the FSM "equipment" channel into LiveData fields and
 * reports it through EquipmentStateReporter when something relevant changes. Nothing is received
 * until refresh subscribes; each event is compared field by field with the current LiveData
 * values, the changed ones are written back, and one report carries the whole event. enterRoom
 * separately registers the teacher's stream with the stream controller. The LiveData fields are
 * the only shared state, and they are written only from the subscription callback.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.StageStateController
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.rtc.api.UserStream
import com.edu.classroom.UserStreamController
import com.edu.classroom.user.api.EquipmentStateReporter
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.HighCameraState
import edu.drariza.common.ScreenShareState
import edu.drariza.common.SettingStatus
import edu.drariza.common.TeacherState
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState
import edu.drariza.common.UserVideoMode
import io.reactivex.Completable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

//Collects and records the teacher's equipment state delivered through the FSM manager.
class TeacherStateManager @Inject constructor(
    private val fsmManager: FsmEventHub,
    val validStreamManager: UserStreamController
) : StageStateController, CoroutineScope by MainScope() {

    /**
     * Passed to fsmManager.subscribe as this subscriber's key.
     */
    private val tag = "TeacherFsmManager"
    override val settingStatus = MutableLiveData<SettingStatus>()
    override val speakingStatus = MutableLiveData<Boolean>()
    override val highCameraState = MutableLiveData<HighCameraState>()
    override val screenShareState = MutableLiveData<ScreenShareState>()
    val microphoneState = MutableLiveData<UserMicrophoneState>()
    val cameraState = MutableLiveData<UserCameraState>()
    /**
     * Typed as read-only LiveData but created as MutableLiveData; the cast in refresh depends on
     * this backing type.
     */
    override val teacherState: LiveData<TeacherState> = MutableLiveData<TeacherState>()
    override val userVideoMode = MutableLiveData<UserVideoMode>()

    override fun refresh() {
        //Subscribing to "equipment" channel, any events on this channel would be reported to us here along with the event data.
        fsmManager.subscribe(tag, "equipment") { event: CommonFieldData<EquipmentFsmField>? ->
            if (event != null) {
                try {
                    val equipmentStatus = event.data
                    // Any change to audio status, speaking status, microphone, camera, teacher
                    // state or video mode sets this flag. High camera and screen share set it only
                    // when their open flag changes.
                    var shouldReport = false

                    //decide if we should report based on whether any of the respective state are changed
                    if (settingStatus.value != equipmentStatus.audio_status) {
                        settingStatus.value = equipmentStatus.audio_status
                        shouldReport = true
                    }

                    //speakingStatus means the teacher camera is open, pushing video and authorized
                    val speakStatus = equipmentStatus.teacher_camera_state.camera_open && equipmentStatus.teacher_camera_state.enable_push_video && equipmentStatus.teacher_camera_state.has_auth
                    // Example: camera_open true, enable_push_video true, has_auth false gives
                    // false. If the previous value was true, this updates it, tells QualityMonitor
                    // and triggers a report. On the first event the value is null, so this always
                    // updates.
                    if (speakingStatus.value != speakStatus) {
                        speakingStatus.value = speakStatus
                        //record the camera status in the quality monitor as well
                        QualityMonitor.setTeacherCameraOpen(speakStatus)
                        shouldReport = true
                    }

                    if (microphoneState.value != equipmentStatus.teacher_microphone_state) {
                        microphoneState.value = equipmentStatus.teacher_microphone_state
                        shouldReport = true
                    }

                    if (cameraState.value != equipmentStatus.teacher_camera_state) {
                        cameraState.value = equipmentStatus.teacher_camera_state
                        shouldReport = true
                    }

                    if (teacherState.value != equipmentStatus.teacher_state) {
                        //teacherState is exposed read-only, so update it through its mutable instance
                        (teacherState as MutableLiveData<TeacherState>).value = equipmentStatus.teacher_state
                        shouldReport = true
                    }

                    if (userVideoMode.value != equipmentStatus.video_mode)  {
                        // postValue applies the change asynchronously, so userVideoMode.value
                        // holds the old mode until the posted update is dispatched.
                        userVideoMode.postValue(equipmentStatus.video_mode)
                        shouldReport = true
                    }


                    if (highCameraState.value != equipmentStatus.high_camera_state) {
                        // Example: if only another field of the high camera state changes and
                        // high_camera_open stays the same, the new state is stored but no report
                        // is triggered. With a null previous value, the open flag always counts as
                        // changed.
                        if (highCameraState.value?.high_camera_open != equipmentStatus.high_camera_state.high_camera_open) {
                            shouldReport = true
                        }
                        highCameraState.value = equipmentStatus.high_camera_state
                    }


                    if (screenShareState.value != equipmentStatus.screen_share_state) {
                        // Works like the high camera check: a screen share change that keeps
                        // screen_share_open the same is stored without being reported.
                        if (screenShareState.value?.screen_share_open != equipmentStatus.screen_share_state.screen_share_open) {
                            shouldReport = true
                        }
                        screenShareState.value = equipmentStatus.screen_share_state
                    }


                    // The report sends the whole current event, converted to enum ints and flags,
                    // not only the fields that changed.
                    if (shouldReport) {
                        val audioStatus: Int = equipmentStatus.audio_status.value
                        val videoStatus: Int = equipmentStatus.video_status.value
                        val videoMode: Int = equipmentStatus.stream_mode.value
                        val teacherState = equipmentStatus.teacher_state.value


                        val isHighCameraOpen: Boolean = equipmentStatus.high_camera_state.high_camera_open
                        val isScreenShareOpen: Boolean = equipmentStatus.screen_share_state.screen_share_open
                        val globalAudioPush: Boolean = equipmentStatus.global_enable_push_audio
                        EquipmentStateReporter.reportTeacherEquipmentState(audioStatus, videoStatus, videoMode, teacherState, isHighCameraOpen,
                                isScreenShareOpen, globalAudioPush,  equipmentStatus.teacher_camera_state
                        )
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * There is nothing to prepare, so this completes immediately.
     */
    override fun prepare(): Completable = Completable.complete()

    /**
     * The action runs only when the returned Completable is subscribed. If teacher_id is null, the
     * ID is logged but no stream is registered.
     */
    override fun enterRoom(result: RoomBaseInfo): Completable = Completable.fromAction{
      val teacherUid = result.roomInfo.teacher_id
        ApertureLogger.i("teacherID : " +teacherUid)
        if (teacherUid != null) {
            validStreamManager.onUserStreamAdded(result.roomInfo.room_id, UserStream(teacherUid, true, true))
        }
    }
}
