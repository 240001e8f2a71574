/*
 * Declares a mini-group screenshot capture that passes the resulting Bitmap to a callback.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.view

import android.graphics.Bitmap

interface MiniGroupScreenshotCapturer {
    fun captureScreenshot(callback: (Bitmap) -> Unit)
}
