/*
 * When a playback room is entered, turns its info into video items and hands them to the sync
 * video manager to start playback; other room types complete at once. Preparing a room first
 * releases any earlier players. Load time is reported to monitoring, and success and failure are
 * logged.
 */
package com.edu.classroom.playback

import android.content.Context
import com.edu.classroom.base.rx.time
import com.edu.classroom.base.sdkmonitor.MonitorReporter
import com.edu.classroom.playback.logger.PlaybackLogger
import com.edu.classroom.room.EquipmentSuffixHelper
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.PlaybackRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.playback.EquipVideoInfo
import edu.drariza.playback.VidSourceTag
import edu.drariza.playback.VideoInfo
import io.reactivex.Completable
import org.json.JSONObject
import javax.inject.Inject

class PlaybackVideoLoader @Inject constructor(private val context: Context) :
    RoomLifecycle {

    @Inject
    lateinit var syncVideoManager: SyncVideoManager

    override fun prepare(): Completable {
        return Completable.fromAction { syncVideoManager.release() }
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return if (result is PlaybackRoomInfo)
            // A null Completable from the manager means there is nothing to wait for, so entering
            // completes right away.
            startPlayback(result) ?: Completable.complete()
        else Completable.complete()
    }

    private fun startPlayback(playbackRoomInfo: PlaybackRoomInfo): Completable? {
        val teacherItem = playbackRoomInfo.teacherVideoInfo.toVideoItem()
        val studentsItem = playbackRoomInfo.studentVideoInfos.map { it.toVideoItem() }
        // Equipment videos get a suffix as their id instead of a user id; see toEquipItem.
        val equipItem = playbackRoomInfo.teacherExtVideoInfos.map { it.toEquipItem() }
        return syncVideoManager.startPlayback(teacherItem, studentsItem, equipItem, playbackRoomInfo.lastPlayPosition)
            ?.doOnComplete {
                PlaybackLogger.i("player prepared")
            }
            // reports how long the players took to get ready
            ?.time { duration ->
                val data = JSONObject()
                    .put("playback_video_load_duration", duration)
                // The duration comes from the time helper wrapped around the chain and is sent as
                // one event field.
                MonitorReporter.reportEvent(
                    "classroom_playback_service",
                    null,
                    data
                )
            }
            ?.doOnError {
                PlaybackLogger.e("player prepare failed", it)
            }
    }

    /**
     * A missing start time or duration defaults to 0. Only the first source tag is mapped, and an
     * empty or null tag list gives a null tag.
     */
    private fun VideoInfo.toVideoItem(): VideoInfo2 = VideoInfo2(
            user_id,
            vid,
            start_time?.toLong() ?: 0,
            duration?.toLong() ?: 0,
            play_auth_token,
            vid_source_tag?.firstOrNull()?.toVideoTag()
    )

    private fun EquipVideoInfo.toEquipItem(): VideoInfo2 {
        // A null suffix from the helper becomes an empty string, so the item still gets a non-null
        // id.
        val suffix = EquipmentSuffixHelper.suffixFor(rtc_equip, video?.user_id) ?: ""
        // Missing video fields default to empty strings or 0, and no video tag is passed.
        return VideoInfo2(
                suffix,
                video?.vid.orEmpty(),
                video?.start_time ?: 0,
                video?.duration?.toLong() ?: 0,
                video?.play_auth_token.orEmpty()
        )
    }

    private fun VidSourceTag.toVideoTag(): IPlaybackVideoProvider.VideoTag {
        // This when is used as an expression and must cover every enum entry, so adding a source
        // tag needs a new branch here.
        return when (this) {
            VidSourceTag.VidSourceTagUnknown -> IPlaybackVideoProvider.VideoTag.VidSourceTagUnknown
            VidSourceTag.VidSourceTagTeacher -> IPlaybackVideoProvider.VideoTag.VidSourceTagTeacher
            VidSourceTag.VidSourceTagStudent -> IPlaybackVideoProvider.VideoTag.VidSourceTagStudent
            VidSourceTag.VidSourceTagStage -> IPlaybackVideoProvider.VideoTag.VidSourceTagStage
            VidSourceTag.VidSourceTagLinkMic -> IPlaybackVideoProvider.VideoTag.VidSourceTagLinkMic
            VidSourceTag.VidSourceTagCollectiveSpeech -> IPlaybackVideoProvider.VideoTag.VidSourceTagCollectiveSpeech
            VidSourceTag.VidSourceTagPrivateLinkMic -> IPlaybackVideoProvider.VideoTag.VidSourceTagPrivateLinkMic
        }
    }
}
