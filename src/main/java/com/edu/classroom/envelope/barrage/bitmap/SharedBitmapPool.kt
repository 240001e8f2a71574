/*
 * Exposes one process-wide pool that forwards every call to an UnpooledBitmapPool, so obtain
 * creates a fresh bitmap and release recycles it.
 */
package com.edu.classroom.envelope.barrage.bitmap

import android.graphics.Bitmap
import androidx.annotation.AnyThread

object SharedBitmapPool : BitmapPool {

    private val delegate = UnpooledBitmapPool()

    @AnyThread
    override fun obtain(
        width: Int,
        height: Int,
        config: Bitmap.Config
    ): Bitmap {
        return delegate.obtain(width, height, config)
    }

    @AnyThread
    override fun release(bitmap: Bitmap) {
        delegate.release(bitmap)
    }
}
