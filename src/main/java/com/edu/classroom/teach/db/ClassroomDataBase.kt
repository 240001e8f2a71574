/*
 * Provides a single, lazily built Room database stored in the file "ev.db", with Playback and
 * Message tables at schema version 3, and exposes their DAOs. getDatabase builds it once under a
 * lock, using the app context from AppComponent. It registers the 1→2 and 2→3 migrations so that
 * database files from older versions are upgraded in place instead of failing to open.
 */
package com.edu.classroom.teach.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.edu.classroom.base.di.AppComponent
import com.edu.classroom.playback.message.Message
import com.edu.classroom.playback.model.Playback
import com.edu.classroom.playback.repository.dao.MessageDao
import com.edu.classroom.playback.repository.dao.PlaybackDao

@Database(entities = [Playback::class, Message::class], version = 3)
abstract class ClassroomDataBase : RoomDatabase() {

    abstract val playbackDao: PlaybackDao

    abstract val messageDao: MessageDao

    companion object {

        /**
         * Volatile so that a thread reading instance outside the lock sees a fully built database.
         */
        @Volatile
        private var instance: ClassroomDataBase? = null

        @JvmStatic
        fun getDatabase(): ClassroomDataBase {
            // Fast path: once the database is built, it is returned without taking the lock.
            if (instance != null) {
                return instance!!
            }
            synchronized(this) {
                // Checked again inside the lock so that two threads racing past the first check
                // still build only one database.
                if (instance == null) {
                    val builder = Room.databaseBuilder(
                        AppComponent.Component.getContext(),
                        ClassroomDataBase::class.java, "ev.db"
                    )
                    // 数据库从1升到2版本的迁移策略：为tb_message表添加room_id索引
                    builder.addMigrations(
                        object : Migration(1, 2) {
                            override fun migrate(database: SupportSQLiteDatabase) {
                                database.execSQL("CREATE INDEX room_id_index ON tb_message (room_id)")
                            }
                        }
                    )
                    // 数据库从2升到3版本的迁移策略：为tb_playback表添加 user_flag 字段
                    builder.addMigrations(
                        object : Migration(2, 3) {
                            override fun migrate(database: SupportSQLiteDatabase) {
                                // Existing rows get user_flag set to the default 0, which SQLite
                                // requires when adding a NOT NULL column.
                                database.execSQL("ALTER table tb_playback ADD COLUMN user_flag TEXT DEFAULT 0 NOT NULL")
                            }
                        }
                    )
                    instance = builder.build()
                }
            }
            return instance!!
        }
    }
}
