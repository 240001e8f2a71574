/*
 * On each down and move event, a CLEAR-mode paint turns a size-wide square of the pad's bitmap,
 * centred on the finger, transparent; up and cancel erase nothing. Size 20 at (100, 50) clears x
 * 90 to 110, y 40 to 60.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.MotionEvent

/**
 * Wipes the pad's bitmap along the finger, over a square of the given size.
 */
class EraserTool(private val size: Int) {
    private val paint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        style = Paint.Style.FILL
    }

    fun handleTouch(event: MotionEvent, bitmapCanvas: Canvas) {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            val half = size / 2f
            bitmapCanvas.drawRect(event.x - half, event.y - half, event.x + half, event.y + half, paint)
        }
    }
}
