/*
 * Drives a BarrageController from Choreographer frames. start posts a frame callback only while
 * attached and while the controller holds barrages. Each doFrame passes the elapsed milliseconds
 * and this view's width to the controller, redraws, and posts again while barrages remain. onDraw
 * hands the canvas to the controller.
 */
package com.edu.classroom.envelope.barrage.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Choreographer
import android.view.View
import com.edu.classroom.envelope.barrage.controller.BarrageController

/**
 * Draws its controller's barrages and moves them on each frame while it is attached and holds barrages, until [stop].
 */
class BarrageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs), Choreographer.FrameCallback {

    private var controller: BarrageController? = null
    private var running = false
    private var lastFrameNanos = 0L

    fun setController(controller: BarrageController?) {
        this.controller = controller
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    /** Runs the frames again once the controller holds barrages. */
    fun start() {
        // The running flag keeps a second start from posting a second callback, and with no
        // controller the count is taken as 0, so nothing runs.
        if (!running && isAttachedToWindow && (controller?.getBarrageCount() ?: 0) > 0) {
            running = true
            lastFrameNanos = 0L
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun doFrame(frameTimeNanos: Long) {
        if (!running) return
        // The first frame after start reports 0 ms because lastFrameNanos was reset. Later frames
        // turn the nanosecond gap into milliseconds, so 16,666,667 ns gives about 16.67.
        val elapsed = if (lastFrameNanos == 0L) 0f else (frameTimeNanos - lastFrameNanos) / 1_000_000f
        lastFrameNanos = frameTimeNanos
        controller?.onFrame(elapsed, width)
        invalidate()
        if ((controller?.getBarrageCount() ?: 0) > 0) {
            Choreographer.getInstance().postFrameCallback(this)
        } else {
            // Clearing running lets a later start post frames again.
            running = false
        }
    }

    override fun onDraw(canvas: Canvas) {
        controller?.draw(canvas)
    }

    fun stop() {
        running = false
        Choreographer.getInstance().removeFrameCallback(this)
    }

    fun release() {
        stop()
        // The frames are stopped first, so no frame reaches the controller after its barrages are
        // released.
        controller?.release()
        controller = null
    }
}
