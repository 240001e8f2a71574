/*
 * Keeps share image files in a share_img folder under the app cache directory, created when the
 * object is first used. Offers bitmap decoding with compression, image download into that folder,
 * and thumbnail saving.
 */
package com.edu.android.daliketang.share.bitmap

import android.graphics.Bitmap
import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.ImageDownloader
import com.edu.android.utils.external.ImageUtils
import io.reactivex.Single
import java.io.File

object ShareImageHelper {

    private val imageDir = File(EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), "share_img").apply {
        mkdirs()
    }

    fun compressFile(filePath: String): ByteArray {
        // Defaults are maxLength 30 * 1024 = 30720 and a 150 by 150 target, passed to the
        // four-argument overload.
        return compressFile(filePath, 30 * 1024, 150, 150)
    }

    fun compressFile(filePath: String, maxLength: Int, width: Int, height: Int): ByteArray {
        val bitmap = BitmapUtils.decodeSampledBitmap(filePath, width, height)
        return BitmapUtils.compressBitmap(bitmap, maxLength, true)
    }

    fun downloadImage(imageUrl: String): Single<String> {
        return ImageDownloader.downloadImage(imageUrl, imageDir)
    }

    fun saveThumbnail(bitmap: Bitmap): String {
        // The file name is fixed, so every call returns the same path.
        ImageUtils.saveBitmap(bitmap, File(imageDir, "thumb_custom.png"), Bitmap.CompressFormat.PNG)
        return File(imageDir, "thumb_custom.png").absolutePath
    }
}
