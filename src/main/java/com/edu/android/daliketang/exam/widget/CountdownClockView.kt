/*
 * Draws a round countdown dial behind an inflated layout of two text fields, and runs the
 * countdown that drives it. startCountdown starts a CountDownTimer. Each tick stores the remaining
 * share of a ten-minute dial in progress, rewrites the text once per whole second and calls
 * invalidate. dispatchDraw then paints the track, the arc and the ticks inside the square bounds
 * that onMeasure sets. onDetachedFromWindow cancels the timer.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.edu.android.daliketang.exam.R

import org.jetbrains.anko.dip

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class CountdownClockView : RelativeLayout {

    /**
     * Formatting the remaining milliseconds as a UTC Date yields minutes and seconds with no zone
     * offset, e.g. 65400 ms gives "01:05".
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.PRC).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tickPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progress = 0f

    private val tickLength = context.dip(6).toFloat()
    private val tickStart = context.dip(12).toFloat()
    private val strokeWidth = context.dip(4).toFloat()

    private val bounds = RectF()
    /**
     * Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at twelve
     * o'clock.
     */
    private val startAngle = -90f

    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        trackPaint.color = resources.getColor(R.color.line_color_l0)
        trackPaint.strokeWidth = strokeWidth
        trackPaint.style = Paint.Style.STROKE

        progressPaint.color = resources.getColor(R.color.primary_color_c0)
        progressPaint.strokeWidth = strokeWidth
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.ROUND

        tickPaint.color = resources.getColor(R.color.border_color_b1)
        tickPaint.strokeWidth = context.dip(1).toFloat()
        tickPaint.style = Paint.Style.STROKE

        inflate(context, R.layout.exam_view_exam_clock, this)

        // If a font fails to load, the exception is printed and the text keeps its default
        // typeface.
        try {
            findViewCached<TextView>(R.id.tvExamTimeHour).typeface = ResourcesCompat.getFont(context, R.font.din_font)
            findViewCached<TextView>(R.id.tvExamTimeMinute).typeface = ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Painting before super.dispatchDraw keeps the dial under the child views.
     */
    override fun dispatchDraw(canvas: Canvas?) {

        canvas?.apply {

            drawOval(bounds, trackPaint)

            if (progress > 0) {
                // The sweep is progress times 360, e.g. 300000 ms left gives 0.5, a half circle
                // clockwise from the top.
                drawArc(bounds, startAngle, progress * 360, false, progressPaint)
            }

            drawTicks(this)
        }
        super.dispatchDraw(canvas)
    }

    private fun drawTicks(canvas: Canvas) {
        canvas.save()
        // Twelve 30-degree turns make a full 360; restore then undoes the accumulated rotation.
        for (i in 0..11) {
            canvas.drawLine(
                bounds.centerX(),
                tickStart,
                bounds.centerX(),
                tickStart + tickLength,
                tickPaint
            )
            // The pivot uses centerX for both coordinates, which is the centre because the bounds
            // are square.
            canvas.rotate(30f, bounds.centerX(), bounds.centerX())
        }
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height too makes the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        val size = MeasureSpec.getSize(widthMeasureSpec)
        // Insetting by half the stroke keeps the stroke inside the view, e.g. a width of 200 px
        // and a 4 px stroke give bounds from 2 to 198.
        bounds.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            size.toFloat() - strokeWidth / 2f,
            size.toFloat() - strokeWidth / 2f
        )
    }

    fun startCountdown(duration: Long, countdownListener: CountdownFinishListener) {
        if (duration <= 0) return
        // Only one timer runs at a time; a superseded timer is cancelled and its listener never
        // fires.
        countDownTimer?.cancel()
        // A 30 ms interval lets the arc move smoothly while the text changes once a second.
        countDownTimer = object : CountDownTimer(duration, 30) {
            var lastSecond = 0L
            override fun onTick(millisUntilFinished: Long) {
                // progress is measured against a ten-minute dial
                progress = millisUntilFinished.toFloat() / (10 * 60 * 1000)

                // Whole seconds left; most ticks see the same value and skip the text update.
                millisUntilFinished.div(1000).let {
                    if (it != lastSecond) {
                        lastSecond = it
                        val timeText = timeFormat.format(Date(millisUntilFinished))
                        val timeArray = timeText.split(":")
                        findViewCached<TextView>(R.id.tvExamTimeHour).text = timeArray[0]
                        findViewCached<TextView>(R.id.tvExamTimeMinute).text = timeArray[1]
                    }
                }

                invalidate()
            }

            override fun onFinish() {
                findViewCached<TextView>(R.id.tvExamTimeHour).text = "00"
                findViewCached<TextView>(R.id.tvExamTimeMinute).text = "00"

                progress = 0f
                invalidate()
                countdownListener.onCountdownFinished()
            }
        }.apply {
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A cancelled timer never reaches onFinish, so the listener is not called once the view is
        // detached.
        countDownTimer?.cancel()
    }

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks each id up once with findViewById and keeps it in viewCache; the cast to T is
     * unchecked, so the caller's type must match the view.
     */
    fun <T : View> findViewCached(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId) as View
            viewCache!![viewId] = view
        }
        return view as T
    }

    interface CountdownFinishListener {
        fun onCountdownFinished()
    }

}
