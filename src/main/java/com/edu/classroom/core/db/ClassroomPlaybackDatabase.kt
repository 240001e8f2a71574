/*
 * Defines the single Room database, stored as classroom_playback.db, that holds playback-info,
 * message and board rows and serves as both BoardDatabase and MessageDatabase. getDatabase()
 * builds it lazily with double-checked locking, and queryUnreadCount() reads through that shared
 * instance.
 */
package com.edu.classroom.core.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.board.repo.db.BoardDatabase
import com.edu.classroom.board.repo.db.entity.BoardEntity
import com.edu.classroom.message.repo.db.MessageDatabase
import com.edu.classroom.message.repo.db.entity.MessageEntity
import com.edu.classroom.message.repo.db.entity.PlaybackInfoEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.Maybe

/**
 * Changing any of the three entities changes the schema, which Room tracks through this version
 * number.
 */
@Database(
    entities = [PlaybackInfoEntity::class, MessageEntity::class, BoardEntity::class],
    version = 1
)
abstract class ClassroomPlaybackDatabase : RoomDatabase(), BoardDatabase, MessageDatabase {
    companion object DatabaseCompanion {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Volatile
        private var instance: ClassroomPlaybackDatabase? = null

        @JvmStatic
        fun getDatabase(): ClassroomPlaybackDatabase {
            // When the patch proxy reports the call as supported, its result replaces the body
            // below.
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 27307)
            if (result.isSupported) {
                return result.result as ClassroomPlaybackDatabase
            }
            // The outer check avoids locking once the database is built; the inner check stops two
            // threads that both saw null from building it twice.
            if (instance == null) {
                synchronized(DatabaseCompanion) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            ClassroomConfig2.get().context,
                            ClassroomPlaybackDatabase::class.java, "classroom_playback.db"
                        ).build()
                    }
                }
            }
            return instance!!
        }

        fun queryUnreadCount(roomId: String, userId: String): Maybe<Int> {
            val result = PatchProxy.proxy(arrayOf<Any>(roomId, userId), this, changeQuickRedirect, false, 27308)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Maybe<Int>
            }
            // Returns the Maybe from getLastPlayPositionOf for this room and user, read through
            // the shared database.
            return getDatabase().playbackInfoDao().getLastPlayPositionOf(roomId, userId)
        }
    }
}
