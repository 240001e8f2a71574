/*
 * The minimum contract for room info: a required room and an optional user.
 */
package com.edu.classroom.room.module

import edu.drariza.common.RoomInfo
import edu.drariza.common.RoomUserBaseInfo

interface RoomBaseInfo {

    val roomInfo: RoomInfo
    val userInfo: RoomUserBaseInfo?
}
