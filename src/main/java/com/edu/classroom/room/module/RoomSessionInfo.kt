/*
 * Extends the base room contract with a channel config, an Fsm and an optional user state.
 */
package com.edu.classroom.room.module

import edu.drariza.common.ChannelConfig
import edu.drariza.common.Fsm
import edu.drariza.common.UserState

interface RoomSessionInfo : RoomBaseInfo {

    val channelConfig: ChannelConfig
    val fsm: Fsm
    val userState: UserState?
}
