/*
 * Holds everything a playback room needs as one immutable RoomBaseInfo: room data, teacher,
 * student and extra equipment videos, message URLs, chat and board records, the resume position
 * and marks.
 */
package com.edu.classroom.room.module

import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.playback.ChatPlayback
import edu.drariza.playback.EquipVideoInfo
import edu.drariza.playback.MarkInfo
import edu.drariza.playback.ModuleSwitch
import edu.drariza.playback.PlaybackMessageBlocksDetail
import edu.drariza.playback.VideoInfo

/**
 * selfMessageUrl, userInfo and moduleSwitch may be null, while every other property is non-null;
 * roomInfo and userInfo satisfy the RoomBaseInfo contract.
 */
data class PlaybackRoomInfo(
    override val roomInfo: RoomInfo,
    val teacherVideoInfo: VideoInfo,
    val studentVideoInfos: List<VideoInfo>,
    val teacherExtVideoInfos: List<EquipVideoInfo>,
    val roomMessageUrl: String,
    val selfMessageUrl: String?,
    val chatInfo: ChatPlayback,
    val boardInfo: PlaybackMessageBlocksDetail,
    val lastPlayPosition: Int,
    val markList: List<MarkInfo>,
    override val userInfo: RoomUserBaseInfo?,
    val moduleSwitch: ModuleSwitch?,
) : RoomBaseInfo
