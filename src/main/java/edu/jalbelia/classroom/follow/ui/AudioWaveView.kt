/*
 * Draws a fixed row of thirteen rounded vertical bars whose heights follow a DoubleArray, as a
 * live audio wave. Callers hand exactly barCount values to setWaveData on the main thread, which
 * stores them and requests a redraw. onDraw then maps each value to a vertically centred bar
 * clamped between the minimum and maximum heights and notifies the listener for every bar above
 * the minimum. onMeasure sets a fixed size from bar sizes and padding, whatever the parent's
 * specs.
 */
package edu.jalbelia.classroom.follow.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.MainThread
import org.jetbrains.anko.g

class AudioWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    // 小竖条高于最小高度时回调
    interface Listener {
        /**
         * Fired from onDraw once per raised bar, so one frame can call it up to 13 times.
         */
        fun onWaveHigh()
    }

    private val barWidth = g.a(context, 3f) // 每一根小竖条宽度
    private val barSpacing = g.a(context, 3f) // 小竖条间距
    private val barCount = 13 // 小竖条的数目,是个奇数
    private val maxBarHeight = g.a(context, 20) // 小竖条的最大高度
    private val minBarHeight = g.a(context, 6) // 小竖条的最小高度
    private val cornerRadius = g.a(context, 1.5f) // 小竖条的圆角半径
    private val barColor = 0xFFFCAC47.toInt() // 橙色
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG) } // 初始化画笔
    private val barRect = RectF() // 小竖条的矩形对象
    /**
     * Starts as all zeros, so every bar draws at minimum height until data arrives; setWaveData
     * keeps the caller's array itself rather than a copy.
     */
    private var waveData: DoubleArray = DoubleArray(barCount) // 每一个小竖条的高度是根据这个double数值计算和需要绘制的

    var listener: Listener? = null

    @MainThread
    fun setWaveData(data: DoubleArray) {
        // Any other length is rejected because onDraw lays out one bar per element and the width
        // is measured for exactly barCount bars.
        if (data.size != barCount) {
            throw IllegalArgumentException("data length must be equals to $barCount")
        }
        waveData = data
        invalidate()
    }

    /*初始化画笔*/ init {
        paint.color = barColor // 设置画笔颜色
        paint.pathEffect = CornerPathEffect(cornerRadius.toFloat()) // 设置图形拐角处的圆角效果
        paint.style = Paint.Style.FILL; // 设置图形内部填充
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 我的View一共有barCount根小竖条,有barCount-1根margin, View的宽度是固定的
        val width = barWidth * barCount + barSpacing * (barCount - 1) + paddingLeft + paddingRight
        // Width is 13 bars plus 12 gaps plus horizontal padding, with an extra amount from the
        // same helper added; height is the maximum bar height plus vertical padding.
        setMeasuredDimension(width + g.a(context, 8), maxBarHeight + paddingTop + paddingBottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The centre line uses the full view height and ignores top and bottom padding.
        val halfHeight = height * 0.5f
        val minHalfBarHeight = minBarHeight * 0.5f
        val maxHalfBarHeight = maxBarHeight * 0.5f
        var barStart =
            paddingLeft // 小竖条的左边 X 坐标
        waveData.forEach { it ->
            val left = barStart.toFloat()
            val right = left + barWidth
            // The next bar's start is truncated to a whole pixel on each step.
            barStart = (right + barSpacing).toInt()
            // Example: in a view 60 px high, a value of 1.0 gives 30 × 0.3 = 9, which is then
            // clamped into the range from half the minimum to half the maximum height; a value of
            // 0 always lands on the minimum.
            val halfBarHeight =
                (it.toFloat() * halfHeight * 0.3f).coerceAtLeast(minHalfBarHeight).coerceAtMost(
                    maxHalfBarHeight
                )
            // Bars more than 0.1 above the minimum half-height count as high.
            if (halfBarHeight > minHalfBarHeight + 0.1) {
                listener?.onWaveHigh()
            }
            val top = (halfHeight - halfBarHeight)
            val bottom = (halfHeight + halfBarHeight)
            barRect.set(left, top, right, bottom) // 计算小竖条的矩形区域
            canvas?.drawRoundRect(barRect,
                cornerRadius.toFloat(), cornerRadius.toFloat(), paint) // 绘制小竖条
        }
    }

    fun resetWaveData() {
        // No invalidate here, so the old bars stay on screen until something else triggers a
        // redraw.
        waveData = DoubleArray(barCount)
    }
}
