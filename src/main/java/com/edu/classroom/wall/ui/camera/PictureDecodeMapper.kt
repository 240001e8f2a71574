/*
 * PictureCallback applies this as the second stage of its capture pipeline. flatMap hands each
 * decoded bitmap to apply, which logs that decoding succeeded and returns BitmapUtils.scaleBitmap
 * with factors 0.5f and 0.5f. Apart from the progress log and the proxy id, it matches
 * BitmapScaler.
 */
package com.edu.classroom.wall.ui.camera

import android.graphics.Bitmap
import com.edu.classroom.wall.adapter.WallLogger
import com.edu.classroom.wall.ui.camera.log.takePictureProgress
import com.edu.classroom.wall.ui.utils.BitmapUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object PictureDecodeMapper : Function<Bitmap, SingleSource<out Bitmap>> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun apply(t: Bitmap): SingleSource<out Bitmap> {
        return scalePicture(t)
    }

    fun scalePicture(bitmap: Bitmap): SingleSource<out Bitmap> {
        // When isSupported is true, the proxied result is returned as is and the progress log is
        // skipped.
        val result = PatchProxy.proxy(arrayOf<Any?>(bitmap), this, changeQuickRedirect, false, 46854)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as SingleSource<out Bitmap>
        } else {
            WallLogger.takePictureProgress("picture_decode_success")
            return BitmapUtils.scaleBitmap(bitmap, 0.5f, 0.5f)
        }
    }
}
