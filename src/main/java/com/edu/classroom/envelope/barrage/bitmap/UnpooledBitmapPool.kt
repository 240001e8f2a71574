/*
 * Does no pooling: obtain always allocates a new bitmap, and release recycles the bitmap it is
 * given.
 */
package com.edu.classroom.envelope.barrage.bitmap

import android.graphics.Bitmap

open class UnpooledBitmapPool : BitmapPool {
    override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    override fun release(bitmap: Bitmap) {
        bitmap.recycle()
    }
}
