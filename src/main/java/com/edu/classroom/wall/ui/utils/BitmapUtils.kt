/*
 * Produces Bitmaps from encoded bytes, NV21 camera frames or content URIs, shrinks them and saves
 * them to files, mostly wrapped in RxJava Singles so each step runs only on subscription, on the
 * subscribing thread. Camera frames are compressed to JPEG and then passed through decodeBytes via
 * DecodeBytesFunction, so both byte paths are subsampled by a power of two against a 1440 by 1080
 * target, while decodeUri decodes at full size.
 */
package com.edu.classroom.wall.ui.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.hardware.Camera
import android.net.Uri
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.FileUtils2
import io.reactivex.Single
import java.io.ByteArrayOutputStream

object BitmapUtils {

    @JvmStatic
    fun decodeBytes(byteArray: ByteArray): Single<Bitmap> {
        return Single.create<Bitmap> {
            val options = BitmapFactory.Options()
            // This first pass only fills the bounds into options and allocates no pixels.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
            // Width limit 1440, height limit 1080.
            options.inSampleSize = calculateSampleSize(options, 1440, 1080)
            // Must be cleared, or the second decode would again return only bounds and the Single
            // would always fail.
            options.inJustDecodeBounds = false
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)?.let { bm ->
                it.onSuccess(bm)
            } ?: it.onError(Throwable("byte decode to bitmap fail"))
        }
    }

    // Largest power of two that keeps both halved dimensions at or above the requested size.
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        val h = options.outHeight
        val w = options.outWidth
        // Images within both limits keep a sample size of 1. If only one side is too big, e.g.
        // 2000 by 500, the loop fails at once and 1 is still returned.
        if (h > reqHeight || w > reqWidth) {
            var halfHeight = h / 2
            var halfWidth = w / 2
            // For 4000 wide by 3000 high: the halves 2000 and 1500 pass at 1, so the size becomes
            // 2; then 1500 / 2 = 750 is below 1080, so 2 is returned and the image decodes at 2000
            // by 1500.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @JvmStatic
    fun yuvToBitmap(byteArray: ByteArray, size: Camera.Size): Single<Bitmap> {
        return Single.create<ByteArray> {
            try {
                val yuvImage =
                    YuvImage(byteArray, ImageFormat.NV21, size.width, size.height, null)
                val bos = ByteArrayOutputStream()
                // The whole frame is encoded at JPEG quality 80 before the bytes are decoded
                // again.
                yuvImage.compressToJpeg(Rect(0, 0, size.width, size.height), 80, bos)
                val byteArray = bos.toByteArray()
                bos.close()
                it.onSuccess(byteArray)
            } catch (e: Exception) {
                it.onError(e)
            }
        }.flatMap(DecodeBytesFunction)
    }

    @JvmStatic
    fun decodeUri(uri: Uri): Single<Bitmap> {
        return Single.create<Bitmap> { emitter ->
            val resolver = ClassroomConfig2.get().context.contentResolver
            // A missing resolver, a null stream or an undecodable stream all lead to a null
            // bitmap, which is reported as an error.
            val inputStream = resolver?.openInputStream(uri)
            val bitmap = inputStream?.use { BitmapFactory.decodeStream(it) }
            if (bitmap == null) {
                emitter.onError(Throwable("uri decode to bitmap fail " + " uri:" + "$uri"))
            } else {
                emitter.onSuccess(bitmap)
            }
        }
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, scaleX: Float, scaleY: Float): Single<Bitmap> {
        return Single.create { emitter ->
            val x = scaleX.coerceIn(0f, 1f)
            val y = scaleY.coerceIn(0f, 1f)

            val orgWidth = bitmap.width
            val orgHeight = bitmap.height

            val matrix = Matrix()
            matrix.setScale(x, y)

            val scaledBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                orgWidth,
                orgHeight, matrix, true
            )
            // The source is recycled unless it is returned as is, so callers give it up and must not use it afterwards.
            if (scaledBitmap !== bitmap) bitmap.recycle()
            emitter.onSuccess(scaledBitmap)
        }
    }

    @JvmStatic
    fun saveBitmapToFile(bitmap: Bitmap): String? {
        // Gives the saved file's absolute path, or null when no file comes back, which
        // BitmapUploader turns into an error.
        return FileUtils2.saveBitmapToFile(
            bitmap,
            ClassroomConfig2.get().context,
            null,
            true
        )?.absolutePath
    }
}
