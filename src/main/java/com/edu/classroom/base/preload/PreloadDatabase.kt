/*
 * Holds the one Room database for preload records, file classroom_preload.db, built on the first
 * getDatabase call from the classroom config's context. The schema is at version 2, and
 * migration1To2 adds the play_auth_token column so version 1 files are upgraded rather than
 * failing to open. getDatabase and migrate each first ask the Robust PatchProxy whether a patch
 * replaces them.
 */
package com.edu.classroom.base.preload

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import kotlin.jvm.JvmStatic

/**
 * 预加载数据库入口
 */
@Database(entities = [PreloadPlayback::class], version = 2)
abstract class PreloadDatabase : RoomDatabase(), PreloadDaoProvider {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Volatile so a thread that skips the lock still sees a fully built instance written by
         * another thread.
         */
        @Volatile
        private var instance: PreloadDatabase? = null

        @JvmStatic
        fun getDatabase(): PreloadDatabase {
            val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                23873
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as PreloadDatabase
            }
            // The outer check avoids locking once the database exists; the inner check stops two
            // threads that both saw null from each building one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = Room.databaseBuilder(
                            ClassroomConfig2.get().context,
                            PreloadDatabase::class.java,
                            "classroom_preload.db"
                        )
                            .addMigrations(migration1To2)
                            .build()
                    }
                }
            }
            return instance!!
        }

        /**
         * Set when the companion initialises, which happens before getDatabase can run, so it is
         * never null when passed to addMigrations.
         */
        private val migration1To2 = object : Migration(1, 2) {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun migrate(database: SupportSQLiteDatabase) {
                if (PatchProxy.proxy(
                        arrayOf<Any>(database),
                        this,
                        changeQuickRedirect,
                        false,
                        23874
                    ).isSupported
                ) {
                    return
                }
                // NOT NULL needs a default, so rows already stored get an empty token, matching
                // the non-null playAuthToken field.
                database.execSQL("ALTER TABLE tb_preload_playback  ADD COLUMN play_auth_token TEXT NOT NULL DEFAULT ''")
            }
        }
    }
}
