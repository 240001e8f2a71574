/*
 * Declares a screenshot capture that hands the captured Bitmap to a callback.
 */
package com.edu.classroom.teach.component.mask.trisplit

import android.graphics.Bitmap

interface ScreenshotCapturer {
    fun captureScreenshot(callback: (Bitmap) -> Unit)
}
