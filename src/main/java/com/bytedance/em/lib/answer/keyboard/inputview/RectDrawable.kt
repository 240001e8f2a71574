/*
 * Draws a solid, anti-aliased blue rectangle that fills the drawable's bounds; alpha and colour
 * filter changes go straight to its paint.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class RectDrawable : Drawable() {

    var isHighlighted = false

    /**
     * Public, so callers can change its colour or style; every draw call uses this single paint.
     */
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLUE
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        // Reported as translucent whatever the paint's alpha is.
        return PixelFormat.TRANSLUCENT
    }

    companion object

}
