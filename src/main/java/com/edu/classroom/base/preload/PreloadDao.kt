/*
 * Room queries for preloaded playback rows keyed by room id: findByRoomId's Maybe completes empty
 * when no row matches, and insert overwrites any row with the same room id.
 */
package com.edu.classroom.base.preload

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Maybe

@Dao
interface PreloadDao {

    @Query("""
        SELECT * FROM tb_preload_playback
        WHERE room_id = :roomId """)
    fun findByRoomId(roomId: String): Maybe<PreloadPlayback>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preloadPlayback: PreloadPlayback)
}
