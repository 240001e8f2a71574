/*
 * Wraps a newly allocated bitmap of the given pixel size in a BitmapDrawable, sets its bounds to
 * that size, and fills it with the configured LaTeX background color at construction. Depth is
 * only stored for callers; subclasses may override fillBackground to change or skip the fill.
 */
package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.edu.ev.latex.common.platform.LatexConfiguration

open class SizedBitmapDrawable(
    resources: Resources, private val  width: Int,
    private val height: Int,
    /**
     * 基线
     */
    private val depth: Int = 0,
    config: Bitmap.Config = Bitmap.Config.ARGB_8888
) : BitmapDrawable(
    resources,
    Bitmap.createBitmap(width, height, config)
) {
    /**
     * Float sizes are truncated toward zero, e.g. 12.9 becomes 12.
     */
    constructor(resources: Resources, width: Float, height: Float, depth: Int = 0):
            this(resources, width.toInt(), height.toInt(), depth)

    init {
        setBounds(0, 0, width, height)
        fillBackground()
    }

    fun getWidth() = width
    fun getHeight() = height

    open fun fillBackground() {
        bitmap.eraseColor(LatexConfiguration.backgroundColor)
    }

    fun getDepth(): Int {
        return depth
    }
}
