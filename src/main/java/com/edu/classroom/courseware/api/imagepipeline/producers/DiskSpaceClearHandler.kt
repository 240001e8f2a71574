/*
 * Frees courseware files on disk when a network fetch fails with one of two NetFetcherException
 * codes, which its log lines tag as insufficient space (10003) and failure to create the save path
 * (10020). handleFetchError filters the error and calls cleanCache. cleanCache logs free space,
 * deletes two old cache folders under the app files directory, then clears the entries of the
 * keynote folder, and logs free space again. A volatile isCleaning flag, set under the object's
 * lock, lets only one cleanup run at a time; a caller arriving mid-run returns at once.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.Manifest
import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.base.utils.FileUtils2
import com.edu.classroom.courseware.api.imagepipeline.common.DiskSpaceHelper
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

/**
 * 磁盘空间不足处理
 */
object DiskSpaceClearHandler {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * True while a cleanup is running; log lines read it without the lock, and cleanCache sets it
     * under the lock and resets it in its finally block.
     */
    @Volatile
    private var isCleaning: Boolean = false

    /**
     * Does nothing for a null or non-NetFetcherException throwable, when the courseware settings
     * disable the cleaner, or for any error code other than the two handled below.
     */
    fun handleFetchError(context: ProducerContext, throwable: Throwable?) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // own body; the same guard opens every method in these files.
        if (PatchProxy.proxy(arrayOf<Any?>(context, throwable), this, changeQuickRedirect, false, 27723).isSupported) {
            return
        }
        val netFetcherException = throwable as? NetFetcherException
        if (netFetcherException != null) {
            if (!CoreSettingsManager.getSettings().coursewareSettings()!!.enableDiskcacheCleaner) {
                return
            }
            when (netFetcherException.errorCode) {
                10003 -> {
                    CoursewareLogger.i("DiskSpaceClearHandler error_insufficient_space isCleaning = $isCleaning")
                    cleanCache()
                }
                10020 -> {
                    // Before cleaning, records whether the storage write permission is granted and
                    // the current free bytes, which helps tell a permission problem from a full
                    // disk.
                    CoursewareLogger.i("DiskSpaceClearHandler error_save_path_create_failed", Bundle().apply {
                        putString("isCleaning", isCleaning.toString())
                        putString("hasWritePermission", PermissionManager.getInstance().isPermissionGranted(ClassroomConfig2.get().context, Manifest.permission.WRITE_EXTERNAL_STORAGE).toString())
                        putString("availableSpaceBytes", getAvailableSpaceBytes().toString())
                    })
                    cleanCache()
                }
            }
        }
    }

    /**
     * 清理旧版本缓存
     */
    private fun clearInvalidCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27724).isSupported) {
            return
        }
        // Both deletions share one try block, so an exception while removing keynote_cache skips
        // courseware_pb; the error is logged, not rethrown.
        try {
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true),
                    "/keynote_cache/").run {
                if (exists() && isDirectory) {
                    CoursewareLogger.i("DiskSpaceClearHandler clearInvalidCache keynoteQuizDir.absolutePath = $absolutePath")
                    FileUtils2.deleteFile(absolutePath, true)
                }
            }
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true),
                    "/courseware_pb/").run {
                if (exists() && isDirectory) {
                    CoursewareLogger.i("DiskSpaceClearHandler clearInvalidCache coursewarePbDir.absolutePath = $absolutePath")
                    FileUtils2.deleteFile(absolutePath, true)
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            CoursewareLogger.e("DiskSpaceClearHandler clearInvalidCache error", ex)
        }
    }

    /**
     * 清理新版本缓存
     */
    private fun clearNewVersionCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27725).isSupported) {
            return
        }
        try {
            File(StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true), "/keynote/").run {
                if (exists() && isDirectory) {
                    listFiles()?.forEach {
                        if (it.exists()) {
                            CoursewareLogger.i("DiskSpaceClearHandler clearNewVersionCache coursewareFile.absolutePath = ${it.absolutePath}")
                            // Takes the last path segment as the entry name, so an entry named
                            // images or courseware_pb gives false and any other name gives true;
                            // that value becomes deleteFile's second argument.
                            val isSpareDir = it.absolutePath.substring(it.absolutePath.lastIndexOf('/') + 1).let { name ->
                                name != "images" && name != "courseware_pb"
                            }
                            FileUtils2.deleteFile(it.absolutePath, isSpareDir)
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
            CoursewareLogger.e("DiskSpaceClearHandler clearNewVersionCache clear", ex)
        }
    }

    /**
     * 磁盘清理
     */
    private fun cleanCache() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27726).isSupported) {
            return
        }
        // Check and set happen under one lock, so two threads failing at once cannot both start a
        // cleanup; the second sees isCleaning true and returns.
        synchronized(this) {
            if (isCleaning) {
                return
            }
            isCleaning = true
        }
        try {
            CoursewareLogger.i("DiskSpaceClearHandler beforeClean availableSpaceBytes = ${getAvailableSpaceBytes()}")
            clearInvalidCache()
            clearNewVersionCache()
            CoursewareLogger.i("DiskSpaceClearHandler afterClean availableSpaceBytes = ${getAvailableSpaceBytes()}")
        } finally {
            // Runs even if a clear step throws, so isCleaning is never left true, which would
            // block every later cleanup.
            isCleaning = false
        }
    }

    /**
     * 获取可用磁盘空间大小
     */
    private fun getAvailableSpaceBytes(): Long {
        PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27727).run {
            if (isSupported) {
                return result as Long
            }
        }
        // Returns -1 when the files directory or its free space cannot be read, so the log lines
        // always get a number.
        return try {
            val filesDirectory = StorageUtils.getFilesDirectory(ClassroomConfig2.get().context, true)
            DiskSpaceHelper.availableSpace(filesDirectory.absolutePath)
        } catch (e: Throwable) {
            -1L
        }
    }
}
