/*
 * Builds paths and manages the app cache folders used by photo search, and reads the newest camera
 * photo from the media store. The file helpers resolve a subfolder of the app cache directory on
 * each call, make sure it exists, and return a File named from the current time and the requested
 * compression format. clearPhotoDir, clearCache and getCacheSize all act on the same photo_search
 * folder, which also holds the example file. getLatestPhoto checks storage permission and mount
 * state before querying, and returns null rather than throwing when a check fails.
 */
@file:JvmName("PhotoSearchFiles")

package com.edu.android.daliketang.photosearch.util

import android.Manifest
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.article.common.monitor.stack.b
import com.edu.android.annotation.CacheAnalysis
import com.edu.android.annotation.CacheClear
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.permission.PermissionManager
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.FileUtils2
import java.io.File

/**
 * Only builds the path; nothing is written here. The name is the current time in milliseconds plus
 * an extension for the format, so two calls with the same format in the same millisecond get the
 * same File.
 */
fun createPhotoFile(type: Bitmap.CompressFormat): File {
    val cacheDir = File(
        EnvironmentUtils.getCacheDir(
            BaseApplication.applicationContext, true
        ), "photo_search"
    )
    cacheDir.mkdirs()
    return when (type) {
        Bitmap.CompressFormat.JPEG -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.jpg"
            )
        }
        Bitmap.CompressFormat.PNG -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.png"
            )
        }
        // All three WebP variants share the .webp extension, and listing every constant keeps the
        // when exhaustive without an else branch.
        Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.WEBP_LOSSY, Bitmap.CompressFormat.WEBP_LOSSLESS -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.webp"
            )
        }
    }
}

/**
 * Same naming as createPhotoFile, but under share_img instead of photo_search.
 */
fun createShareImageFile(type: Bitmap.CompressFormat): File {
    val cacheDir = File(
        EnvironmentUtils.getCacheDir(
            BaseApplication.applicationContext, true
        ), "share_img"
    )
    if (!cacheDir.exists()) {
        cacheDir.mkdirs()
    }
    return when (type) {
        Bitmap.CompressFormat.JPEG -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.jpg"
            )
        }
        Bitmap.CompressFormat.PNG -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.png"
            )
        }
        Bitmap.CompressFormat.WEBP, Bitmap.CompressFormat.WEBP_LOSSY, Bitmap.CompressFormat.WEBP_LOSSLESS -> {
            File(
                cacheDir,
                "${System.currentTimeMillis()}.webp"
            )
        }
    }
}

fun getExampleFile(): File {
    val cacheDir = File(
        EnvironmentUtils.getCacheDir(
            BaseApplication.applicationContext, true
        ), "photo_search"
    )
    if (!cacheDir.exists()) {
        cacheDir.mkdirs()
    }
    // Fixed name, so each call returns the same path inside photo_search.
    return File(cacheDir, "photo_search_example.jpg")
}

fun clearPhotoDir() {
    val cacheDir = File(
        EnvironmentUtils.getCacheDir(
            BaseApplication.applicationContext, true
        ), "photo_search"
    )
    cacheDir.mkdirs()
    if (cacheDir.exists()) {
        FileUtils2.deleteFile(cacheDir.absolutePath, false)
    }
}

/**
 * Returns the DATE_MODIFIED value and DATA path of the most recently modified image in DCIM/Camera
 * on external storage. It returns null when permission is missing, storage is not mounted, the
 * folder is absent, or the query gives no cursor or no rows.
 */
fun getLatestPhoto(): Pair<Long, String>? {
    if (!PermissionManager.getInstance().hasPermissions(
            BaseApplication.applicationContext,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        )
    ) {
        // 没有对应权限
        b.a("no READ_EXTERNAL_STORAGE permission for get latest photo")
        return null
    }
    if (!EnvironmentUtils.isExternalStorageMounted()) {
        // 外部存储访问失败
        return null
    }
    val path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera"
    val targetFile = File(path)
    if (!targetFile.exists()) {
        return null
    }
    // The query filters by BUCKET_ID rather than by path, so a row matches only if this hash of
    // the lowercased folder path equals the id the media store holds for that folder.
    val folderHashCode = hashDirName(path)
    var photo: Pair<Long, String>? = null

    val projection = arrayOf(
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media.DATE_MODIFIED
    )

    val selection =
        MediaStore.Images.Media.BUCKET_ID + " = ?"
    val selectionArgs = arrayOf(folderHashCode)
    // Newest first, so the first row alone gives the result.
    val sortOrder =
        MediaStore.Images.Media.DATE_MODIFIED + " DESC"

    val cursor = BaseApplication.applicationContext.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
        selectionArgs, sortOrder
    )

    cursor?.run {
        if (moveToFirst()) {
            photo = Pair(
                getLong(
                    getColumnIndex(
                        MediaStore.Images.Media.DATE_MODIFIED
                    )
                ),
                getString(
                    getColumnIndex(
                        MediaStore.Images.Media.DATA
                    )
                )
            )
        }
        // The cursor is closed here whether or not a row was found.
        if (!isClosed) {
            close()
        }
    }
    return photo
}

private fun hashDirName(name: String): String {
    return name.toLowerCase().hashCode().toString()
}

inline fun View.updateConstraintLayoutParams(updateAction: ConstraintLayout.LayoutParams.() -> Unit) {
    // If the view's params are of another type or null, updateAction is not run and nothing
    // changes. Assigning the same object back to layoutParams makes the view pick up the edited
    // values.
    if (layoutParams is ConstraintLayout.LayoutParams) {
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.updateAction()
        layoutParams = params
    }
}

@CacheClear
fun clearCache() {
    try {
        val cacheDir = File(
            EnvironmentUtils.getCacheDir(
                BaseApplication.applicationContext, true
            ), "photo_search"
        )
        if (cacheDir.exists()) {
            FileUtils2.deleteFile(cacheDir.absolutePath, false)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

@CacheAnalysis
fun getCacheSize(): Int {
    var fileSize = 0
    try {
        val cacheDir = File(
            EnvironmentUtils.getCacheDir(
                BaseApplication.applicationContext, true
            ), "photo_search"
        )
        if (cacheDir.exists()) {
            // Stays 0 when the folder is missing or the size lookup throws; the folder size is
            // narrowed with toInt.
            fileSize = FileUtils2.getFolderSize(cacheDir).toInt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return fileSize
}
