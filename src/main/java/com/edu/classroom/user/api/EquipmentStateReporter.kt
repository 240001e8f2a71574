/*
 * Turns equipment state into log events. Each method copies its arguments into a fresh Bundle
 * under fixed keys and passes it to UserLogTags.i with an event name. Camera, microphone and room
 * keys are filled from the same fields in every method, so a log consumer reads them the same way
 * whichever event arrives. reportEquipmentIdl writes the same keys as reportEquipmentState, plus a
 * success flag, under a different event name.
 */
package com.edu.classroom.user.api

import android.os.Bundle
import edu.drariza.common.RtcRoomToPush
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState

object EquipmentStateReporter {

    fun reportTeacherEquipmentState(
        audioStatus: Int,
        videoStatus: Int,
        streamMode: Int,
        teacherRoomStatus: Int,
        highCameraOpen: Boolean,
        screenShareOpen: Boolean,
        globalEnablePushAudio: Boolean,
        cameraState: UserCameraState?
    ) {
        val bundle = Bundle()
        bundle.putInt("audioStatus", audioStatus)
        bundle.putInt("videoStatus", videoStatus)
        bundle.putInt("streamMode", streamMode)
        bundle.putInt("teacherRoomStatus", teacherRoomStatus)
        bundle.putBoolean("highCameraOpen", highCameraOpen)
        bundle.putBoolean("screenShareOpen", screenShareOpen)
        bundle.putBoolean("globalEnablePushAudio", globalEnablePushAudio)
        // A null camera state leaves all four camera keys out of the bundle rather than writing
        // defaults, so the event then holds only the teacher flags.
        cameraState?.let {
            bundle.putBoolean("cameraOpen", it.camera_open)
            bundle.putBoolean("enablePushVideo", it.enable_push_video)
            bundle.putBoolean("hasCameraAuth", it.has_auth)
            bundle.putInt("cameraVersion", it.version)
        }
        UserLogTags.i("teacher_equipment_state_change", bundle)
    }

    fun reportEquipmentState(
        microphoneState: UserMicrophoneState?,
        cameraState: UserCameraState?,
        roomInfo: RtcRoomToPush?
    ) {
        val bundle = Bundle()
        // Each of the three states is optional. With all three null, the event is logged with an
        // empty bundle.
        cameraState?.let {
            bundle.putBoolean("cameraOpen", it.camera_open)
            bundle.putBoolean("enablePushVideo", it.enable_push_video)
            bundle.putBoolean("hasCameraAuth", it.has_auth)
            bundle.putInt("cameraVersion", it.version)
        }
        microphoneState?.let {
            bundle.putBoolean("microphoneOpen", it.microphone_open)
            bundle.putBoolean("enablePushAudio", it.enable_push_audio)
            bundle.putBoolean("hasMicrophoneAuth", it.has_auth)
            bundle.putInt("microVersion", it.version)
        }
        // The RTC room id and its version go under roomId and roomIdVersion, next to the device
        // state they were logged with.
        roomInfo?.let {
            bundle.putString("roomId", it.rtc_room_id)
            bundle.putInt("roomIdVersion", it.version)
        }
        UserLogTags.i("equipment_state_change", bundle)
    }

    fun reportEquipmentIdl(
        microphoneState: UserMicrophoneState?,
        cameraState: UserCameraState?,
        roomInfo: RtcRoomToPush?,
        success: Boolean
    ) {
        val bundle = Bundle()
        cameraState?.let {
            bundle.putBoolean("cameraOpen", it.camera_open)
            bundle.putBoolean("enablePushVideo", it.enable_push_video)
            bundle.putBoolean("hasCameraAuth", it.has_auth)
            bundle.putInt("cameraVersion", it.version)
        }
        microphoneState?.let {
            bundle.putBoolean("microphoneOpen", it.microphone_open)
            bundle.putBoolean("enablePushAudio", it.enable_push_audio)
            bundle.putBoolean("hasMicrophoneAuth", it.has_auth)
            bundle.putInt("microVersion", it.version)
        }
        roomInfo?.let {
            bundle.putString("roomId", it.rtc_room_id)
            bundle.putInt("roomIdVersion", it.version)
        }
        // Written after the state keys, so success is present even when every state argument is
        // null.
        bundle.putBoolean("success", success)
        UserLogTags.i("equipment_state_idl", bundle)
    }

    /**
     * Logs the requested mute direction and whether the request succeeded. No device state is
     * attached.
     */
    fun reportMuteVideo(mute: Boolean, success: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("mute", mute)
        bundle.putBoolean("success", success)
        UserLogTags.i("equipment_mute_video_request", bundle)
    }

}
