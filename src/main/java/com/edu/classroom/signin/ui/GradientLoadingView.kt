/*
 * Draws its text followed by a cycling run of dots, while a light band sweeps across the text
 * through a shifted linear gradient shader. A WeakHandler ticker, started when visibility becomes
 * VISIBLE, increments current every frameDelay ms. onDraw derives the dot count from current,
 * moves the gradient's matrix and schedules its own redraw. onMeasure sizes the view for all
 * maxDot dots, and onSizeChanged builds the gradient once the first positive width is known.
 * startAnimation and stopAnimation control only the dots; the sweep follows the redraw loop.
 */
package com.edu.classroom.signin.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.common.utility.collection.WeakHandler
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.JvmOverloads

class GradientLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * True while the ticker is scheduled; it stops startAnimation from posting the ticker twice.
     */
    private var running = false

    /**
     * Milliseconds between dot increments.
     */
    private var frameDelay = 500
    /**
     * Upper bound on the dot count; the numberOfDots attribute replaces it when non-zero.
     */
    var maxDot: Int = 3


    /**
     * Reused buffer, rebuilt from the text in both onMeasure and onDraw.
     */
    var s = StringBuilder()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 39147).isSupported) {
                return
            }
            field = value
        }
    var signal = false
    /**
     * Tick counter. onDraw shows current % (maxDot + 1) dots, so with maxDot 3 the count cycles 0,
     * 1, 2, 3, 0.
     */
    var current = 0

    // view宽度
    private var viewWidth = 0
    // 渐变效果建立
    private var gradient: LinearGradient? = null
    // 渐变是由matrix控制，相当于一束光右移
    private var matrix: Matrix? = null
    private var paint: Paint? = null
    /**
     * Gradient offset in pixels, advanced once per frame in onDraw.
     */
    private var translateX = 0

    private val animationEnabled = true
    /**
     * Reposts itself every frameDelay ms for as long as running stays true, so clearing running
     * ends the chain after the current tick.
     */
    private val dotsTicker = object : Runnable {
        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39158).isSupported) {
                return
            }
            if (running) {
                current++
                signal = true
                handler.postDelayed(
                    this,
                    frameDelay.toLong()
                )
            }
        }

    }

    private var handler: WeakHandler

    init {
        readAttributes(context, attrs)
        // NoOpHandler ignores messages; the handler is used only to post and remove the ticker
        // runnable.
        handler = WeakHandler(
            NoOpHandler
        )
    }

    private object NoOpHandler : WeakHandler.IHandler {
        override fun handleMsg(msg: Message?) {
        }
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs), this, changeQuickRedirect, false, 39148).isSupported) {
            return
        }
        val array = context.obtainStyledAttributes(attrs, R.styleable.GradientLoadingView, 0, 0)
        try {
            // A missing attribute yields 0, which keeps the default maxDot.
            val numberOfDots = array.getInt(R.styleable.GradientLoadingView_numberOfDots, 0)
            if (numberOfDots != 0) {
                maxDot = numberOfDots
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading throws.
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 39149
            ).isSupported) {
            return
        }
        s.clear()
        s.append(text.toString())

        // Measures with all maxDot dots, so the width fits the longest frame and stays fixed as
        // the dots cycle. The measure specs are not consulted.
        for (index in 0 until maxDot) {
            s.append(".")
        }
        val x = getPaint().measureText(s.toString())
        val y = getPaint().fontMetrics
        setMeasuredDimension(x.toInt(), (y.descent - y.ascent).toInt())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(w, h, oldw, oldh), this, changeQuickRedirect, false, 39150
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only while viewWidth is 0, so the gradient is built once, at the first positive
        // measured width.
        if (viewWidth == 0) {
            viewWidth = measuredWidth
            if (viewWidth > 0) {
                paint = getPaint()
                val defaultColor = 872415231
                // The gradient spans x from -viewWidth to 0, just left of the text, with white in
                // the middle. CLAMP extends the end colour beyond that span.
                gradient = LinearGradient(
                    -viewWidth.toFloat(),
                    0f,
                    0f,
                    0f,
                    intArrayOf(defaultColor, Color.WHITE, defaultColor),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
                )
                paint?.shader = gradient
                matrix = Matrix()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(changedView, visibility), this, changeQuickRedirect, false, 39151
            ).isSupported
        ) {
            return
        }
        super.onVisibilityChanged(changedView, visibility)
        // Any other visibility stops the ticker.
        if (visibility == View.VISIBLE) {
            startAnimation()
        } else {
            stopAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39152).isSupported) {
            return
        }
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 39153).isSupported) {
            return
        }
        if (animationEnabled && matrix != null) {
            // With viewWidth 200 the step is 8, so the band moves 8 px right per frame and wraps
            // to 0 once translateX reaches 408. Widths under 25 give a step of 0.
            translateX += viewWidth / 25
            if (translateX > viewWidth * 2) {
                translateX = 0
            }
            matrix?.setTranslate(translateX.toFloat(), 0f)
            gradient?.setLocalMatrix(matrix)
        }
        val height = height.toFloat()
        val paint = getPaint()
        val fontMetrics = paint.fontMetrics
        s.clear()
        s.append(text.toString())

        for (index in 0 until current % (maxDot + 1)) {
            s.append(".")
        }
        val builder = s
        val content = builder.toString()
        val x = 0f
        // Baseline that centres the font's top-to-bottom box vertically within the view height.
        val y =
            height / 2f + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        canvas.drawText(content, x, y, paint)

        //延时15ms后重绘
        postInvalidateDelayed(
            15
        )
    }

    private fun startAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39154).isSupported) {
            return
        }
        // The first tick comes after 100 ms; later ones come every frameDelay.
        if (running) return
        running = true
        signal = true
        handler.postDelayed(
            dotsTicker,
            100
        )
    }

    private fun stopAnimation() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 39155).isSupported) {
            return
        }
        running = false
        // Removing the pending ticker stops the dots from changing; onDraw keeps repainting
        // through its own delayed invalidation.
        handler.removeCallbacks(dotsTicker)
    }
}
