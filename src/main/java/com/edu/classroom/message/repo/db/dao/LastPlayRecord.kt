/*
 * Holds the room id, user id and position used by PlaybackInfoDao.updateLastPlayRecord for a
 * partial update. Room finds the row by the entity's primary key, (room_id, user_id), and writes
 * only last_play_position.
 */
package com.edu.classroom.message.repo.db.dao

data class LastPlayRecord(
    val room_id: String,
    val user_id: String,
    val last_play_position: Int
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastPlayRecord) return false
        if (room_id != other.room_id) return false
        if (user_id != other.user_id) return false
        return last_play_position == other.last_play_position
    }

    /**
     * All three fields feed the hash, so records that are equal under equals also hash alike.
     */
    override fun hashCode(): Int {
        var result = room_id.hashCode()
        result = 31 * result + user_id.hashCode()
        result = 31 * result + last_play_position.hashCode()
        return result
    }
}
