/*
 * Shows the view's text followed by a cycling run of dots, from none up to numberOfDots and back
 * to none. While the view is visible, tickRunnable posts itself through tickHandler, bumps tick
 * and invalidates. onDraw derives the dot count from tick. onMeasure always sizes for the full run
 * of dots, so the width stays steady as the dots change. Visibility changes start and stop the
 * loop, and startTicking's running guard keeps a second posting chain from starting.
 */
package edu.jalbelia.classroom.base.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R

class DotLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private var tick = 0

    private var running = false

    private var refreshInterval = 500

    private var numberOfDots = 3

    var s: StringBuilder = StringBuilder()
        set(value) {
            field = value
        }


    init {
        initAttributes(context, attrs)
    }

    /**
     * A missing or zero numberOfDots attribute keeps the default of 3; the typed array is recycled
     * even if reading fails.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DotLoadingView, 0, 0)

        try {
            val mDots = a.getInt(R.styleable.DotLoadingView_numberOfDots, 0)
            if (mDots != 0) {
                numberOfDots = mDots
            }
        } finally {
            a.recycle()
        }
    }

    /**
     * Both measure specs are ignored: width fits the text plus every dot, and height runs from
     * ascent to descent.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        s.clear()
        s.append(text.toString())
        for (i in 0 until numberOfDots) {
            s.append(".")
        }
        val textWidth = paint.measureText(s.toString())
        val fontMetrics = paint.fontMetrics
        val measureHeight = (fontMetrics.descent - fontMetrics.ascent).toInt()
        setMeasuredDimension(textWidth.toInt(), measureHeight)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            startTicking()
        } else {
            stopTicking()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val offsetY = height / 2f
        val fontMetrics = paint.fontMetrics
        s.clear()
        s.append(text.toString())

        // With 3 dots, ticks 0 through 5 show 0, 1, 2, 3, 0 and 1 dots.
        val dotToShow = tick % (numberOfDots + 1)
        for (i in 0 until dotToShow) {
            s.append(".")
        }
        // Offsetting the baseline from mid-height by half the top-to-bottom span minus bottom
        // centres the glyphs vertically.
        canvas.drawText(
            s.toString(), 0f, offsetY + (
                    (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom
                    ), paint
        )
    }

    private fun startTicking() {
        if (running) {
            return
        }
        running = true
        tickHandler.postDelayed(tickRunnable, 100L)
    }

    /**
     * Clearing running also stops a run that is already executing from posting again.
     */
    private fun stopTicking() {
        running = false
        tickHandler.removeCallbacks(tickRunnable)
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (running) {
                tick++
                invalidate()
                tickHandler.postDelayed(this, refreshInterval.toLong())
            }
        }
    }

    /**
     * Used only to post and remove tickRunnable; messages go to EmptyMessageHandler.
     */
    private var tickHandler: WeakHandler = WeakHandler(EmptyMessageHandler)
}
