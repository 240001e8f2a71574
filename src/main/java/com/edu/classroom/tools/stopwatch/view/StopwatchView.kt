/*
 * Draws a countdown as a custom View: a stretched bitmap background, mm:ss digits drawn in a
 * shadow pass and then a gradient pass, and a ring whose sweep shows the share of time remaining.
 * The remaining time is never stored per frame. Each draw recomputes it from NtpClock as
 * remainingSeconds minus the time elapsed since startTimeMs, scaled by timeScale. setTiming
 * supplies the values, start() starts a self-invalidating draw loop, and pause() or stop() leave
 * that loop. Text size, glyph cells and the gradient depend on the view size, so they are rebuilt
 * in onSizeChanged.
 */
package com.edu.classroom.tools.stopwatch.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.R
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.tools.stopwatch.log.StopwatchLogger
import kotlin.math.ceil
import kotlin.math.max

class StopwatchView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr),
    ClockListenerHolder {
    /**
     * Each listener receives the displayed whole-second value (rounded up), and only when that
     * value differs from the previous frame's.
     */
    private val clockListeners: ArrayList<(Long) -> Unit> = ArrayList()

    override fun getClockListeners(): ArrayList<(curProgress: Long) -> Unit> = clockListeners
    private val progressPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }
    private val backgroundPaint: Paint by lazy { Paint() }
    private val backgroundBitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.drawable.ic_stopwatch_background) }
    private val textPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            textSize = 18f
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
        }
    }
    /**
     * Subtracted from both sides of the width when sizing text; it is read only in updateLayout,
     * so a change applies at the next size change.
     */
    var textMargin = 0
    private var progressGradient: LinearGradient? = null
    /**
     * The ring's track stroke width; the oval is inset by half of it so the stroke stays inside
     * the view, and the filled arc uses two thirds of it.
     */
    var progressStroke = 0f
    /**
     * Multiplies elapsed wall time, so 2f makes the countdown run twice as fast.
     */
    private var timeScale = 1f
    private var state = IDLE
    private var remainingSeconds = 0L
    private var totalSeconds = 0L
    private var startTimeMs = 0L
    /**
     * Fixed cell width from the bounds of "0" plus padding, used for every character including ':'
     * so digits do not shift as they change.
     */
    private var charaBounds = Rect()
    /**
     * -1 marks that nothing has been dispatched yet, so the first frame normally notifies
     * listeners.
     */
    private var lastDisplayedSecond = -1L

    init {
        setWillNotDraw(false)
    }

    //设置倒计时的时间
    fun setTiming(
        remainingSeconds: Long,
        totalSeconds: Long,
        timeScale: Float = 1.0F
    ) {
        // Only stored here; nothing is redrawn until start(), stop() or another invalidate.
        this.remainingSeconds = remainingSeconds
        this.totalSeconds = totalSeconds
        this.timeScale = timeScale
    }

    //开始
    fun start() {
        state = START
        startTimeMs = NtpClock.currentTimeMillis()
        invalidate()
    }

    //暂停
    fun pause() {
        // Folds elapsed time into remainingSeconds, truncating to whole seconds (12700 ms left
        // becomes 12), and resets the reference time so a later start() continues from there; no
        // redraw is requested.
        if (state != IDLE) {
            state = IDLE
            remainingSeconds = getCurrentRemainDurationMs() / 1000
            startTimeMs = NtpClock.currentTimeMillis()
        }
    }

    //停止
    fun stop() {
        // Leaves remainingSeconds and startTimeMs untouched and draws once more.
        state = IDLE
        invalidate()
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        updateLayout()
    }

    private fun updateLayout() {
        textPaint.textSize = getPreferredTextSize()
        charaBounds = getCharaBounds()
        // The gradient spans exactly the digit height centred vertically, so each glyph shades
        // from opaque white at its top to the translucent colour at its bottom.
        progressGradient = LinearGradient(
            0f,
            (height - charaBounds.height()) / 2f,
            0f,
            (height + charaBounds.height()) / 2f,
            Color.parseColor("#FFFFFFFF"),
            Color.parseColor("#C7F8F8F8"),
            Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Despite the name this is milliseconds; one value feeds every pass so digits, ring and
        // listeners agree within a frame.
        val displaySeconds = getCurrentRemainDurationMs()
        drawBackground(canvas)
        // Shadow pass first, then the gradient-filled digits on top
        applyShadowTextStyle()
        drawDigits(canvas, displaySeconds)
        applyGradientTextStyle()
        drawDigits(canvas, displaySeconds)
        drawProgressRing(canvas, displaySeconds)
        // Rounds up, so 4001 ms reports 5 and 4000 ms reports 4, matching the digits shown.
        val currentSeconds = ceil(displaySeconds / 1000f).toLong()
        dispatchSecondTick(currentSeconds)
        // Keeps redrawing every frame while running; pause() and stop() end the loop by changing
        // state.
        if (state == START) {
            invalidate()
        }
    }

    private fun getCurrentRemainDurationMs(): Long {
        // Example: remainingSeconds 60, 1500 ms elapsed, timeScale 2 gives 60000 - 3000 = 57000;
        // after expiry the result goes negative, which the drawing code clamps.
        val durationSpend = (NtpClock.currentTimeMillis() - startTimeMs) * timeScale
        return remainingSeconds * 1000 - durationSpend.toLong()
    }

    private fun dispatchSecondTick(second: Long) {
        if (second != lastDisplayedSecond) {
            lastDisplayedSecond = second
            clockListeners.forEach { it.invoke(second) }
        }
    }

    private fun drawBackground(canvas: Canvas?) {
        val srcRect = Rect(0, 0, backgroundBitmap.width, backgroundBitmap.height)
        val dstRect = Rect(0, 0, width, height)
        canvas?.drawBitmap(backgroundBitmap, srcRect, dstRect, backgroundPaint)
    }

    private fun drawDigits(canvas: Canvas?, displaySeconds: Long) {
        val text = formatTime(max(ceil(displaySeconds / 1000f), 0f).toInt())
        // With CENTER alignment x is the middle of the first cell; for width 300 and cell 40, (300
        // - 200) / 2 + 20 = 70.
        val textStart = (width - charaBounds.width() * text.length) / 2 + charaBounds.width() / 2
        text.forEachIndexed { index: Int, char: Char ->
            canvas?.drawText(
                char.toString(),
                textStart + charaBounds.width() * index.toFloat(),
                (height - (charaBounds.top + charaBounds.bottom)) / 2f,
                textPaint
            )
        }
    }

    private fun getCharaBounds(): Rect {
        return Rect().also {
            textPaint.getTextBounds("0", 0, 1, it)
            // Widens the "0" bounds by 15% of its width on each side to leave space between cells.
            val padding = (it.width() * 0.15).toInt()
            it.left = it.left - padding
            it.right = it.right + padding
        }
    }

    private fun getCharaWidth(): Int {
        return getCharaBounds().width()
    }

    // Steps the text size by 3 until five character cells roughly fill the available width
    private fun getPreferredTextSize(): Float {
        var textSize = 50F
        val targetWidth = width - textMargin * 2
        textPaint.textSize = textSize
        var textScaleUseWidth = getCharaWidth() * 5
        // Steps by 3 from 50 until five cells match the target exactly or the step crosses it;
        // shrinking stops at the first size that fits.
        while (textScaleUseWidth != targetWidth) {
            StopwatchLogger.d("get preferred text size $textSize")
            if (textScaleUseWidth >= targetWidth) {
                textSize -= 3f
                textPaint.textSize = textSize
                textScaleUseWidth = getCharaWidth() * 5
                if (textScaleUseWidth < targetWidth) {
                    break
                }
            } else {
                textSize += 3f
                textPaint.textSize = textSize
                textScaleUseWidth = getCharaWidth() * 5
                if (textScaleUseWidth >= targetWidth) {
                    // After growing past the target it backs off by only 1 without re-measuring;
                    // updateLayout then applies this returned size and measures cells from it.
                    textSize -= 1f
                    break
                }
            }
        }
        return textSize
    }

    private fun applyGradientTextStyle() {
        textPaint.apply {
            clearShadowLayer()
            shader = progressGradient
        }
    }

    private fun applyShadowTextStyle() {
        textPaint.apply {
            shader = null
            setShadowLayer(4f, 0f, 2f, Color.parseColor("#1A000000"))
        }
    }

    private fun drawProgressRing(canvas: Canvas?, displaySeconds: Long) {
        val oval = RectF(
            progressStroke / 2f,
            progressStroke / 2f,
            width - progressStroke / 2f,
            height - progressStroke / 2f
        )
        val endColor = Color.parseColor("#FFD300")
        val startColor = Color.parseColor("#1AFFFFFF")
        progressPaint.apply { strokeWidth = progressStroke }.color = startColor
        canvas?.drawArc(oval, START_ANGLE, FULL_ANGLE, JUST_START_AND_END, progressPaint)
        progressPaint.apply { strokeWidth = progressStroke * 2f / 3 }.color = endColor
        canvas?.drawArc(
            oval,
            START_ANGLE,
            calcSweepAngle(displaySeconds),
            JUST_START_AND_END,
            progressPaint
        )
    }

    private fun calcSweepAngle(displaySeconds: Long): Float {
        // Example: 30000 ms left of 60 seconds total gives 0.5 * 360 = 180 degrees, drawn
        // clockwise from the top.
        val previous = displaySeconds / (totalSeconds * 1000f) * FULL_ANGLE
        return max(previous, 0f)
    }

    private fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return "${twoDigits(minutes)}:${twoDigits(seconds)}"
    }

    private fun twoDigits(value: Int): String {
        // Values of 10 or more keep only their last two digits, so 125 minutes displays as "25".
        return if (value < 10) {
            String.format("%02d", value)
        } else {
            value.toString().substring(value.toString().length - 2, value.toString().length)
        }
    }

    companion object {
        // 0 定时 1 暂停
        private const val START = 0
        private const val IDLE = 1

        /**
         * -90 degrees puts the arc's start at twelve o'clock; false draws the arc as an open
         * stroke without lines to the centre.
         */
        private const val START_ANGLE = -90f
        private const val FULL_ANGLE = 360f
        private const val JUST_START_AND_END = false
    }
}
