/*
 * Text view that draws its text followed by a cycling number of dots. While the view is visible, a
 * runnable that reposts itself raises tickCount and invalidates. onDraw turns tickCount into
 * between 0 and dotCount dots. onMeasure sizes the view for the full set of dots, so the width
 * stays fixed as dots appear and vanish. Both methods use the same StringBuilder as scratch space.
 */
package com.edu.classroom.base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R

/**
 * 点的Loading TextView实现
 */
class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var s = StringBuilder()

    private var dotCount = 3

    private var tickCount = 0
    private var animating = false

    private var intervalMs = 500

    /**
     * The message callback is empty; the handler is used only to post and remove tickRunnable.
     */
    private val handler = WeakHandler(object : WeakHandler.IHandler {
        override fun handleMsg(msg: Message?) {
        }
    })

    private val tickRunnable = object : Runnable {
        override fun run() {
            // Checking the flag here lets a run that is already queued stop without posting again.
            if (this@DotLoadingView.animating) {
                tickCount++
                invalidate()
                handler.postDelayed(this, intervalMs.toLong())
            }
        }
    }

    init {
        readAttributes(context, attrs)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DotLoadingView, 0, 0)
        try {
            val dotCount = ta.getInt(R.styleable.DotLoadingView_numberOfDots, 0)
            // Zero is also the value when the attribute is absent, and it keeps the default of
            // three dots.
            if (dotCount != 0) {
                this.dotCount = dotCount
            }
        } finally {
            ta.recycle()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        s.clear()
        s.append(text.toString())
        (0 until dotCount).forEach {
            s.append(".")
        }
        val textWidth = paint.measureText(s.toString())

        val fm = paint.fontMetrics
        val textHeight = fm.descent - fm.ascent

        // The measure specs are ignored; the size is the width of the text with all dots by the
        // font height.
        setMeasuredDimension(textWidth.toInt(), textHeight.toInt())
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startTicking()
        } else {
            stopTicking()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTicking()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val height = height

        val fm = paint.fontMetrics
        val fontHeight = fm.descent - fm.ascent

        s.clear()
        s.append(text.toString())
        // With three dots, ticks 0 to 7 show 0, 1, 2, 3, 0, 1, 2, 3 dots.
        val amount = tickCount % (dotCount + 1)
        (0 until amount).forEach {
            s.append(".")
        }

        // Places the baseline so the span from ascent to descent is centred in the view height.
        val baseline = (height / 2f) - (fm.descent - (fontHeight / 2f))

        canvas.drawText(s.toString(), 0f, baseline, paint)
    }

    private fun startTicking() {
        // Prevents a second runnable from being posted, which would double the tick rate.
        if (this.animating) {
            return
        }

        this.animating = true
        // The first tick comes after 100 ms and later ones every intervalMs.
        handler.postDelayed(tickRunnable, 100)
    }

    private fun stopTicking() {
        this.animating = false
        handler.removeCallbacks(tickRunnable)
    }
}
