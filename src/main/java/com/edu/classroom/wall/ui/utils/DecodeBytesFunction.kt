/*
 * Adapts decodeBytes to an RxJava Function so yuvToBitmap can flatMap JPEG bytes into a subsampled
 * Bitmap.
 */
package com.edu.classroom.wall.ui.utils

import android.graphics.Bitmap
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object DecodeBytesFunction : Function<ByteArray, SingleSource<out Bitmap>> {

    override fun apply(t: ByteArray): SingleSource<out Bitmap> {
        return BitmapUtils.decodeBytes(t)
    }
}
