/*
 * A playback message that Room stores as a table row and Gson reads from JSON under snake_case
 * keys; its type column is saved through MessageTypeConverts as the type's string value.
 */
package com.edu.android.daliketang.playback.message

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

@Entity
@TypeConverters(
    MessageTypeConverts::class
)
/**
 * boardId, packetId, doodleOperator and parseOrder carry no SerializedName, so Gson matches them
 * only by these field names.
 */
data class Message(
    @PrimaryKey
    @SerializedName("msg_id")
    val id: Long,
    @SerializedName("msg_type")
    val type: MessageType,
    @ColumnInfo
    @SerializedName("send_timestamp")
    val sendTimestamp: Long,
    @ColumnInfo
    @SerializedName("room_id")
    val roomId: Long,
    @ColumnInfo
    @SerializedName("seq_id")
    val seqId: Long,
    @ColumnInfo
    @SerializedName("payload")
    val payload: String,

    @ColumnInfo
    var boardId: String? = "",

    @ColumnInfo
    var packetId: Int = 0,
    @ColumnInfo
    var doodleOperator: String? = "",

    @ColumnInfo
    var parseOrder: Int = 0
)
