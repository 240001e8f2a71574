/*
 * Finds the most recently modified image under the external DCIM/Camera folder through MediaStore.
 * The path runs from a mounted check to a check that the folder exists, then to a query filtered
 * by that folder's bucket id and sorted newest first; the first row becomes the result. Any failed
 * step returns null. The mount check reads the external storage state through a five-second cache
 * held in two volatile fields. Each method first defers to PatchProxy and returns its result when
 * supported.
 */
package com.edu.classroom.base.utils

import android.database.Cursor
import android.os.Environment
import android.provider.MediaStore
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File
import java.util.Locale

object CameraPhotoFinder {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Suppress("UNCHECKED_CAST")
    fun findLatestCameraPhoto(): Pair<Long, String>? {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25384)
        if (proxyResult.isSupported) {
            return proxyResult.result as Pair<Long, String>?
        }
        if (!isExternalStorageMounted()) {
            return null
        }
        val cameraPath = "${Environment.getExternalStorageDirectory()}/DCIM/Camera"
        val dir = File(cameraPath)
        if (!dir.exists()) {
            return null
        }
        // MediaStore stores each folder's BUCKET_ID as the hash of its lowercased path, so
        // recomputing it here lets the query select only images in the camera folder.
        val bucketId = hashBucketId(cameraPath)
        val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED)
        val selection = MediaStore.Images.Media.BUCKET_ID + " = ?"
        val arguments = arrayOf(bucketId)
        var cursor: Cursor? = ClassroomConfig2.get().context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                arguments,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )

        var result: Pair<Long, String>? = null
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // DATE_MODIFIED comes from MediaStore, which records it in seconds, not
                // milliseconds.
                result = Pair(
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)),
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                )
            }
        }
        // Closed whether or not a row was read.
        cursor?.close()
        if (result != null) {
            return result
        }
        return null
    }

    /**
     * Produces the decimal string of the lowercased path's hashCode, using Locale.ROOT so the
     * lowercasing does not change with the device language.
     */
    private fun hashBucketId(cameraPath: String): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(cameraPath), this, changeQuickRedirect, false, 25385)
        return if (result.isSupported) {
            result.result as String
        } else cameraPath.lowercase(Locale.ROOT).hashCode().toString()
    }

    fun isExternalStorageMounted(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25386)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // MEDIA_MOUNTED is written first, so a null state compares as not mounted without a null
        // check.
        return Environment.MEDIA_MOUNTED == getStorageState()
    }

    /**
     * Last storage state read and the millisecond time it was read; both are volatile so a value
     * written on one thread is seen on others.
     */
    @Volatile
    private var storageStateCache: String? = null
    @Volatile
    private var storageStateTimestamp = -1L

    // The storage state is cached for 5 seconds
    private fun getStorageState(): String? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25387)
        if (result.isSupported) {
            return result.result as String?
        }
        // A cached non-empty state is reused for under 5000 ms. If it was cached at 1000, a call
        // at 5999 reuses it and a call at 6000 reads it again.
        return if (storageStateCache.isNullOrEmpty().not() && System.currentTimeMillis() - storageStateTimestamp < 5000) {
            storageStateCache
        } else {
            // The empty default is what a failed read returns, and isExternalStorageMounted treats
            // it as not mounted.
            var state: String? = ""
            kotlin.runCatching {
                // The timestamp is written before the read, so a read that throws still restarts
                // the five-second window while the previously cached state stays in place.
                storageStateTimestamp = System.currentTimeMillis()
                storageStateCache = Environment.getExternalStorageState()
                state = storageStateCache
            }
            state
        }
    }
}
