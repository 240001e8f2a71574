/*
 * Draws a circular progress ring: a translucent full circle as the track, and a gradient-shaded
 * arc starting at the top. The arc sweeps curProgress divided by totalProgress of 360 degrees.
 * Only setting curProgress triggers a redraw; changes to totalProgress or clockwise show on the
 * next draw.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.os.Build
import android.util.AttributeSet
import android.view.View

import androidx.annotation.RequiresApi

class GroupChatProgressBar : View {

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}

    var curProgress: Int = 50
        set(value) {
            field = value
            // postInvalidate rather than invalidate, so progress may be set from a background
            // thread.
            this.postInvalidate()
        }
    var totalProgress: Int = 100

    /**
     * Example: curProgress 50 over totalProgress 100 gives 0.5, which draws a 180-degree arc.
     */
    private val progress: Float
        get() = curProgress / totalProgress.toFloat()

    var clockwise: Boolean = true

    private var strokeWidth = 9f

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = this@GroupChatProgressBar.strokeWidth
        style = Paint.Style.STROKE
        color = Color.parseColor("#4D1E1E1E")
    }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = this@GroupChatProgressBar.strokeWidth
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    private fun setPaintRadius(r: Float) {
        backgroundPaint.strokeWidth = r
        progressPaint.strokeWidth = r
        this.strokeWidth = r
    }

    private val sweepGradient = SweepGradient(halfWidth, halfHeight, Color.parseColor("#83CEFF"), Color.parseColor("#688AFF"))

    private val halfWidth: Float
        get() = measuredHeight.toFloat() / 2

    private val halfHeight: Float
        get() = measuredWidth.toFloat() / 2

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The four-float drawArc overload used below needs API 21, so older devices draw nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressPaint.shader = sweepGradient
            val saveLayer = canvas!!.save()
            // Moving the origin to the centre and turning back a quarter turn makes angle 0 point
            // straight up.
            canvas.translate(measuredWidth / 2f, measuredHeight / 2f)
            canvas.rotate(-90f)
            // Each edge is inset by half the stroke width so the 9-pixel stroke stays inside the
            // view.
            canvas.drawArc(-halfWidth + strokeWidth / 2, -halfHeight + strokeWidth / 2,
                    halfWidth - strokeWidth / 2, halfHeight - strokeWidth / 2, 0f, 360f, false, backgroundPaint)
            canvas.drawArc(-halfWidth + strokeWidth / 2, -halfHeight + strokeWidth / 2,
                    halfWidth - strokeWidth / 2, halfHeight - strokeWidth / 2,
                    0f,
                    360f * progress * if (clockwise) -1 else 1,
                    false, progressPaint)

            // Undoes the translate and rotate so later drawing uses the normal canvas state.
            canvas.restoreToCount(saveLayer)
        }
    }
}
