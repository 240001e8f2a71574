/*
 * Draws an absolute-value bracket: two vertical stroke bars around an editable CommandGroup, with
 * a BlankItem kept before it as children[0]. updateLayout lays out the group, sizes this item
 * around it, positions the group, and rebuilds the bar path in local coordinates; draw then shifts
 * the path once into absolute coordinates. Scale changes resize the stroke and the group before
 * layout runs again. getLabel wraps the group's LaTeX in \left\vert and \right\vert.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem

class CommandAbsValue(private val view: AnswerInputView, depthLevel: Int, private val parentTextSize: Float) : CompositeCommand(view, depthLevel) {
    private val margin2 = DimensionUtils.dipToPx(view.context, 3)

    private val barPath = Path()
    /**
     * True between a path rebuild and the next draw; it makes the absolute offset apply exactly
     * once, because repeated offsets would keep shifting the bars.
     */
    private var pathDirty = false

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = DimensionUtils.spToPx(view.context, 24)
        isFakeBoldText = false
        color = view.textColor
        typeface = Typeface.createFromAsset(
            view.context.assets, "fonts/jlm_cmr_all_o.ttf"
        )
        style = Paint.Style.STROKE
        strokeWidth = DimensionUtils.dipToPx(view.context, 1.5f)
    }

    override fun onScaleChanged(newScale: Float) {
        super.onScaleChanged(newScale)
        applyTextSize(newScale)
        updateLayout()
    }

    /**
     * Stroke width follows the glyph size: a 40px-wide "x" gives 40 / 20 = 2, times dipToPx(0.75).
     */
    private fun applyTextSize(newScale: Float) {
        strokePaint.textSize = horizontalGap(parentTextSize) * newScale
        val bracketSize = strokePaint.measureText("x") / 20
        strokePaint.strokeWidth = bracketSize * DimensionUtils.dipToPx(view.context, 0.75f)
        updateFocus().setTextSize(horizontalGap(parentTextSize) * newScale)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bitmapBounds = bounds.absoluteBounds()

        if (pathDirty) {
            barPath.offset(
                bitmapBounds.left,
                bitmapBounds.top,
            )
            pathDirty = false
        }

        canvas.drawPath(barPath, strokePaint)
    }

    override fun isClickable() = false

    /**
     * Runs after strokePaint is set up above it; children must be added before applyTextSize,
     * because updateFocus casts children[1].
     */
    init {
        isFocused = true

        children.add(BlankItem())
        children.add(CommandGroup(view, this))

        applyTextSize(scale)
        currentChild = children[1]
        updateLayout()
    }

    private val highlightPaint = Paint().apply {
        color = Color.parseColor("#7FFFFF0F")
    }

    /**
     * When the caret is on the leading BlankItem this item's own contentBounds are used; otherwise
     * the focused child supplies them.
     */
    override fun createDefaultBounds(): Bounds {
        return if (currentChild != null) {
            if (currentChild == children[0]) {
                contentBounds
            } else {
                currentChild!!.createDefaultBounds()
            }
        } else {
            Bounds()
        }
    }

    override fun updateLayout() {
        // Only the group is laid out; the BlankItem is not measured here.
        children.takeLast(1).forEach { child ->
            child.updateLayout()
        }

        val strokeWidth = strokePaint.strokeWidth

        // 内容高度加上上下的 margin2
        val totalHeight = updateFocus().bounds.height + margin2 * 2
        val groupOffset = updateFocus().offset
        val maxHeightLayout = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(totalHeight, 0f),
            MeasureItem(updateFocus().bounds.height, groupOffset),
        )
        bounds.height = maxHeightLayout.totalHeight + getMargin() * 2
        offset = maxHeightLayout.baselineOffset

        // E.g. margin 2, stroke 2, group 50, margin2 3: 2 + 4 + 50 + 6 + 2 = 64.
        bounds.width = getMargin() + strokeWidth * 2 + updateFocus().bounds.width + margin2 * 2 + getMargin()

        // 子容器垂直居中，并按 baseline 对齐
        val xOrigin = getMargin() + strokeWidth + margin2
        updateFocus().setPosition2(
            xOrigin,
            (bounds.height - updateFocus().bounds.height) / 2 + offset - groupOffset,
        )

        // 左右两条竖线
        val halfBarWidth = strokeWidth / 2
        // Offsetting by half the stroke keeps the bar's outer edge at the margin.
        val x1 = getMargin() + halfBarWidth
        // Read after setPosition2, so each bar spans from margin2 above the group down to margin2
        // below it.
        val y1 = updateFocus().bounds.y - margin2

        val x2 = bounds.width - getMargin() - halfBarWidth
        val y2 = totalHeight + y1

        barPath.reset()
        barPath.moveTo(x1, y1)
        barPath.lineTo(x1, y2)

        barPath.moveTo(x2, y1)
        barPath.lineTo(x2, y2)
        pathDirty = true
    }

    /**
     * Relies on init having put the CommandGroup at index 1.
     */
    private fun updateFocus() = children[1] as CommandGroup

    override fun getLabel(): String {
        return "\\left\\vert${children[1].getLabel()}\\right\\vert"
    }
}
