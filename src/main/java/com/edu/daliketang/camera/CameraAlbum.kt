package com.edu.daliketang.camera

import android.provider.MediaStore
import com.edu.android.common.app.BaseApplication
import java.io.File

/**
 * The phone's photo album as the camera screen uses it: the latest photo for the album button, and
 * the folder the taken photos are saved in.
 */
class CameraAlbum private constructor() {

    /** The latest image of the album as (time added, file path), or null when there is none. */
    fun queryLatestPhoto(): Pair<Long, String>? {
        val cursor = BaseApplication.getInst().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA),
            null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
        ) ?: return null
        cursor.use {
            return if (it.moveToFirst()) Pair(it.getLong(0), it.getString(1)) else null
        }
    }

    fun getCacheDir(): File = File(BaseApplication.getInst().cacheDir, "camera").apply { mkdirs() }

    companion object {
        val instance by lazy { CameraAlbum() }
    }
}
