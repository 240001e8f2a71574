/*
 * Decodes an image file into an RGB_565 bitmap, returning null when the path is not a regular file
 * or when decoding throws.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.File
import java.io.FileInputStream

object BitmapUtils {

    fun decodeBitmap(file: File): Bitmap? {
        var fis: FileInputStream? = null
        try {
            if (!file.isFile || !file.exists()) {
                CoursewareLogger.i("BitmapUtils decodeBitmap file not exists")
                return null
            }
            val opts = BitmapFactory.Options()
            // RGB_565 halves memory per pixel compared with ARGB_8888 but drops alpha.
            opts.inPurgeable = true
            opts.inPreferredConfig = Bitmap.Config.RGB_565
            fis = FileInputStream(file)
            // decodeStream returns null for data it cannot decode, so null can come back here
            // without any exception.
            val bitmap = BitmapFactory.decodeStream(fis, null, opts)
            fis.close()
            return bitmap
        } catch (e: Exception) {
            CoursewareLogger.e("BitmapUtils decodeBitmap error", e)
        } finally {
            try {
                // Closes the stream when an exception skipped the earlier close; closing it a
                // second time after a normal close is harmless.
                fis?.close()
            } catch (e: Exception) {
                CoursewareLogger.e("BitmapUtils decodeBitmap close error", e)
            }
        }
        return null
    }
}
