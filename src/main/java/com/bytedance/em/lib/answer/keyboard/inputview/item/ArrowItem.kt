/*
 * Draws a stroked hook followed by a horizontal bar over some inner content, whose box comes from
 * setBounds. All shape sizes derive from unitSize, which setTextSize sets to one twentieth of the
 * width of "x" in the paint's font. Each setter and any scale change reruns updateLayout.
 * updateLayout reserves room for the hook, places the bar, computes an anchor where the content
 * goes, and sums gaps and insets into bounds. draw then traces the path from the absolute
 * position.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.item

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Typeface
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem

class ArrowItem(private val viewAnswer: AnswerInputView, depthLevel: Int) : BaseItem() {
    private val innerBounds = Bounds()
    private val anchor = PointF()
    private var textSize: Float
    /**
     * With the default of 2, arrowSize is 40 px until setTextSize replaces it.
     */
    private var unitSize = 2f
    private val strokePaint: Paint
    private val strokeInset: Float
    private val topGap: Float
    private val bottomGap: Float
    private val leftGap: Float
    private val rightGap: Float
    private var arrowSize: Float = 0f
    private val path = Path()
    /**
     * Box of the content under the bar; only its width and height are read.
     */
    private var bounds2 = Bounds()
    private val highlightPaint: Paint

    init {
        // 24dp rounded to whole pixels, times 0.8; setTextSize overwrites it.
        textSize = DimensionUtils.dipToPxInt(viewAnswer.context, 24) * 0.8f
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = viewAnswer.textColor
            isFakeBoldText = true
            typeface = Typeface.createFromAsset(viewAnswer.context.assets, "fonts/jlm_cmr_all_o.ttf")
            style = Paint.Style.STROKE
            strokeWidth = DimensionUtils.dipToPx(viewAnswer.context, 1.5f)
        }
        strokeInset = DimensionUtils.dipToPx(viewAnswer.context, 1)
        topGap = DimensionUtils.dipToPx(viewAnswer.context, 3f)
        bottomGap = DimensionUtils.dipToPx(viewAnswer.context, 3f)
        leftGap = DimensionUtils.dipToPx(viewAnswer.context, 3f)
        rightGap = DimensionUtils.dipToPx(viewAnswer.context, 3f)
        highlightPaint = Paint().apply {
            color = Color.parseColor("#7FFFFF00")
        }
    }

    fun setTextSize(size: Float) {
        strokePaint.textSize = size
        // The hook spans 20 units, so its width equals the width of "x": an "x" measuring 40 px
        // gives unitSize 2 and arrowSize 40.
        unitSize = strokePaint.measureText("x") / 20
        // Stroke width grows with unitSize, in multiples of 0.75dp.
        strokePaint.strokeWidth = unitSize * DimensionUtils.dipToPx(viewAnswer.context, 0.75f)

        textSize = size
        updateLayout()
    }

    fun setBounds(value: Bounds) {
        bounds2 = value
        updateLayout()
    }

    fun getAnchor() = anchor

    /**
     * Maps y from 0..height linearly onto arrowSize/2..arrowSize; with arrowSize 40, height 100
     * and y 50 the result is 10 + 20 = 30.
     */
    fun computeOffset(y: Float) = (y / bounds.height) * (arrowSize / 2) + arrowSize / 2

    override fun onScaleChanged(factor: Float) {
        updateLayout()
    }

    override fun updateLayout() {
        arrowSize = unitSize * 20f

        // The bar starts right after the hook, sits strokeInset below the top, spans the content
        // plus both side gaps, and is one stroke thick.
        innerBounds.apply {
            x = arrowSize
            y = strokeInset
            width = leftGap + bounds2.width + rightGap
            height = strokePaint.strokeWidth
        }

        // Top-left point for the content: inside the bar by the stroke width plus leftGap, and
        // below the bar by topGap.
        anchor.x = innerBounds.x + strokePaint.strokeWidth + leftGap
        anchor.y = innerBounds.y + innerBounds.height + topGap

        bounds.width = arrowSize + innerBounds.width
        // With inset 3, content 30, stroke 2 and gaps 9, the height is 6 + 30 + 2 + 18 = 56.
        bounds.height = strokeInset * 2 + bounds2.height + innerBounds.height + topGap + bottomGap
    }

    // Hook rising from the lower left, then a bar across the top of the inner content
    override fun draw(canvas: Canvas) {
        // Half the stroke width is added because strokes are centered on the path, so the line's
        // outer edge stays inside the bounds.
        val x = bounds.x + bounds.absoluteX + strokePaint.strokeWidth / 2 + strokeInset
        val baseY = bounds.y + bounds.absoluteY + strokePaint.strokeWidth / 2 + strokeInset
        val baseline = baseY + bounds.height - strokePaint.strokeWidth - strokeInset
        path.reset()
        // The path rises to 13 units above the baseline at 5 units across, drops to the baseline
        // at 10 units, then climbs to the top at 20 units, where the bar begins.
        path.moveTo(x, baseline - unitSize * 7)
        path.lineTo(x + unitSize * 5, baseline - unitSize * 13)
        path.lineTo(x + unitSize * 10, baseline)
        path.lineTo(x + unitSize * 20, baseY)
        path.lineTo(x + unitSize * 20 + innerBounds.width, baseY)
        canvas.drawPath(path, strokePaint)
    }

    override fun createDefaultBounds(): Bounds = Bounds()

    override fun isClickable(): Boolean = false

    /**
     * Focusable but neither clickable nor editable.
     */
    override fun isFocusable(): Boolean = true

    override fun isEditable(): Boolean = false

    override fun isSelected(): Boolean  = false

    override fun isPressed() = false

    override fun isLocked() = false

    override fun isDraggable(): Boolean = false

    override fun getLabel(): String = ""

    override fun onMoved(x: Float, y: Float) {}
}
