/*
 * A SizedBitmapDrawable that uses ARGB_4444 and skips the background fill, so its bitmap keeps its
 * initial pixels.
 */
package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap

/**
 * 不会填充背景颜色的drawable
 */
class UnfilledBitmapDrawable(
    resources: Resources,
    width: Float,
    height: Float,
    depth: Int,
    ) : SizedBitmapDrawable(resources, width.toInt(), height.toInt(), depth, Bitmap.Config.ARGB_4444) {
    override fun fillBackground() {
        // do nothing
    }
}
