/*
 * Enters and leaves playback rooms over PlaybackRoomApi. enterPlayback2 marks the start in
 * QualityMonitor and calls the enter API. It reports timing and outcome through EnterApiReporter
 * and failures through EnterErrorReporter, then zips the response with the last play position into
 * a PlaybackRoomInfo. Each method first asks PatchProxy with its own number and, when supported,
 * uses the proxy's result in place of its body.
 */
package com.edu.classroom.room.repo

import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.repo.api.PlaybackRoomApi
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.ClientType
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import edu.drariza.playback.LeavePlaybackRequest
import edu.drariza.playback.PlaybackMessageBlocksDetail
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import javax.inject.Inject
import javax.inject.Named

/**
 * initTime, when above zero, takes the place of the stored position for every room this instance
 * enters.
 */
class PlaybackRepositoryImpl @Inject constructor(
        private val retrofit: ServiceLocator,
        private val playbackDao: PlaybackInfoDao,
        @Named private val initTime: Long
) : PlaybackRepository {

    /**
     * Held in the companion, so one value is shared by all instances.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val playbackRoomApi: PlaybackRoomApi by lazy {
        retrofit.getService(PlaybackRoomApi::class.java)
    }

    /**
     * Falls back to the lazy service when the proxy is unsupported or returns null.
     */
    private fun getRoomApi(): PlaybackRoomApi =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 38187)
                    .takeIf { it.isSupported }?.result as PlaybackRoomApi?
                    ?: playbackRoomApi

    @Suppress("UNCHECKED_CAST")
    override fun enterPlayback2(roomId: String, clientType: ClientType?): Single<RoomBaseInfo> {
        val result = PatchProxy.proxy(arrayOf(roomId, clientType)
                , this, changeQuickRedirect, false, 38188)
        if (result.isSupported) {
            return result.result as Single<RoomBaseInfo>
        }
        // Runs when the Single is built, not on subscription, so calling enterPlayback2 without
        // subscribing still records a begin.
        QualityMonitor.onEnterRoomBegin()
        val request = EnterPlaybackRequest(roomId, ClassroomConfig2.get().accountInfo.userId.invoke())
        val single = getRoomApi().enterPlayback(request)
                .onErrorResumeNext(ErrorToSingle)
        // zipWith emits only after both the entry response and the position succeed; if either
        // fails, the whole Single fails and no RoomBaseInfo is built.
        return ApiRxUtils.withDuration(single, EnterApiReporter)
                .doOnError(EnterErrorReporter)
                .zipWith(queryLastPlayPosition(roomId),
                        BiFunction<EnterPlaybackResponse, Int, RoomBaseInfo> { t1, t2 -> buildModule(t1, t2) })
    }

    /**
     * Tells the server that the user left the room's playback.
     */
    override fun leavePlayback(roomId: String, clientType: ClientType?): Completable {
        val result = PatchProxy.proxy(arrayOf(roomId, clientType), this,
                changeQuickRedirect, false, 38189)
        if (result.isSupported) {
            return result.result as Completable
        }
        // The response body is discarded, so callers only see completion or the request's error.
        return getRoomApi().exitPlayback(LeavePlaybackRequest(roomId)).ignoreElement()
    }

    @Suppress("UNCHECKED_CAST")
    private fun queryLastPlayPosition(roomId: String): Single<Int> {
        val result = PatchProxy.proxy(arrayOf(roomId), this, changeQuickRedirect,
                false, 38190)
        if (result.isSupported) {
            return result.result as Single<Int>
        }
        // A zero or negative initTime falls through to the stored position. A positive value is
        // narrowed with toInt and skips both the DAO read and its logging.
        if (initTime > 0) {
            return Single.just(initTime.toInt())
        }
        val userId = ClassroomConfig2.get().accountInfo.userId.invoke()
        // An empty DAO result and a DAO error both become 0, so a missing or unreadable position
        // does not block entering the room.
        return playbackDao.getLastPlayPositionOf(roomId, userId).toSingle(0)
                .onErrorReturnItem(0)
                .doOnSuccess(LastPositionLogger)
                .doOnError(LastPositionErrorLogger)
    }

    /**
     * msg_room is dereferenced directly, while a null msg_self gives a null selfMessageUrl, and a
     * null chat or laser_pen_msg is replaced by an empty placeholder.
     */
    private fun buildModule(response: EnterPlaybackResponse, lastPlayPosition: Int): PlaybackRoomInfo {
        val result = PatchProxy.proxy(arrayOf(response, lastPlayPosition), this,
                changeQuickRedirect, false, 38191)
        if (result.isSupported) {
            return result.result as PlaybackRoomInfo
        }
        return PlaybackRoomInfo(
                roomInfo = response.room_info,
                teacherVideoInfo = response.teacher_video_info,
                studentVideoInfos = response.student_video_infos,
                teacherExtVideoInfos = response.external_video_infos,
                roomMessageUrl = response.msg_room.link,
                selfMessageUrl = response.msg_self?.link,
                chatInfo = response.chat ?: emptyChatPlayback(),
                boardInfo = response.laser_pen_msg ?: emptyLaserPenDetail(),
                lastPlayPosition = lastPlayPosition,
                markList = response.mark_list,
                userInfo = response.user_info,
                moduleSwitch = response.module_switch
        )
    }

    /**
     * This placeholder is built from an empty string and an empty list.
     */
    private fun emptyChatPlayback() =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                    false, 38192)
                    .takeIf { it.isSupported }?.result as ChatPlayback?
                    ?: ChatPlayback("", emptyList())

    /**
     * This builds the same kind of placeholder for a missing laser_pen_msg.
     */
    private fun emptyLaserPenDetail() =
            PatchProxy.proxy(arrayOf<Any?>(), this,
                    changeQuickRedirect, false, 38193)
                    .takeIf { it.isSupported }?.result as PlaybackMessageBlocksDetail?
                    ?: PlaybackMessageBlocksDetail("", emptyList())
}
