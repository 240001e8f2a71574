package com.bytedance.em.lib.answer.keyboard.handwrite.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import com.bytedance.em.lib.answer.keyboard.handwrite.model.Point
import com.bytedance.em.lib.answer.keyboard.handwrite.model.Stroke

/**
 * Collects the strokes written on the pad: each touch from down to up is one stroke, kept as its points (for the
 * recogniser) and drawn as a path, first live and, once the finger lifts, onto the pad's bitmap.
 */
class StrokeCollector {
    private var paint = Paint()
    private val strokes = mutableListOf<Stroke>()
    private val path = Path()
    private var current: Stroke? = null
    private var lastX = 0f
    private var lastY = 0f
    private var enableTurns = true

    fun setPaint(paint: Paint) {
        this.paint = Paint(paint)
    }

    /** The pad's turns switch; the collector keeps every point either way. */
    fun setEnableTurns(enable: Boolean) {
        enableTurns = enable
    }

    fun getStrokes(): List<Stroke> = strokes

    fun handleTouch(event: MotionEvent, bitmapCanvas: Canvas) {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.reset()
                path.moveTo(x, y)
                current = Stroke(mutableListOf(Point(x, y, event.eventTime)))
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val stroke = current ?: return
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                stroke.stroke.add(Point(x, y, event.eventTime))
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val stroke = current ?: return
                path.lineTo(x, y)
                stroke.stroke.add(Point(x, y, event.eventTime))
                bitmapCanvas.drawPath(path, paint)
                strokes.add(stroke)
                current = null
                path.reset()
            }
            MotionEvent.ACTION_CANCEL -> {
                current = null
                path.reset()
            }
        }
    }

    /** Draws the stroke being written; finished strokes are already on the bitmap. */
    fun draw(canvas: Canvas) {
        if (current != null) {
            canvas.drawPath(path, paint)
        }
    }

    fun clearPaths() {
        path.reset()
        current = null
    }

    fun clearStrokes() {
        strokes.clear()
    }
}
