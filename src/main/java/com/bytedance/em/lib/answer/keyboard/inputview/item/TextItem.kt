/*
 * Renders one string in a bundled font and sizes its bounds from the measured glyph box.
 * updateLayout fills textBounds with the paint's measurement, and draw uses that measurement to
 * place the baseline, so layout has to run before draw gives a correct position. setTextSize
 * re-measures right away. Items start hidden, and they take their color from the view on every
 * draw.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.item

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem

class TextItem(
    private val text: String,
    private val answerView: AnswerInputView
) : BaseItem() {
    /**
     * Defaults to 14sp until setTextSize replaces it.
     */
    private var textSize = DimensionUtils.spToPx(answerView.context, 14)
    private val lineSpacing = DimensionUtils.dipToPxInt(answerView.context, 1)
    private val textPaint: Paint
    private val textBounds = Rect()

    init {
        isVisible = false
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFakeBoldText = false
            color = Color.BLACK
            textSize = this@TextItem.textSize
            typeface = Typeface.createFromAsset(answerView.context.assets, "fonts/jlm_cmr_all_o.ttf")
        }
    }

    fun setTextSize(size: Float) {
        textSize = size
        textPaint.textSize = textSize
        updateLayout()
    }

    override fun getLabel(): String = text

    override fun onScaleChanged(factor: Float) { }

    override fun isClickable() = false

    override fun isFocusable() = true

    override fun isEditable() = false

    override fun isSelected() = false

    override fun isPressed() = false

    override fun isLocked() = false

    override fun isDraggable(): Boolean = false

    override fun draw(canvas: Canvas) {
        val absBounds = bounds.absoluteBounds()
        // The color is read on each draw, so a change to the view's textColor shows without
        // rebuilding the item.
        textPaint.color = answerView.textColor
        // textBounds.bottom is the descent below the baseline, so height minus bottom is the
        // ascent. The glyph top then sits lineSpacing below the box top: with top 0, spacing 1,
        // height 14 and bottom 3, the baseline is at 12.
        canvas.drawText(
            text,
            absBounds.left.toFloat(),
            absBounds.top + lineSpacing + textBounds.height() - textBounds.bottom.toFloat(),
            textPaint
        )
    }

    override fun onMoved(x: Float, y: Float) { }

    override fun createDefaultBounds(): Bounds = Bounds()

    override fun updateLayout() {
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        bounds.apply {
            // The local origin is reset; placement comes from the absolute coordinates set by
            // setPosition.
            this.x = 0f
            this.y = 0f
            // Adds 2 px of width slack around the measured glyphs.
            this.width = textBounds.width().toFloat() + 2
            // Adds 2.5 line spacings of vertical room, so a 14 px glyph box with spacing 1 gives a
            // height of 16.5.
            this.height = textBounds.height().toFloat() + lineSpacing * 2.5f
        }
    }
}
