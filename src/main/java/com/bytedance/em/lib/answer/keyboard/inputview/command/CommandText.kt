/*
 * Holds one run of plain text inside the answer formula, with a caret that sits between
 * characters. Editing calls (insertText, appendText, isPressed as backspace, splitAtCursor) change
 * textBuffer and then call updateLayout to re-measure width and height. Caret calls (onMoved,
 * isLocked, isDraggable, moveCursorTo*) change only cursorIndex. setPosition and
 * createDefaultBounds then turn cursorIndex into the caret rectangle kept in contentBounds.
 * getLabel turns the buffer into LaTeX.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaCommandFactory
import com.bytedance.em.lib.answer.keyboard.inputview.LatexInputParser

/**
 * 1. 支持光标加减
 * 2. 支持选择状态
 */
class CommandText(private val view: AnswerInputView, val parentCommand: BaseItem?) : BaseItem() {
    /**
     * One dip; it is both the caret width and the extra width added after the text.
     */
    private val padding = DimensionUtils.dipToPx(view.context, 1)
    /**
     * Unscaled size; onScaleChanged always multiplies this value, so repeated scale changes do not
     * compound.
     */
    private var baseTextSize = DimensionUtils.spToPx(view.context, 24)
    private var textSize = DimensionUtils.spToPx(view.context, 24)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFakeBoldText = false
        color = Color.BLACK
        textSize = this@CommandText.textSize
        typeface = Typeface.createFromAsset(
            view.context.assets, "fonts/jlm_cmr_all_o.ttf"
        )
    }

    private val textBuffer = StringBuffer()
    /**
     * Index of the character just left of the caret: -1 means the caret is before the first
     * character, length - 1 means it is after the last; an empty buffer starts at -1, which is
     * both.
     */
    private var cursorIndex = textBuffer.length - 1
    private var hasSelection = false
    private val textBounds = RectF()
    private val prefixBounds = RectF()
    private var selectionRange = 0..0
    private val cursorBounds = RectF()
    /**
     * Set on the pieces made by splitAtCursor; it makes the item focusable even when empty, and it
     * stops an empty item from firing onPress.
     */
    var embedded = false

    private val highlightPaint = Paint().apply {
        color = Color.parseColor("#7FFFFF00")
    }

    /**
     * Changes only the current size, not baseTextSize, and re-measures at once so bounds match the
     * new paint.
     */
    fun setTextSize(sizeInPixels: Float) {
        textSize = sizeInPixels
        Log.w("font_size", "CommandText textSize:$sizeInPixels, textScaleRate:$scale")
        textPaint.textSize = sizeInPixels

        updateLayout()
    }

    fun getText() = textBuffer.toString()

    /**
     * deltaX is used as an absolute x position and mapped proportionally onto character slots; any
     * other value leaves the caret where it was.
     */
    override fun onMoved(deltaX: Float, deltaY: Float) {
        clearSelection()

        val absoluteBounds = bounds.absoluteBounds()
        val xInBounds = (deltaX - absoluteBounds.left) / absoluteBounds.width()
        // E.g. 4 characters, left 0, width 100, deltaX 60: 0.6 × 4 = 2.4, truncated to 2, so the
        // caret goes after the third character.
        val newIndex = (textBuffer.length * xInBounds).toInt()
        if (newIndex in -1 until textBuffer.length) {
            cursorIndex = newIndex
        }
    }

    override fun onScaleChanged(newScale: Float) {
        setTextSize(baseTextSize * newScale)
    }

    fun moveCursorToStart() {
        clearSelection()
        cursorIndex = -1
    }

    fun moveCursorToEnd() {
        clearSelection()
        cursorIndex = textBuffer.length - 1
    }

    /**
     * On an empty buffer -1 equals length - 1, so isEditable and isSelected are both true.
     */
    override fun isEditable() = cursorIndex == textBuffer.length - 1

    override fun isSelected() = cursorIndex == -1

    override fun isClickable() = textBuffer.isEmpty()

    override fun isFocusable() = embedded || !isClickable()

    /**
     * Acts as backspace and returns whether the press was handled; it is false only for an empty
     * embedded item or when the caret is already at the start.
     */
    override fun isPressed(): Boolean {
        if (textBuffer.isEmpty()) {
            if (embedded) return false
            onPress?.invoke(this)
            return true
        }

        // A pending selection is removed as one unit and the caret goes to the start; an empty
        // range only clears the flag.
        if (hasSelection) {
            if (selectionRange.isEmpty()) {
                hasSelection = false
                return true
            }

            textBuffer.delete(selectionRange.first, selectionRange.last)
            hasSelection = false
            cursorIndex = -1
            updateLayout()
            return true
        }

        // 删除一个字符
        if (cursorIndex == -1) return false

        // Caret at the end: drop the last character and keep the caret at the new end.
        if (cursorIndex == textBuffer.length - 1) {
            textBuffer.deleteCharAt(textBuffer.length - 1)
            cursorIndex = textBuffer.length - 1
        } else {
            // Otherwise delete the character left of the caret and step back one, clamped at -1.
            if (cursorIndex > -1 && cursorIndex < textBuffer.length) {
                textBuffer.deleteCharAt(cursorIndex)
            }
            cursorIndex--
            if (cursorIndex < -1) cursorIndex = -1
        }

        updateLayout()
        return true
    }

    /**
     * Steps the caret one character left; returns false with the caret left at -1 once it is
     * already at the start.
     */
    override fun isLocked(): Boolean {
        clearSelection()
        cursorIndex--
        if (cursorIndex < -1) {
            cursorIndex = -1
            return false
        }
        return true
    }

    /**
     * Steps the caret one character right; returns false once it would pass the last character.
     */
    override fun isDraggable(): Boolean {
        clearSelection()
        cursorIndex++
        if (cursorIndex >= textBuffer.length) {
            cursorIndex = textBuffer.length - 1
            return false
        }
        return true
    }

    override fun onShow() {
        moveCursorToStart()
    }

    override fun onHide() {
        moveCursorToEnd()
    }

    /**
     * Text after the caret moves into a new item and this one keeps the rest; e.g. "abcd" with
     * cursorIndex 1 keeps "ab" and returns "cd". Returns null when the caret is at the end.
     */
    fun splitAtCursor(): CommandText? {
        clearSelection()
        val startIndex = cursorIndex + 1
        if (startIndex > textBuffer.length - 1) return null
        val right = textBuffer.substring(startIndex)
        textBuffer.delete(startIndex, textBuffer.length)
        updateLayout()
        // The new item starts empty at -1, so insertText appends and leaves its caret after "cd";
        // size and scale are copied so both halves render alike.
        val newItem = CommandText(view, parentCommand).apply {
            embedded = true
            setTextSize(this@CommandText.textSize)
            scale = this@CommandText.scale
            insertText(right)
        }
        return newItem
    }

    fun appendText(text: String) {
        clearSelection()
        textBuffer.append(text)
        updateLayout()
    }

    /**
     * Inserts right after the caret and advances past the new text; e.g. "abc", cursorIndex 0,
     * "xy" gives "axybc" with cursorIndex 2. At the end it appends instead.
     */
    fun insertText(text: String) {
        clearSelection()
        if (cursorIndex <= textBuffer.length - 2) {
            textBuffer.insert(cursorIndex + 1, text)
            cursorIndex += text.length
        } else {
            textBuffer.append(text)
            cursorIndex = textBuffer.length - 1
        }
        updateLayout()
    }

    /**
     * The caret rectangle is stored relative to this item, so its absolute origin is the new
     * position plus the item offset; it is recomputed after each move.
     */
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x, y)
        contentBounds.absoluteX = x + bounds.x
        contentBounds.absoluteY = y + bounds.y
        updateCursorLayout()
    }

    // 宽度是文字的宽度加上 padding
    override fun updateLayout() {
        val text = textBuffer.toString()
        measureTextBounds(text, textPaint, textBounds)

        // Height comes from font metrics (descent minus a negative ascent), so it is the same for
        // any text at one size; empty text gives width equal to padding.
        bounds.width = textBounds.width() + padding
        bounds.height = textBounds.height()
    }

    /**
     * The whole-string case skips making a substring.
     */
    private fun measureSubstringBounds(text: String, start: Int, end: Int, paint: Paint, out: RectF) {
        if (start == 0 && end == text.length) {
            measureTextBounds(text, paint, out)
            return
        }

        val sub = text.substring(start, end)

        measureTextBounds(sub, paint, out)
    }

    /**
     * Only the horizontal advance depends on the text; top and bottom are the font's ascent and
     * descent lines.
     */
    private fun measureTextBounds(text: String, paint: Paint, out: RectF) {
        out.left = 0f
        out.right = paint.measureText(text) // 宽
        out.top = paint.fontMetrics.ascent
        out.bottom = paint.fontMetrics.descent
    }

    override fun draw(canvas: Canvas) {
        val x = bounds.absoluteX + bounds.x
        val y = bounds.absoluteY + bounds.y
        textPaint.color = view.textColor
        // When bounds.height equals textBounds.height, as updateLayout sets it, the centering term
        // is zero and this reduces to y minus ascent, putting the font's ascent line at the item's
        // top.
        val baseline = (bounds.height - textBounds.height()) / 2 + y + textBounds.height() - textPaint.fontMetrics.descent

        if (textBuffer.isNotEmpty()) {
            canvas.drawText(textBuffer.toString(), x, baseline, textPaint)
        }

        if (hasSelection) {
            canvas.drawRect(x, y, x + cursorBounds.width(), y + bounds.height, FormulaCommandFactory.fillPaint)
        }
    }

    /**
     * Fills contentBounds with a caret rectangle that is padding wide, placed at the x position
     * matching cursorIndex.
     */
    private fun updateCursorLayout() {
        contentBounds.let {
            // With no text the caret sits 1px in and 1px shorter than the item.
            if (textBuffer.isEmpty()) {
                it.x = 1f
                it.height = bounds.height - 1f
            } else {
                val offsetX = when (cursorIndex) {
                    -1 -> 0f
                    textBuffer.length - 1 -> bounds.width - padding

                    else -> {
                        if (cursorIndex + 1 < textBuffer.length) {
                            val text = textBuffer.toString()
                            // Middle positions use the measured width of the characters up to and
                            // including cursorIndex.
                            measureSubstringBounds(text, 0, cursorIndex + 1, textPaint, prefixBounds)
                            prefixBounds.width()
                        } else {
                            bounds.width - padding
                        }
                    }
                }
                it.x = offsetX
                it.height = bounds.height
            }

            it.y = 0f
            it.width = padding
        }
    }

    /**
     * Recomputes and returns the caret rectangle itself.
     */
    override fun createDefaultBounds(): Bounds {
        return contentBounds.also {
            updateCursorLayout()
        }
    }

    override fun getLabel(): String {
        return if (getText().isEmpty()) {
            ""
        } else {
            // Spaces become "\ ", then each character is replaced by its symbolMap command plus a
            // trailing space when one exists; a character whose entry is \alpha becomes "\alpha ".
            getText().replace(" ", "\\ ").toCharArray().fold("") { acc, char ->
                "$acc${toLatexChar(char)}"
            }
        }
    }

    private fun toLatexChar(char: Char): String {
        val str = char.toString()
        val cmd = LatexInputParser.symbolMap[str]
        return if (cmd.isNullOrEmpty()) {
            char.toString()
        } else {
            "$cmd "
        }
    }

    /**
     * Only drops the selection flag; the caret is left where it was.
     */
    private fun clearSelection() {
        if (hasSelection) {
            hasSelection = false
        }
    }
}
