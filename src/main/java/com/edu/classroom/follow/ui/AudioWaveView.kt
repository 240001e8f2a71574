/*
 * Draws a horizontal row of 13 rounded bars centred on the view's vertical middle, with each bar's
 * half-height following one sample from the last array passed to setData. setData stores the array
 * and invalidates. onDraw then scales and clamps every sample, and calls the optional listener for
 * each bar that rises above the minimum. onMeasure sizes the view to fit exactly that row plus
 * padding.
 */
package com.edu.classroom.follow.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.MainThread
import kotlin.math.max
import kotlin.math.min
import org.jetbrains.anko.g

class AudioWaveView : View {
    interface AudioWaveListener {
        fun onPeak()
    }

    companion object {
        private const val DEFAULT_BAR_COUNT = 13
        private const val SAMPLE_WIDTH = 3f
        private const val BAR_HEIGHT = 20
    }

    /**
     * Called from onDraw, so it can fire up to barCount times in a single frame.
     */
    var listener: AudioWaveListener? = null

    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    }

    private val barWidth = SAMPLE_WIDTH.dp2px().toInt()
    private val barGap = SAMPLE_WIDTH.dp2px().toInt()
    private val barCount = DEFAULT_BAR_COUNT
    private val maxBarHeight = BAR_HEIGHT.dp2px().toInt()
    private val minBarHeight = 6.dp2px()
    private val cornerRadius = 1.5f.dp2px().toInt()
    private val barColor: Int = 0xFFFCAC47.toInt()
    private val barRect = RectF()
    private var data: DoubleArray = DoubleArray(barCount)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.color = barColor
        paint.pathEffect = CornerPathEffect(cornerRadius.toFloat())
        paint.style = Paint.Style.FILL
    }

    @MainThread
    fun setData(data: DoubleArray) {
        // Throws IllegalArgumentException unless exactly barCount values arrive. The array is kept
        // without copying, so later writes by the caller show up on the next draw.
        if (data.size != barCount) throw IllegalArgumentException("data length must be equals to $barCount")
        this.data = data
        invalidate()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored. The width is 13 bars plus 12 gaps, each 3 dp, plus horizontal
        // padding and an extra 8 dp.
        val desiredWidth = barWidth * barCount + barGap * (barCount - 1) + paddingLeft + paddingRight + 8.dp2px()
        val desiredHeight = maxBarHeight + paddingTop + paddingBottom
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    public override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val centerY = height * 0.5f
        val halfMinBarHeight = minBarHeight * 0.5f
        val halfMaxBarHeight = maxBarHeight * 0.5f
        data.forEachIndexed { index, sample ->
            val left = index * (barWidth + barGap) + paddingLeft.toFloat()
            val right = left + barWidth

            // 柱子半高随采样值缩放，并限制在最小与最大半高之间
            val heightByAudioLevel = sample.toFloat() * centerY * 0.3f
            // Example with centerY 30 px, half-min 9 px and half-max 30 px: sample 0.5 gives 4.5,
            // which is raised to 9; sample 2 gives 18, which stays; sample 5 gives 45, which is
            // cut to 30.
            val height = min(max(heightByAudioLevel, halfMinBarHeight), halfMaxBarHeight)

            // The 0.1 margin stops bars held at the minimum from counting as a peak.
            if (height > halfMinBarHeight + 0.1) {
                listener?.onPeak()
            }
            val top = centerY - height
            val bottom = centerY + height
            barRect.set(left, top, right, bottom)
            canvas?.drawRoundRect(barRect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }
    }

    /**
     * Zeroes the samples without invalidating, so the bars drop to minimum height only on the next
     * redraw.
     */
    fun reset() {
        data = DoubleArray(barCount)
    }

    private fun Float.dp2px(): Float {
        return g.a(context, this).toFloat()
    }

    private fun Int.dp2px(): Int {
        return g.a(context, this)
    }
}
