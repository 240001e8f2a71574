/*
 * Contract for asking a component for a screenshot delivered through a callback.
 */
package com.edu.classroom.teach.component.mask.half.ui

import android.graphics.Bitmap

/**
 * 可以请求截图操作
 */
interface ScreenshotRequester {
    fun requestScreenshot(callback: (Bitmap) -> Unit)
}
