/*
 * Mapper for RxJava that keeps the bitmap of a capture's (bitmap, result code) pair and drops the
 * code.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap
import io.reactivex.functions.Function

internal object BitmapExtractor : Function<Pair<Bitmap?, Int>, Bitmap?> {
    override fun apply(pair: Pair<Bitmap?, Int>): Bitmap? = pair.first
}
