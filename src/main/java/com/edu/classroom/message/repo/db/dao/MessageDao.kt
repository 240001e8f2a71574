/*
 * Reads and writes tb_message rows for one room at a time, keyed by send_timestamp and type. There
 * is a half-open range read, a single nearest-row lookup on each side of a timestamp, and paged
 * reads in both directions. Inserts replace any row with the same msg_id and return the row ids.
 * Deletes clear either the whole table or one room.
 */
package com.edu.classroom.message.repo.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.edu.classroom.message.repo.db.entity.MessageEntity

@Dao
interface MessageDao {
    /**
     * The range is half-open. With start=1000 and end=2000, a row at 1000 is returned and a row at
     * 2000 is not. Rows with an empty user_id go to every caller, and other rows only to a
     * matching userId. A NULL user_id fails both '=' tests, so those rows never match.
     */
    @Query("""
        SELECT * FROM tb_message
        WHERE room_id = :roomId AND send_timestamp >= :start AND send_timestamp < :end
            AND (user_id = '' OR user_id = :userId)
        ORDER BY send_timestamp """)
    fun getMessagesInRange(roomId: String, userId: String, start: Long, end: Long): List<MessageEntity>

    @Query("""
            SELECT * FROM tb_message
            WHERE room_id = :roomId AND type = :type AND send_timestamp = (
                SELECT MAX(send_timestamp) FROM tb_message
                WHERE room_id = :roomId AND send_timestamp <= :timestamp AND type = :type
            )""")
    /**
     * The subquery finds the latest timestamp at or before the given one for this type, and the
     * outer query returns a row at that time. If several rows share that timestamp, Room returns
     * only the first. If there is none, the result is null.
     */
    fun findLatestAtOrBefore(roomId: String, type: String, timestamp: Long): MessageEntity?

    @Query("""
            SELECT * FROM tb_message
            WHERE room_id = :roomId AND type = :type AND send_timestamp = (
                SELECT MIN(send_timestamp) FROM tb_message
                WHERE room_id = :roomId AND send_timestamp > :timestamp AND type = :type
            )""")
    /**
     * This is the strict counterpart of findLatestAtOrBefore. It takes the earliest timestamp that
     * is greater than the given one, so a row exactly at the given timestamp is skipped.
     */
    fun findEarliestAfter(roomId: String, type: String, timestamp: Long): MessageEntity?

    @Query("""
            SELECT * FROM tb_message
            WHERE room_id = :roomId AND type = :type AND send_timestamp <= :timestamp 
            ORDER BY send_timestamp DESC
            LIMIT :limit OFFSET :offset
            """)
    /**
     * Pages backwards from newest to oldest. With limit 20 and offset 40, it returns the 41st to
     * 60th newest rows at or before the timestamp.
     */
    fun getMessagesPage(roomId: String, type: String, timestamp: Long, limit: Int, offset: Int): List<MessageEntity>?

    @Query("""
            SELECT * FROM tb_message
            WHERE room_id = :roomId AND type = :type AND send_timestamp > :timestamp
            ORDER BY send_timestamp
                LIMIT :limit
            """)
    /**
     * Reads forwards in ascending order, starting strictly after the timestamp. It has no offset,
     * so callers page by passing the last timestamp they received.
     */
    fun getMessagesAfter(roomId: String, type: String, timestamp: Long, limit: Int): List<MessageEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<MessageEntity>): LongArray

    @Query("Delete FROM tb_message")
    fun deleteAll()

    @Query("""
            Delete FROM tb_message
            WHERE room_id = :roomId
            """)
    fun deleteByRoomId(roomId: String)
}
