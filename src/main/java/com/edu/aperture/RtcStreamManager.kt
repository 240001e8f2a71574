/*
 * Keeps a main-thread model of user streams per RTC room and pushes each user's pull-audio and
 * pull-video choice into the RTC engine. Engine callbacks fill the teacher stream, the per-room
 * maps and the extra streams, while the whitelist is filled by the tasks. syncRoomStreams then
 * resolves each uid by precedence (whitelist, extra, room map) and calls setRemoteStreamEnabled
 * and setRemoteVideoMuted with the inverse of the pull flags. publishStreams copies the room maps
 * plus the extra streams into a LiveData for observers. One enabled flag, optionally persisted in
 * preferences, gates both the queued callbacks and the join, leave and error handlers.
 */
package com.edu.aperture

import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.UserStreamController
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.compat.IClassroomOnerEngineHandler.RtcStats2
import com.edu.classroom.report.ApertureLogger
import com.edu.classroom.rtc.api.RtcEngineApi
import com.edu.classroom.rtc.api.RtcRoomListener
import com.edu.classroom.rtc.api.UserStream
import javax.inject.Inject

class RtcStreamManager @Inject constructor(
    val rtcManager: RtcEngineApi
) : RtcRoomListener, UserStreamController {
    /**
     * Set by onUserStreamAdded. It is looked up first in the join, leave and error handlers and is
     * put back whenever a room map is cleared.
     */
    internal var teacherStream: UserStream? = null
    internal val roomStreams = HashMap<String, HashMap<String, UserStream>>() // roomId -> userId -> UserStream
    internal val extStreams = HashMap<String, UserStream>() // userId -> UserStream
    /**
     * Keyed by uid. Entries here outrank extra and room streams when flags are resolved.
     */
    internal val whiteListStreams = HashMap<String, UserStream>() // 白名单内的流
    private val mainHandler = Handler(Looper.getMainLooper())
    // 开启持久化时从本地读取，否则使用默认配置
    private var validStreamEnabled: Boolean = if (ClassroomConfig2.get().appProperty.isPersistEnabled) {
            ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context)
                .getBoolean("rtc_valid_stream_enable", ClassroomConfig2.get().businessConfig.rtcConfig.isValidStreamDefault)
        } else {
            ClassroomConfig2.get().businessConfig.rtcConfig.isValidStreamDefault
        }
    /**
     * After the first publish this holds one map instance that publishStreams clears and refills,
     * so observers see the same object change.
     */
    private val streamsData = MutableLiveData<HashMap<String, HashMap<String, UserStream>>>()
    val streams: LiveData<HashMap<String, HashMap<String, UserStream>>> = streamsData

    init {
        rtcManager.setRoomListener(this)
        // Publishes an empty snapshot so that streams has a value before any callback arrives.
        publishStreams()
    }

    override fun onVideoSizeChanged(roomId: String, width: Int, height: Int) {
        super.onVideoSizeChanged(roomId, width, height)
    }

    override fun onRemoteStreamEvent(roomId: String, stats: RtcStats2?) {
        super.onRemoteStreamEvent(roomId, stats)
    }

    override fun isStreamEnabled(): Boolean {
        return validStreamEnabled
    }

    override fun setStreamEnabled(value: Boolean) {
        // Returns early on an unchanged value so the preference is not rewritten. apply() writes
        // to storage asynchronously.
        if (validStreamEnabled == value) return
        if (ClassroomConfig2.get().appProperty.isPersistEnabled) {
            ClassroomPreferences.getClassroomPreferences(ClassroomConfig2.get().context)
                .edit()
                .putBoolean("rtc_valid_stream_enable", value)
                .apply()
        }
        validStreamEnabled = value
    }

    /**
     * Records the teacher stream, applies its flags in the given room and adds it to the extra
     * streams. It publishes nothing, so observers see it only at the next publish.
     */
    override fun onUserStreamAdded(roomId: String, teacherStream: UserStream) {
        runOnMainThread {
            this.teacherStream = teacherStream
            ApertureLogger.i(
                "updateTeacherStream : $teacherStream"
            )
            // Each flag is the inverse of the matching pull flag: a stream whose isPullAudio is
            // true gets setRemoteStreamEnabled(roomId, uid, false).
            rtcManager.setRemoteStreamEnabled(roomId, teacherStream.getUid(), !teacherStream.isPullAudio())
            rtcManager.setRemoteVideoMuted(roomId, teacherStream.getUid(), !teacherStream.isPullVideo())
            extStreams[teacherStream.getUid()] = teacherStream
        }
    }

    /**
     * Stores or replaces the given stream in the room's map, then re-resolves that room and
     * publishes. This is the same path as a one-item updateUserStreamList without clearing.
     */
    override fun onUserStreamRemoved(roomId: String, userStream: UserStream) {
        runOnMainThread {
            val roomMap = getOrCreateRoomStreams(roomId)
            roomMap[userStream.getUid()] = userStream
            ApertureLogger.i(
                "addUserStream : $roomStreams"
            )
            syncRoomStreams(roomId)
            publishStreams()
        }
    }

    /**
     * Only the given room is updated in the engine. Other rooms pick up the new extra stream at
     * their next sync, because no syncRoomStreams runs here.
     */
    override fun onUserStreamUpdated(roomId: String, userStream: UserStream) {
        runOnMainThread {
            extStreams[userStream.getUid()] = userStream
            ApertureLogger.d(
                "addExtStream : $extStreams"
            )
            rtcManager.setRemoteStreamEnabled(roomId, userStream.getUid(), !userStream.isPullAudio())
            rtcManager.setRemoteVideoMuted(roomId, userStream.getUid(), !userStream.isPullVideo())
            publishStreams()
        }
    }

    override fun updateUserStreamList(roomid: String, userStreams: List<UserStream>, clearBefore: Boolean) {
        runOnMainThread {
            // Clearing applies only to a room that already has a map; a new room's map is created
            // empty below. The teacher is put back so a clear never drops it.
            if (clearBefore) {
                roomStreams[roomid]?.clear()
                // 清空后重新放入老师的流
                val streamOfT = teacherStream
                if (streamOfT != null) {
                    roomStreams[roomid]?.put(streamOfT.getUid(), streamOfT)
                }
            }
            val roomMap = getOrCreateRoomStreams(roomid)
            // Streams that share a uid overwrite each other, so the last one in the list wins.
            for (stream in userStreams) {
                roomMap[stream.getUid()] = stream
            }
            ApertureLogger.d(
                "updateUserStreamList : $roomStreams"
            )
            syncRoomStreams(roomid)
            publishStreams()
        }
    }

    /**
     * Runs on the calling thread, unlike the stream callbacks. A uid is resolved teacher first,
     * then whitelist, extra and room map. If nothing matches, both calls receive true.
     */
    override fun onUserLeft(roomId: String, uid: String?) {
        if (!isStreamEnabled() || uid == null) return
        val tStream = teacherStream
        var userStream = if (uid == tStream?.getUid()) tStream else null
        if (userStream == null) {
            userStream = whiteListStreams[uid]
        }
        if (userStream == null) {
            userStream = extStreams[uid]
        }
        if (userStream == null) {
            // As a side effect, this creates an empty map for an unknown room, and that map then
            // appears in the next published snapshot.
            userStream = getOrCreateRoomStreams(roomId)[uid]
        }
        rtcManager.setRemoteStreamEnabled(roomId, uid, userStream == null || !userStream.isPullAudio())
        rtcManager.setRemoteVideoMuted(roomId, uid, userStream == null || !userStream.isPullVideo())
    }

    /**
     * Same lookup as onUserLeft, but only the audio flag is set.
     */
    override fun onUserJoined(roomId: String, uid: String?) {
        if (!isStreamEnabled() || uid == null) return
        val tStream = teacherStream
        var userStream = if (uid == tStream?.getUid()) tStream else null
        if (userStream == null) {
            userStream = whiteListStreams[uid]
        }
        if (userStream == null) {
            userStream = extStreams[uid]
        }
        if (userStream == null) {
            userStream = getOrCreateRoomStreams(roomId)[uid]
        }
        rtcManager.setRemoteStreamEnabled(roomId, uid, userStream == null || !userStream.isPullAudio())
    }

    /**
     * Same lookup as onUserLeft, but only the video flag is set.
     */
    override fun onRoomError(roomId: String, uid: String?) {
        if (!isStreamEnabled() || uid == null) return
        val tStream = teacherStream
        var userStream = if (uid == tStream?.getUid()) tStream else null
        if (userStream == null) {
            userStream = whiteListStreams[uid]
        }
        if (userStream == null) {
            userStream = extStreams[uid]
        }
        if (userStream == null) {
            userStream = getOrCreateRoomStreams(roomId)[uid]
        }
        rtcManager.setRemoteVideoMuted(roomId, uid, userStream == null || !userStream.isPullVideo())
    }

    /**
     * Iterates the room ids the engine reports; if getAllStreams returns null, only the publish
     * runs. Rooms that exist only in roomStreams are not resynced here.
     */
    internal fun syncAllRooms() {
        rtcManager.getAllStreams()?.let { rooms ->
            for (entry in rooms) {
                syncRoomStreams(entry.key)
            }
        }
        publishStreams()
    }

    /**
     * Works in two passes. The first walks the engine's streams for the room: a uid found in the
     * whitelist, extra or room map gets the inverse pull flags, otherwise both calls get true. The
     * second walks the room map, where whitelist or extra entries override, and a room entry the
     * engine does not list gets its own inverse flags. Example: u1, listed by the engine, with
     * whitelist isPullVideo false and room isPullVideo true, gets setRemoteVideoMuted(room, u1,
     * true).
     */
    internal fun syncRoomStreams(roomId: String) {
        val streamsOf = rtcManager.getStreamsOf(roomId)
        streamsOf?.let { rtcStreams ->
            for (entry in rtcStreams) {
                var userStream = whiteListStreams[entry.key]
                if (userStream == null) {
                    userStream = extStreams[entry.key]
                }
                if (userStream == null) {
                    userStream = getOrCreateRoomStreams(roomId)[entry.key]
                }
                logUserState(userStream, entry.value)
                if (userStream != null) {
                    rtcManager.setRemoteStreamEnabled(roomId, entry.key, !userStream!!.isPullAudio())
                    rtcManager.setRemoteVideoMuted(roomId, entry.key, !userStream!!.isPullVideo())
                } else {
                    rtcManager.setRemoteStreamEnabled(roomId, entry.key, true)
                    rtcManager.setRemoteVideoMuted(roomId, entry.key, true)
                }
            }
        }
        // 不在白名单和额外流中、且 rtc 中没有的用户，按收到的流状态设置
        val roomStreams = getOrCreateRoomStreams(roomId)
        for (entry in roomStreams.values) {
            var userStream = whiteListStreams[entry.getUid()]
            if (userStream == null) {
                userStream = extStreams[entry.getUid()]
            }
            if (userStream != null) {
                rtcManager.setRemoteStreamEnabled(roomId, entry.getUid(), !userStream!!.isPullAudio())
                rtcManager.setRemoteVideoMuted(roomId, entry.getUid(), !userStream!!.isPullVideo())
            } else {
                // Queried for each entry, so the engine's current list decides whether the
                // room-map state is applied. Entries the engine does list were already set in the
                // first pass.
                val currentRtcStreams = rtcManager.getStreamsOf(roomId)
                val rtcUser = if (currentRtcStreams != null) currentRtcStreams[entry.getUid()] else null
                logUserState(entry, rtcUser)
                if (rtcUser == null) {
                    rtcManager.setRemoteStreamEnabled(roomId, entry.getUid(), !entry.isPullAudio())
                    rtcManager.setRemoteVideoMuted(roomId, entry.getUid(), !entry.isPullVideo())
                }
            }
        }
    }

    /**
     * Kotlin's toString on null gives the text null, so a missing side still logs.
     */
    private fun logUserState(fsmUser: UserStream?, rtcUser: UserStream?) {
        ApertureLogger.i(
            "valid_manager_check_user_state",
            bundleOf("fsm_user" to fsmUser.toString(), "rtc_user" to rtcUser.toString())
        )
    }

    private fun runOnMainThread(task: () -> Unit) {
       // With the feature disabled the task is dropped, not queued, and enabling later does not
       // replay it.
       if (!isStreamEnabled()) return
        // Runs inline on the main thread and posts otherwise, so these tasks touch the maps and
        // LiveData on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
           mainHandler.post(task)
        }
    }

    /**
     * Every lookup through this leaves a map stored for the room id, even a read-only lookup.
     */
    private fun getOrCreateRoomStreams(roomId: String): HashMap<String, UserStream> {
        return roomStreams[roomId] ?: HashMap<String, UserStream>().apply {
            roomStreams[roomId] = this
        }
    }

    /**
     * The inner maps are the live room maps, not copies. Extra streams go in as one more entry
     * keyed by the empty string when there are any. setValue has to run on the main thread, which
     * the queued tasks do.
     */
    internal fun publishStreams() {
        if (streamsData.value == null) {
            val data = HashMap<String, HashMap<String, UserStream>>().apply {
                putAll(roomStreams)
                if (extStreams.isNotEmpty()) {
                    put("", extStreams)
                }
            }
            streamsData.value = data
        } else {
            val data = streamsData.value
            data?.clear()
            data?.putAll(roomStreams)
            if (extStreams.isNotEmpty()) {
                data?.put("", extStreams)
            }
            streamsData.value = data
        }
    }

    /**
     * Connection changes are ignored, and no state is reset here.
     */
    override fun onRoomConnected() {
    }

    override fun onRoomDisconnected() {
    }
}
