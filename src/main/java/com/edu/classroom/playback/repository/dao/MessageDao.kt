package com.edu.classroom.playback.repository.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.edu.classroom.playback.message.Message

@Dao
interface MessageDao {

    @Query("DELETE FROM tb_message")
    fun clearCache()

    /** A message downloaded again replaces the stored one. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<Message>)

    /** The room's messages sent after [start] up to [end], in send order. */
    @Query("SELECT * FROM tb_message WHERE room_id = :roomId AND send_timestamp > :start AND send_timestamp <= :end ORDER BY send_timestamp, parse_order")
    fun queryMessages(roomId: Long, start: Long, end: Long): List<Message>

    /** The room's messages of one type sent after [start] up to [end], in send order. */
    @Query("SELECT * FROM tb_message WHERE room_id = :roomId AND type = :type AND send_timestamp > :start AND send_timestamp <= :end ORDER BY send_timestamp, parse_order")
    fun queryMessagesOfType(roomId: Long, type: String, start: Long, end: Long): List<Message>
}
