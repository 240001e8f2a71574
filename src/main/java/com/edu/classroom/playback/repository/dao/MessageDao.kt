package com.edu.classroom.playback.repository.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface MessageDao {

    @Query("DELETE FROM tb_message")
    fun clearCache()
}
