/*
 * Stores one playback record per room and user, holding message URLs, download flags, last
 * position and last access time. The reactive reads return Maybe, which completes empty when no
 * row exists. Inserts replace the whole row. Position changes go through a partial update with
 * LastPlayRecord. Room ids can be listed by access time so that old rooms can be found and then
 * removed with deleteRoom.
 */
package com.edu.classroom.message.repo.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
interface PlaybackInfoDao {
    @Query("""
        SELECT * FROM tb_playback_info
        WHERE room_id = :roomId AND user_id = :userId """)
    fun getPlaybackInfo(roomId: String, userId: String): Maybe<PlaybackInfoEntity>

    @Query("""
        SELECT last_play_position
        FROM tb_playback_info
        WHERE room_id = :roomId AND user_id = :userId """)
    /**
     * Maybe completes without a value when the room and user have no row.
     */
    fun getLastPlayPositionOf(roomId: String, userId: String): Maybe<Int>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaybackInfo(playbackInfoEntity: PlaybackInfoEntity): Completable

    @Update(entity = PlaybackInfoEntity::class)
    fun updateLastPlayRecord(lastPlayRecord: LastPlayRecord): Completable

    @Query("""
        SELECT room_id
        FROM tb_playback_info
        WHERE last_access_time <= :lastAccessTime AND last_access_time > 0""")
    /**
     * The cutoff is inclusive. Rows whose last_access_time is still the entity default of 0 are
     * excluded. A room appears once per matching user row.
     */
    fun getRoomIdsAccessedBefore(lastAccessTime: Long): List<String>

    @Query("Delete FROM tb_playback_info")
    fun deleteAll()

    @Query("""
            Delete FROM tb_playback_info
            WHERE room_id = :roomId
            """)
    /**
     * Removes the row for every user of the room, not just one.
     */
    fun deleteRoom(roomId: String)
}
