/*
 * Contract through which callers drive the classroom RTC engine. It covers local capture and
 * preview, local mic and video switches, and remote stream control. It also takes the engine and
 * room listeners. Room state comes back two ways: user roles, online users and equipment rules as
 * LiveData to observe, and streams as plain maps fetched on demand.
 */
package com.edu.classroom.rtc.api

import androidx.lifecycle.LiveData
import com.edu.classroom.compat.oner.ClassroomOnerDefines
import com.edu.classroom.rtc.api.entity.ClientRole
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcEquipment

interface RtcEngineApi {

    fun startCapture()
    fun stopCapture()

    fun setVideoSize(width: Int, height: Int)
    fun setPreviewSize(width: Int, height: Int)
    fun setMirrorMode(mode: ClassroomOnerDefines.MirrorMode)

    fun setSpeakerphoneEnabled(enabled: Boolean)

    fun setEngineListener(listener: RtcEngineListener)

    fun setRoomListener(listener: RtcRoomListener?)

    /**
     * The signature promises a non-null RtcStreamState for any stream id passed in.
     */
    fun getPlayer(streamId: String): RtcStreamState

    fun isPublishing(): Boolean

    fun isConnected(): Boolean

    fun setUserRole(userId: String, role: ClientRole)

    fun setVideoEnabled(enabled: Boolean)

    fun setMicEnabled(enabled: Boolean)

    fun setRemoteStreamEnabled(userId: String, streamType: String, enabled: Boolean)

    fun setRemoteVideoMuted(userId: String, streamType: String, enabled: Boolean)

    fun setVideoEncoderMode(mode: Int)

    fun disableVideoEffect()

    /**
     * Whether the video effect model, which gesture detection runs on, has loaded.
     */
    fun isEffectModelReady(): Boolean

    fun release()

    /**
     * Returns a nested map, or null. getStreamsOf takes a user id and returns a map with the same
     * inner shape.
     */
    fun getAllStreams(): Map<String, Map<String, UserStream>>?

    fun getStreamsOf(userId: String): Map<String, UserStream>?

    fun switchCamera()

    fun getUserRoles(): LiveData<MutableMap<String, ClientRole>>

    fun getOnlineUsers(): LiveData<MutableSet<String>>

    fun getEquipmentRules(): LiveData<Map<RtcEquipment, RtcConfRule>>

    /**
     * Declared as a fun interface with one method, so a Kotlin lambda can be passed wherever
     * Callback2 is expected.
     */
    fun interface Callback2 {
        fun onFinished()
    }
}
