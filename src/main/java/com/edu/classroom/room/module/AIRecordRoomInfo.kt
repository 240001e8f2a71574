/*
 * Holds the session data for an AIRecord room: the shared session fields plus one teacher video, a
 * list of student videos, a last play position and a nullable group state.
 */
package com.edu.classroom.room.module

import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.UserState
import edu.drariza.common.UserVideoInfo

data class AIRecordRoomInfo(
        override val roomInfo: RoomInfo,
        override val channelConfig: ChannelConfig,
        val teacherVideoInfo: UserVideoInfo,
        val studentVideoInfos: List<UserVideoInfo>,
        val lastPlayPosition: Int,
        override val fsm: Fsm,
        override val userState: UserState?,
        override val userInfo: RoomUserBaseInfo?,
        val groupState: GroupState?
) : RoomSessionInfo
