/*
 * Loads the newest camera photo, resizes it to fit within 720 by 540 and shows it on the
 * CameraDialog's album button. The decode and resize run in the caller's coroutine context, and
 * only setAlbumBtnBitmap is switched to Dispatchers.Main.
 */
package com.edu.classroom.wall.ui.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.edu.classroom.base.utils.CameraPhotoFinder
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.getImageFromAlbumFail
import com.edu.classroom.wall.ui.camera.log.takePictureProgress
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private var changeQuickRedirect: ChangeQuickRedirect? = null
internal suspend fun CameraDialog.loadLatestAlbumPhoto() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46859).isSupported) {
        return
    } else {
        // A null result from findLatestCameraPhoto falls back to an empty url, so a missing photo
        // and an empty path both end in the log-and-return below.
        val (_, url) = CameraPhotoFinder.findLatestCameraPhoto() ?: null to ""
        if (url.isEmpty()) {
            WallLogger.getImageFromAlbumFail(Throwable("url is empty"))
            return
        }
        // A file that cannot be decoded ends the load after logging an empty progress message.
        val bitmap0 = BitmapFactory.decodeFile(url) ?: kotlin.run {
            WallLogger.takePictureProgress("")
            return
        }
// base width: 720  height 540
        val scale = (720f / bitmap0.width)
            .coerceAtMost(540f / bitmap0.height)
        // The scale is the smaller of the two ratios, so both sides fit: 1000x2000 gives min(0.72,
        // 0.27) = 0.27, about 270x540, and a small 360x270 photo gives 2.0, enlarging it to
        // 720x540. The whole source rectangle is kept and only the matrix resizes.
        val targetWidth = bitmap0.width
        val targetHeight = bitmap0.height
        val m = Matrix()
        m.setScale(scale, scale)
        val scaledBitmap =
            Bitmap.createBitmap(bitmap0, 0, 0, targetWidth, targetHeight, m, true)

        withContext(Dispatchers.Main) {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 46862).isSupported) {
                return@withContext
            }
            setAlbumBtnBitmap(scaledBitmap)
        }
    }
}
