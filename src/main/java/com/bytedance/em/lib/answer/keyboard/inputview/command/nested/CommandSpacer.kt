package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem

/**
 * A fixed non-text element that can take focus but not clicks, edits or caret moves. Each input
 * hook is a no-op or returns false, and updateLayout leaves the bounds as they are. Drawing fills
 * those bounds, shifted to the absolute position, in the view's current text color. Its LaTeX
 * label is empty, so it adds nothing to the formula string.
 */
class CommandSpacer(private val view: AnswerInputView) : BaseItem() {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    override fun isClickable() = false

    override fun isFocusable() = true

    override fun isEditable() = false

    override fun onMoved(deltaX: Float, deltaY: Float) {

    }

    override fun onScaleChanged(newScale: Float) {

    }

    override fun isSelected() = false

    override fun isPressed(): Boolean = false

    override fun isLocked() = false

    override fun isDraggable() = false

    override fun updateLayout() {
    }

    override fun createDefaultBounds(): Bounds {
        return contentBounds
    }

    override fun draw(canvas: Canvas) {
        // The color is read on each draw, so the spacer follows the view's current text color.
        fillPaint.color = view.textColor
        canvas.drawRect(
            bounds.boundsWithOffset(bounds.absoluteX, bounds.absoluteY),
            fillPaint,
        )
    }

    override fun getLabel() = ""
}
