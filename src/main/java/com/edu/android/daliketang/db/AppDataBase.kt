/*
 * Provides one Room database for the app, stored in the file ev.db with EvLog as its only entity.
 * It is built on the first read of database and reused afterwards through the companion's instance
 * field.
 */
package com.edu.android.daliketang.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import com.edu.android.common.app.AppContextProvider
import com.edu.android.daliketang.playback.db.PlaybackListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Because version is 1 and exportSchema is false, Room writes no schema file, and any change to
 * EvLog requires raising version.
 */
@Database(entities = [EvLog::class], exportSchema = false, version = 1)
abstract class AppDataBase : RoomDatabase(), PlaybackListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private var instance: AppDataBase? = null

        @JvmStatic
        val database: AppDataBase
            /**
             * This is synchronized so that two threads finding instance null at the same moment
             * cannot each build a database.
             */
            @Synchronized
            get() {
                if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 1890, arrayOf<Class<*>>(), AppDataBase::class.java)) {
                    return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 1890, arrayOf<Class<*>>(), AppDataBase::class.java) as AppDataBase
                }
                if (instance == null) {
                    instance = Room.databaseBuilder(AppContextProvider.getContext(), AppDataBase::class.java, "ev.db").build()
                }
                return instance!!
            }
    }
}
