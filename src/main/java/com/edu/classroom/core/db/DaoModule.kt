/*
 * Supplies Dagger with three DAOs, all taken from the one ClassroomPlaybackDatabase returned by
 * getDatabase(). The @Provides methods are unscoped, so each injection calls getDatabase() again,
 * and that call returns the shared instance.
 */
package com.edu.classroom.core.db

import com.edu.classroom.board.repo.db.dao.BoardDao
import com.edu.classroom.message.repo.db.dao.MessageDao
import com.edu.classroom.message.repo.db.dao.PlaybackInfoDao
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import dagger.Module
import dagger.Provides

@Module
interface DaoModule {

    @Module
    companion object DaoProvidesModule {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Provides
        fun provideMessageDao(): PlaybackInfoDao {
            // A supported patch-proxy result is returned instead of the database lookup; the same
            // check guards each provider here.
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 27322)
            if (result.isSupported) {
                return result.result as PlaybackInfoDao
            }
            return ClassroomPlaybackDatabase.getDatabase().playbackInfoDao()
        }

        @Provides
        fun provideMessageDao2(): MessageDao {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 27323)
            if (result.isSupported) {
                return result.result as MessageDao
            }
            return ClassroomPlaybackDatabase.getDatabase().messageDao()
        }

        @Provides
        fun provideBoardDao(): BoardDao {
            val result = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 27324)
            if (result.isSupported) {
                return result.result as BoardDao
            }
            // Read as a property, unlike the other two DAOs, which are fetched by a method call.
            return ClassroomPlaybackDatabase.getDatabase().boardDao
        }
    }
}
