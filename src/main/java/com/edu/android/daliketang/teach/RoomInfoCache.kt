/*
 * In-memory, process-wide map from room id to the LiveEnterRoomArgs most recently stored for it.
 * The map is created lazily on first access.
 */
package com.edu.android.daliketang.teach

import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs

object RoomInfoCache {
    private val roomCache: MutableMap<String, LiveEnterRoomArgs> by lazy { mutableMapOf() }

    fun getRoomInfo(roomId: String): LiveEnterRoomArgs? {
        return getCache()[roomId]
    }

    fun putRoomInfo(args: LiveEnterRoomArgs) {
        // Args with an empty roomId are dropped, and a repeated id overwrites the earlier entry.
        if (args.roomId.isEmpty()) return
        getCache()[args.roomId] = args
    }

    private fun getCache(): MutableMap<String, LiveEnterRoomArgs> {
        return roomCache
    }

}
