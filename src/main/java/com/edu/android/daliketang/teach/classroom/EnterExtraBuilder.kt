package com.edu.android.daliketang.teach.classroom

import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs

/**
 * The enter type a classroom entry reports to the quality monitor: the given one ("switch" when
 * moving on to the next room), else "first" or "reenter" as RoomEnterTracker has seen the room in
 * this process. A room without an id can't be entered.
 */
object EnterExtraBuilder {

    fun build(args: LiveEnterRoomArgs, extra: String): String {
        require(args.roomId.isNotBlank()) { "room id is required" }
        return RoomEnterTracker.resolveEnterRoomType(args, extra)
    }
}
