/*
 * Holds the session data for a live room: the shared session fields plus a main RtcConfig, RTC
 * rules, deputy room configs, optional dual-stream and resolution settings, and ModuleGray entries
 * keyed by string.
 */
package com.edu.classroom.room.module

import edu.drariza.common.ChannelConfig
import edu.drariza.common.DualStreamConfig
import edu.drariza.common.Fsm
import edu.drariza.common.GroupState
import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.RtcConfRule
import edu.drariza.common.RtcConfig
import edu.drariza.common.StreamResolutionConfig
import edu.drariza.common.UserState
import edu.drariza.room.ModuleGray

/**
 * externalRtcConfigs is private, so callers cannot read it, yet equals, hashCode, toString and
 * copy still use it.
 */
data class LiveRoomInfo(
        override val roomInfo: RoomInfo,
        override val channelConfig: ChannelConfig,
        val rtcConfig: RtcConfig,
        override val fsm: Fsm,
        override val userState: UserState?,
        val groupState: GroupState?,
        val dualStreamConfig: DualStreamConfig?,
        val streamConfig: StreamResolutionConfig?,
        private val externalRtcConfigs: List<RtcConfig>,
        val rtcConfRules: List<RtcConfRule>,
        val deputyRooms: List<RtcConfig>,
        override val userInfo: RoomUserBaseInfo?,
        val moduleGrayMap: Map<String, ModuleGray>
) : RoomSessionInfo
