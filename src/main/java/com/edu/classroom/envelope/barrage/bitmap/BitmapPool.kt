/*
 * Declares a contract for getting a bitmap of a given size and config and handing it back.
 */
package com.edu.classroom.envelope.barrage.bitmap

import android.graphics.Bitmap
import androidx.annotation.AnyThread

interface BitmapPool {
    @AnyThread
    fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap

    @AnyThread
    fun release(bitmap: Bitmap)
}
