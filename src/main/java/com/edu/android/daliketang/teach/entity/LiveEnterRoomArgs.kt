package com.edu.android.daliketang.teach.entity

data class LiveEnterRoomArgs(
    var roomId: String = ""
) {
    // Not part of equals/hashCode: only roomId identifies the args
    var preloadRoomExtra: EVPreloadRoomExtra = EVPreloadRoomExtra()

    /**
     * Overridden so the output includes preloadRoomExtra, which the generated toString omits.
     */
    override fun toString(): String {
        return "LiveEnterRoomArgs(roomId=$roomId,preloadRoomExtra=$preloadRoomExtra)"
    }
}
