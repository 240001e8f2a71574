/*
 * Room database holding message, message record and board tables, exposed through the board and
 * message database interfaces. One lazily built instance, stored in classroom_playback.db, is
 * shared process-wide.
 */
package edu.jalbelia.classroom.core.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.board.repo.db.BoardDatabase
import edu.jalbelia.classroom.board.repo.db.entity.BoardEntity
import edu.jalbelia.classroom.message.repo.db.MessageDatabase
import edu.jalbelia.classroom.message.repo.db.entity.MessageEntity
import edu.jalbelia.classroom.message.repo.db.entity.MessageRecordEntity
import io.reactivex.Maybe

@Database(entities = [MessageEntity::class, MessageRecordEntity::class, BoardEntity::class], version = 1)
abstract class ClassroomPlaybackDatabase : RoomDatabase(), BoardDatabase, MessageDatabase {

    companion object {
        @Volatile
        private var instance: ClassroomPlaybackDatabase? = null

        @JvmStatic
        fun getDatabase(): ClassroomPlaybackDatabase {
            // The volatile field lets this unlocked check skip the lock once the instance exists.
            // The second check inside the lock stops two threads from both building it.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(ClassroomConfig.get().context, ClassroomPlaybackDatabase::class.java, "classroom_playback.db").build()
                    }
                }
            }
            return instance!!
        }

        /**
         * Counts a user's messages in a room through the shared instance's message DAO.
         */
        fun countMessages(roomId: String, userId: String): Maybe<Int> {
            return getDatabase().messageDao().countMessages(roomId, userId)
        }
    }
}
