package com.edu.android.utils

import android.graphics.BitmapFactory
import com.bytedance.frameworks.baselib.network.http.util.c
import com.bytedance.frameworks.baselib.network.http.util.f
import com.bytedance.ttnet.utils.RetrofitUtils
import io.reactivex.Single
import java.io.File

object ImageDownloader {
    fun downloadImage(imageUrl: String, imageDir: File): Single<String> {
        // An exception thrown inside map reaches subscribers as onError.
        return Single.just(imageUrl).map { url ->
            val imageName: String = Md5Utils.md5(imageUrl)
            val imageFile = File(imageDir, imageName)
            if (imageFile.exists()) {
                return@map imageFile.absolutePath
            }
            // Download to a temp file first and keep it only if it decodes as an image
            val tmpName = "temp$imageName"
            val tmpFile = File(imageDir, tmpName)
            val success: Boolean = RetrofitUtils.a(
                    -1,
                    url,
                    imageDir.absolutePath,
                    "",
                    tmpName,
                    c<String> { _, _ -> },
                    tmpName,
                    f(),
                    null,
                    null,
                    null
            )
            // A false result from the download call fails the Single.
            if (!success) {
                throw Exception("download image failed")
            }
            val dimensions = BitmapFactory.Options()
            // inJustDecodeBounds reads only the header, so no bitmap is allocated. A width or
            // height that is not positive means the file did not decode as an image.
            dimensions.inJustDecodeBounds = true
            BitmapFactory.decodeFile(tmpFile.absolutePath, dimensions)
            if (dimensions.outWidth <= 0 || dimensions.outHeight <= 0) {
                tmpFile.delete()
                throw Exception("options.outWidth == 0 || options.outHeight == 0")
            }
            // The final name appears only after the decode check passes, so an existing imageFile
            // is one that passed it.
            tmpFile.renameTo(imageFile)
            imageFile.absolutePath
        }
    }
}
