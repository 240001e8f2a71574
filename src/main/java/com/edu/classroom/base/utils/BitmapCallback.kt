/*
 * Callback contract for supplying a bitmap asynchronously, possibly null.
 */
package com.edu.classroom.base.utils

import android.graphics.Bitmap

interface BitmapCallback {
    fun requestBitmap(callback: (Bitmap?) -> Unit)
}
