/*
 * Acts as both RTC room listener and user stream controller, but the only state it keeps is the
 * auto-subscribe flag, which setStreamEnabled writes and isStreamEnabled reads back; it starts
 * true. Apart from two callbacks that forward to the interface defaults, the room and stream
 * callbacks take no action.
 */
package com.edu.aperture

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.UserStreamController
import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.UserStream
import java.util.HashMap
import javax.inject.Inject

class RtcStreamCallbackImpl @Inject constructor(
) : RtcRoomListener, UserStreamController {
    override fun onVideoSizeChanged(
        roomId: String,
        width: Int,
        height: Int
    ) {
        // Forwards to the RtcRoomListener default implementation; onRemoteStreamEvent does the
        // same.
        super.onVideoSizeChanged(roomId, width, height)
    }

    override fun onRemoteStreamEvent(roomId: String, event: IClassroomOnerEngineHandler.RtcStats2?) {
        super.onRemoteStreamEvent(roomId, event)
    }

    override fun onUserLeft(roomId: String, uid: String?) {
    }

    override fun onRoomConnected() {

    }

    override fun onRoomDisconnected() {
    }

    override fun onUserJoined(roomId: String, uid: String?) {
    }

    override fun onRoomError(roomId: String, msg: String?) {
    }

    override fun updateUserStreamList(
        roomid: String,
        userStreams: List<UserStream>,
        removed: Boolean
    ) {
    }

    /**
     * Exposed as LiveData so callers cannot set it; nothing in this class assigns it a value.
     */
    val allStreams: LiveData<HashMap<String, HashMap<String, UserStream>>> =
        MutableLiveData()
    var autoSubscribe = true
    override fun onUserStreamAdded(roomid: String, teacherStream: UserStream) {
    }

    override fun onUserStreamUpdated(roomid: String, userStream: UserStream) {
    }

    override fun onUserStreamRemoved(roomid: String, userStream: UserStream) {
    }

    override fun setStreamEnabled(enabled: Boolean) {
        autoSubscribe = enabled
    }

    override fun isStreamEnabled(): Boolean {
        return autoSubscribe
    }
}
