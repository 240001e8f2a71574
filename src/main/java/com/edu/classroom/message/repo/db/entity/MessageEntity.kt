/*
 * Maps one tb_message row. Because msg_id is the primary key, an insert with REPLACE overwrites
 * any earlier row with the same id. The payload is stored as a BLOB. userId defaults to an empty
 * string, which MessageDao's range query returns to every user.
 */
package com.edu.classroom.message.repo.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tb_message")
data class MessageEntity(
    @ColumnInfo(name = "msg_id")
    @PrimaryKey
    val id: Long,
    val type: String,
    @ColumnInfo(name = "send_timestamp")
    val sendTimestamp: Long,
    @ColumnInfo(name = "room_id")
    val roomId: String,
    @ColumnInfo(name = "payload", typeAffinity = ColumnInfo.BLOB)
    val payload: ByteArray,
    @ColumnInfo(name = "user_id")
    var userId: String? = "",
) {

    // The payload is deliberately left out of equality and hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MessageEntity

        if (id != other.id) return false
        if (type != other.type) return false
        if (sendTimestamp != other.sendTimestamp) return false
        if (roomId != other.roomId) return false
        // userId is nullable, and two nulls compare equal here.
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + sendTimestamp.hashCode()
        result = 31 * result + roomId.hashCode()
        // A null userId hashes as 0, which keeps hashing consistent with equals for null ids.
        result = 31 * result + (userId?.hashCode() ?: 0)
        return result
    }


}
