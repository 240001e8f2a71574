/*
 * Measures and clears two local caches: a keynote folder under the app files directory and the
 * playback database. The public clearCache and getCacheSize calls each run a keynote step and then
 * a database step, and the reported size is the sum of the two parts. Paths come from
 * ClassroomConfig2.get().context, so the classroom config must be initialized before any call.
 * Each method first asks PatchProxy, and when a patch reports itself supported, its result
 * replaces the method's own work.
 */
package com.edu.classroom.core

import com.bytedance.common.utility.io.FileUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.LogHolder
import com.edu.classroom.base.utils.FileUtils2
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.core.db.ClassroomPlaybackDatabase
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class CacheManager private constructor() {

    companion object
    {
        var changeQuickRedirect: ChangeQuickRedirect? = null
        // Filled on the first getInstance call and reused by every later call.
        internal var instance: CacheManager? = null

        fun getInstance() : CacheManager
        {
            // When a patch is active, its returned object is handed out instead of the stored
            // instance.
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27058)
            if (result.isSupported)
            {
                return result.result as CacheManager
            }
            if ( instance == null )
            {
                instance = CacheManager()
            }
            return instance!!
        }
    }

    private fun clearKeynoteCache()
    {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27052).isSupported)
        {
            return
        }
        try{
            // Targets the keynote folder inside the files directory, passing the true flag through
            // to StorageUtils unchanged. Any exception, including from the config lookup, is
            // logged and swallowed, so clearCache still goes on to the database step.
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true),"keynote").let { file ->
                if(file.exists())
                {
                    // Deletes the whole keynote folder; when the folder does not exist, nothing is
                    // deleted or logged.
                    FileUtils2.deleteFile(file.absolutePath,false)
                    LogHolder.i("clean_keynote_cache_success")
                }
            }
        }catch (e:Exception)
        {
            LogHolder.e("clean_keynote_cache_fail",e)
        }

    }

    private fun getKeynoteCacheSize() : Long
    {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27053)
        if (result.isSupported)
        {
            return result.result as Long
        }
        // Stays 0 when the folder is missing or measuring throws, so a keynote failure never stops
        // getCacheSize.
        var keynoteSize : Long = 0;
        try
        {
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true),"keynote").let { file ->
                if(file.exists())
                {
                    keynoteSize = FileUtils.a(file,false)
                    LogHolder.i("get_keynote_cache_size_success $keynoteSize")
                }
            }
        }catch (e:Exception)
        {
            LogHolder.e("get_keynote_cache_size_fail",e)
        }
        return keynoteSize
    }

    private fun clearDatabaseCache()
    {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27054).isSupported)
        {
            return
        }
        // Empties all three playback tables for every room, unlike the seven-day cleanup in
        // ClassroomInitializer; exceptions from these calls are not caught and reach the caller of
        // clearCache.
        ClassroomPlaybackDatabase.getDatabase().playbackInfoDao().deleteAll()
        ClassroomPlaybackDatabase.getDatabase().messageDao().deleteAll()
        ClassroomPlaybackDatabase.getDatabase().boardDao.clearAll()
        LogHolder.i("clean_database_cache_success")
    }

    private fun getDatabaseCacheSize() : Long
    {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27055)
        if (result.isSupported)
        {
            return result.result as Long
        }
        var databaseSize : Long = 0;
        try
        {
            // Counts only the length of the classroom_playback.db file itself; a missing file or
            // an exception gives 0.
            File(ClassroomConfig2.get().context.getDatabasePath("classroom_playback.db").absolutePath).let { file ->
                    if(file.exists())
                    {
                        databaseSize = file.length()
                        LogHolder.e("get_database_cache_size_success $databaseSize")
                    }
            }
        }catch (e:Exception)
        {
            LogHolder.e("get_database_cache_size_fail",e)
        }
        return databaseSize
    }

    fun clearCache()
    {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27056).isSupported)
        {
            return
        }
        // Keynote files are cleared first; because that step swallows its own errors, the database
        // is still cleared when file deletion fails.
        clearKeynoteCache()
        clearDatabaseCache()

    }

    fun getCacheSize() : Long
    {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 27057)
        if (result.isSupported)
        {
            return result.result as Long
        }
        // Example: a keynote size of 5000000 plus a database file of 2000000 reports 7000000.
        return  getKeynoteCacheSize()+getDatabaseCacheSize()
    }
}
