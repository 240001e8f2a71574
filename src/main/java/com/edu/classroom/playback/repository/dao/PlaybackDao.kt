package com.edu.classroom.playback.repository.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.edu.classroom.playback.model.Playback
import io.reactivex.Maybe

@Dao
interface PlaybackDao {

    /**
     * One playback is kept per room (the last stored, whichever user); completes empty when it is not this user's.
     */
    @Query("SELECT * FROM tb_playback WHERE room_id = :roomId AND user_flag = :userFlag")
    fun queryPlayback(roomId: String, userFlag: String): Maybe<Playback>

    /**
     * A stored playback of the same room is overwritten; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlayback(playback: Playback): Long

    @Query("DELETE FROM tb_playback")
    fun clearCache()
}
