/*
 * Maps one tb_playback_info row keyed by room_id and user_id together. The constructor takes the
 * keys and URLs. Position, download flags and access time live in the body, and Room sets them
 * after construction.
 */
package com.edu.classroom.message.repo.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = "tb_playback_info", primaryKeys = ["room_id", "user_id"])
data class PlaybackInfoEntity(
    @ColumnInfo(name = "room_id") val roomId: String,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "room_message_url") var roomMessageUrl: String,
    @ColumnInfo(name = "self_message_url") var selfMessageUrl: String,
) {
    /**
     * Also written by PlaybackInfoDao.updateLastPlayRecord without touching the other columns.
     */
    @ColumnInfo(name = "last_play_position")
    var lastPlayPosition: Int = 0

    @ColumnInfo(name = "room_message_downloaded")
    var roomMessageDownloaded = false
    @ColumnInfo(name = "self_message_downloaded")
    var selfMessageDownloaded = false

    /**
     * The default of 0 keeps a row out of PlaybackInfoDao.getRoomIdsAccessedBefore.
     */
    @ColumnInfo(name = "last_access_time")
    var lastAccessTime = 0L

    /**
     * Not a column, so every entity read from the database starts with 0 here.
     */
    @Ignore
    var transientValue: Long = 0L
    /**
     * Equality uses only the keys and the two URLs. Rows that differ only in position, download
     * flags or access time compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaybackInfoEntity) return false

        if (roomId != other.roomId) return false
        if (userId != other.userId) return false
        if (roomMessageUrl != other.roomMessageUrl) return false
        if (selfMessageUrl != other.selfMessageUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + roomMessageUrl.hashCode()
        result = 31 * result + selfMessageUrl.hashCode()
        return result
    }
}
