package com.edu.classroom.playback.message

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import com.google.gson.annotations.SerializedName

/**
 * 消息实体类, 消息主表
 */
@Entity(tableName = "tb_message", indices = [Index(name = "room_id_index", value = ["room_id"])])
@TypeConverters(MessageTypeConverts::class)
data class Message(
    /**
     * 消息主键ID
     */
    @PrimaryKey
    @SerializedName("msg_id")
    val id: Long,

    /**
     * 消息类型 [MessageType]
     */
    @SerializedName("msg_type")
    val type: MessageType,

    /**
     * 消息发送时间戳
     */
    @SerializedName("send_timestamp")
    @ColumnInfo(name = "send_timestamp")
    val sendTimestamp: Long,

    /**
     * 课堂id
     */
    @SerializedName("room_id")
    @ColumnInfo(name = "room_id")
    val roomId: Long,

    /**
     * 消息的服务内序列号
     */
    @SerializedName("seq_id")
    @ColumnInfo(name = "seq_id")
    val seqId: Long,

    /**
     * 消息内容
     */
    @SerializedName("payload")
    @ColumnInfo(name = "payload")
    val payload: String,

    /**
     * 画板id
     */
    @ColumnInfo(name = "board_id")
    var boardId: String? = "",

    /**
     * 包id
     */
    @ColumnInfo(name = "packet_id")
    var packetId: Int = 0,

    /**
     * 涂鸦操作者
     */
    @ColumnInfo(name = "doodle_operator")
    var doodleOperator: String? = "",

    /**
     * 消息的解析顺序
     */
    @ColumnInfo(name = "parse_order")
    var parseOrder: Int = 0
)
