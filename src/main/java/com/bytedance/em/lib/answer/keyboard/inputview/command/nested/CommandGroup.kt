/*
 * Holds a horizontal row of formula items (text runs and composite formulas), tracks in current
 * which child has the cursor, and lays out and draws that row, optionally between parentheses.
 * inputText and inputFormula either hand input to the current child or insert new children, and
 * removeCommand takes one out and merges the texts that meet. isPressed, isLocked and isDraggable
 * first let the current child respond, and otherwise move current to the previous or next child.
 * Layout runs in steps: updateLayout sizes the outer bounds and the inner bounds3, then
 * setPosition2 and setPosition place both boxes and every child, which draw then paints. When
 * parent is set, the group is one slot of that composite and gains side gaps, braces in its label
 * and an outline.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.view.KeyEvent

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaCommandFactory
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaType
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import com.bytedance.em.lib.answer.keyboard.inputview.command.CommandText
import com.bytedance.em.lib.answer.keyboard.inputview.dipToPx
import com.bytedance.em.lib.answer.keyboard.inputview.next
import com.bytedance.em.lib.answer.keyboard.inputview.previous
import com.bytedance.em.lib.answer.keyboard.inputview.spToPx

import kotlin.math.max

/**
 * With parent null the group is top level; otherwise it reads that CompositeCommand's depth level,
 * focus and currentChild for layout, focus and outline decisions.
 */
class CommandGroup(
    private val answerView: AnswerInputView,
    private val parent: CompositeCommand? = null,
    private val showParens: Boolean = false,
    private val containerSize: CommandContainerSize = CommandContainerSize.NORMAL
) : BaseItem() {

    /**
     * Child that receives input and navigation; resolveLeaf follows it down through nested groups
     * and composites.
     */
    private var current: BaseItem? = null

    /**
     * Size given to texts and formulas created later; setTextSize changes only this stored value,
     * so existing children and textPaint keep their size.
     */
    private var textSize: Float = spToPx(answerView.context, 24).toFloat()
    /**
     * Paint for the parenthesis glyphs only; after onScaleChanged its size is standTextSize times
     * scale, not textSize.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@CommandGroup.textSize
        isFakeBoldText = false
        color = answerView.textColor
        typeface = Typeface.createFromAsset(answerView.context.assets, "fonts/jlm_cmr_all_o.ttf")
    }

    /**
     * Glyph bounds of "(" and ")" measured in updateLayout, used for the paren width, vertical
     * centring and parenOffset.
     */
    private val openParenRect = RectF()
    private val closeParenRect = RectF()
    /**
     * Shift of the inner box bounds3 from the outer bounds: right by the paren width and down by
     * parenOffset, applied in setPosition2.
     */
    private var parenWidth = 0f
    private var parenOffset = 0f
    /**
     * Inner box holding the children inside the parentheses; bounds is the outer box that includes
     * them.
     */
    private val bounds3 = Bounds()

    private var topPadding = dipToPx(answerView.context, 22)
    private var bottomPadding = dipToPx(answerView.context, 22)
    private var leftPadding = dipToPx(answerView.context, 14)
    private var rightPadding = dipToPx(answerView.context, 14)
    /**
     * Gaps exist only for nested groups; leftGap pads left and right and rightGap pads top and
     * bottom, each counted twice in updateLayout.
     */
    private val leftGap = if (parent != null) dipToPx(answerView.context, 2).toFloat() else 0f
    private val rightGap = if (parent != null) dipToPx(answerView.context, 2).toFloat() else 0f
    private val cornerRadius = dipToPx(answerView.context, 2).toFloat()
    /**
     * Reused by drawBackground on every draw.
     */
    private val backgroundRect = RectF()

    /**
     * Ordered children, laid out left to right; the casts in inputText and inputFormula assume
     * each is a CommandText or a CompositeCommand.
     */
    private val commands = mutableListOf<BaseItem>()

    /**
     * Properties initialise in declaration order, so commands, textPaint and bounds3 already exist
     * when insertEmptyText calls updateLayout; moving this block higher would run that code on
     * uninitialised fields.
     */
    init {
        insertEmptyText(true, -1)
    }

    private val highlightPaint = Paint().apply {
        color = Color.parseColor("#7FFFFF0F")
    }

    fun setTextSize(textSize: Float) {
        this.textSize = textSize
    }

    fun setCurrent(current: BaseItem?) {
        this.current = current
    }

    fun getCurrent(): BaseItem? = current

    fun getCommands(): MutableList<BaseItem> = commands


    /**
     * Returns the group to its starting state: one embedded empty text that is also current.
     */
    fun clear() {
        commands.clear()
        insertEmptyText(true,-1)
    }


    /**
     * Example: group → composite → its current child group → text returns that text.
     */
    fun getCurrentLeaf(): BaseItem? {
        return resolveLeaf(current)
    }

    private fun resolveLeaf(item: BaseItem?): BaseItem? {
        return when (item) {
            null -> null
            is CommandGroup -> resolveLeaf(item.current)
            is CompositeCommand -> resolveLeaf(item.currentChild)
            else -> item
        }
    }

    /**
     * Creates an embedded empty text through the factory at index; -1 is the value the append
     * paths use. Embedded texts survive removeEmptyText, so these placeholders stay when formulas
     * are inserted later.
     */
    private fun insertEmptyText(updateCurrent: Boolean, index: Int) {
        val emptyText = FormulaCommandFactory.appendText("", commands, answerView, parent, index)
        emptyText.embedded = true
        emptyText.setTextSize(textSize)
        emptyText.scale = scale
        // Pressing an empty text moves the focus back and forwards a delete key to the view
        emptyText.onPress = fun(it: BaseItem) {
                    focusItem(it)
                    commands.remove(it)
                    answerView.sendKeyCode(KeyEvent.KEYCODE_DEL)
                }
        // Only init and clear move the cursor onto the new placeholder; insertFormula keeps
        // current on the formula it inserts.
        if (updateCurrent)
            this.current = emptyText
        updateLayout()
    }

    /**
     * A composite reporting isAtFirst is removed and the text retried against the new current,
     * which removeCommand sets to the previous child. Otherwise the composite or the current text
     * takes the text. With no current child, a new text is appended and becomes current.
     */
    fun inputText(text: String) {
        if (current != null) {
            if (current is CompositeCommand) {
                val compositeCommand = current as CompositeCommand
                if(compositeCommand.isAtFirst()){
                    removeCommand(compositeCommand)
                    return inputText(text)
                }
                compositeCommand.inputText(text)
                updateLayout()
            }else{
                val command = current as CommandText
                command.insertText(text)
                updateLayout()
            }
        } else {
            // Same press handler as the placeholders: focus moves to the previous child, the text
            // leaves the list and a delete key code goes to the view.
            val added = FormulaCommandFactory.appendText(text, commands, answerView, parent)
            added.setTextSize(textSize)
            added.scale = scale
            added.onPress = fun(it: BaseItem) {
                focusItem(it)
                commands.remove(it)
                answerView.sendKeyCode(KeyEvent.KEYCODE_DEL)
            }
            current = added
            updateLayout()
        }
    }

    /**
     * Paren size comes from the view's standTextSize, so a value set through setTextSize has no
     * effect here; every child gets the new scale before the relayout.
     */
    override fun onScaleChanged(scale: Float) {
        textPaint.textSize = answerView.standTextSize * scale
        commands.forEach { it.scale = scale }
        updateLayout()
    }

    /**
     * Returns the formula that now holds the cursor, or null when the split finds nothing. An
     * editable text gets the formula after it, a selected text gets it before it, and any other
     * text is split at its cursor.
     */
    fun inputFormula(formulaType: FormulaType): CompositeCommand? {
        val cur = current
        return if(cur == null){
            val formula = insertFormula(formulaType, -1)
            parent?.updateLayout()
            formula
        }else if (cur is CommandText) {
            if (cur.isEditable()) {
                insertFormula(formulaType, commands.indexOf(cur) + 1)
            } else if(cur.isSelected()){
                insertFormula(formulaType, commands.indexOf(cur) )
            } else {
                // Split the text at the cursor and put the formula between both parts
                val index = commands.indexOf(cur)
                // remaining is the part placed after the formula; a null result inserts nothing.
                val remaining = cur.splitAtCursor()
                if (remaining != null) {
                    remaining.setTextSize(textSize)
                    remaining.scale = scale
                    remaining.onPress = fun(it: BaseItem) {
                        focusItem(it)
                        commands.remove(it)
                        answerView.sendKeyCode(KeyEvent.KEYCODE_DEL)
                    }
                    val formula = insertFormula(formulaType, index + 1)
                    // safeIndex is one past the formula; when the list is shorter than that,
                    // remaining is appended, because add at an index beyond size throws.
                    val safeIndex = index + 2
                    if (safeIndex > commands.size) {
                        commands.add(remaining)
                    } else {
                        commands.add(safeIndex, remaining)
                    }
                    formula
                } else {
                    null
                }
            }
        } else {
            // As in inputText, a composite at its first position is removed and the call repeats
            // with the previous child as current; the repeated call's result is returned.
            if((cur as CompositeCommand).isAtFirst()){
                removeCommand(cur)
                inputFormula(formulaType)
            }else{
                val formula = cur.addFormula(formulaType)
                updateLayout()
                formula
            }
        }
    }


    /**
     * Strips clickable texts that are not embedded, then creates the formula one depth level below
     * the parent composite (level 1 at the top level). The formula becomes current and focused,
     * and is laid out before returning.
     */
    private fun insertFormula(type: FormulaType, index: Int): CompositeCommand {
        removeEmptyText()
        val insertCommand =
            FormulaCommandFactory.createFormulaCommand(type, answerView, (parent?.getDepthLevel() ?: 0) + 1, textSize)
        // Keep a text item on both sides of the inserted formula
        if (index == -1) {
            if (commands.isEmpty() || commands.last() !is CommandText) {
                insertEmptyText(false, -1)
            }
            commands.add(insertCommand)
            insertEmptyText(false, -1)
        } else {
            // Example: [T, F1, T2] with index 1 finds T before the slot, so the formula goes to 1,
            // giving [T, F, F1, T2]; commands[2] is then F1, not a text, so a placeholder is
            // inserted at 2.
            if (index - 1 < 0 || commands[index - 1] !is CommandText) {
                insertEmptyText(false, index)
                commands.add(index + 1, insertCommand)
                if (index + 2 >= commands.size || commands[index + 2] !is CommandText) {
                    insertEmptyText(false, index + 2)
                }
            } else {
                commands.add(index, insertCommand)
                if (index + 1 >= commands.size || commands[index + 1] !is CommandText) {
                    insertEmptyText(false, index + 1)
                }
            }
        }
        current = insertCommand
        insertCommand.scale = scale
        insertCommand.parent = this@CommandGroup.parent
        insertCommand.isFocused = true
        // Pressing the formula removes it, which puts current on the previous child and merges
        // texts that meet.
        insertCommand.onPress = {
            removeCommand(it)
            answerView.invalidate()
        }
        // Fires the formula's own release handler once after insertion, if one is set.
        insertCommand.onRelease?.invoke(insertCommand)
        updateLayout()
        return insertCommand
    }

    private fun removeCommand(item: BaseItem) {
        // The previous child is looked up before removal, while item is still in the list.
        current = if (commands.isEmpty()) null else DimensionUtils.previous(commands, item)
        commands.remove(item)
        if (current != null) {
            current!!.onHide()
            // Merge two text items that became neighbours
            if (current is CommandText) {
                val command = current as CommandText
                val nextItem = DimensionUtils.next(commands, command)
                // Example: removing F from [T1, F, T2] leaves current on T1; T2's text is appended
                // to T1 and T2 removed, giving [T1], embedded if either part was.
                if (nextItem != null && nextItem is CommandText) {
                    (current as CommandText).appendText(nextItem.getText())
                    (current as CommandText).embedded = ((current as CommandText).embedded || nextItem.embedded)
                    commands.remove(nextItem)
                }
            }
        }
        updateLayout()
    }

    /**
     * Acts only for a nested group with children whose parent composite is not focused: each
     * composite child then loses focus, and each text moves its cursor to its end.
     */
    fun updateChildrenFocus() {
        if (parent == null)
            return
        if (commands.isEmpty())
            return
        if (parent.isFocused)
            return
        commands.forEach {
            if (it is CompositeCommand) {
                it.isFocused = parent.isFocused
            }
            if (it is CommandText && !parent.isFocused) {
                it.moveCursorToEnd()
            }
        }
    }

    /**
     * Clears focus on direct composite children only; deeper levels are not visited.
     */
    fun unfocusNested() {
        if (commands.isEmpty())
            return
        commands.forEach {
            if (it is CompositeCommand) {
                it.isFocused = false
            }
        }
    }

    /**
     * Puts the cursor on the last child and clears focus on a composite that held it; a text gets
     * onHide and a composite enterFromRight. On an empty group, returns null and changes nothing.
     */
    fun focusLast(): BaseItem? {
        if (commands.isEmpty())
            return null
        val activeChild = current
        if (activeChild is CompositeCommand) {
            activeChild.isFocused = false
        }
        current = commands.last()
        current?.let { item ->
            when (item) {
                is CommandText -> {
                    item.onHide()
                }

                is CompositeCommand -> {
                    item.enterFromRight()
                }
            }
        }
        return current
    }

    /**
     * Mirrors focusLast for the first child; with updateCursor false, only current changes and the
     * child's own cursor stays as it was.
     */
    fun focusFirst(updateCursor: Boolean = true): BaseItem? {
        if (commands.isEmpty())
            return null
        val activeChild = current
        if (activeChild is CompositeCommand) {
            activeChild.isFocused = false
        }
        current = commands[0]
        if (updateCursor) {
            current?.let { item ->
                when (item) {
                    is CommandText -> {
                        item.moveCursorToStart()
                    }

                    is CompositeCommand -> {
                        item.enterFromLeft()
                    }
                }
            }
        }
        return current
    }

    /**
     * Press handlers call this before removing item: current becomes the child before it, found
     * while item is still listed, and that child is entered from the right.
     */
    fun focusItem(item: BaseItem): BaseItem? {
        current = DimensionUtils.previous(commands, item)
        current?.let { item ->
            when (item) {
                is CommandText -> {
                    item.onHide()
                }

                is CompositeCommand -> {
                    item.enterFromRight()
                }
            }
        }
        return current
    }

    /**
     * True for an empty group or when every child reports isClickable; updateLayout then uses a
     * square size and draw adds the outline.
     */
    override fun isClickable(): Boolean {
        if (commands.isEmpty())
            return true
        commands.forEachIndexed { index, item ->
            if (!item.isClickable()) {
                return false
            }
        }
        return true
    }

    /**
     * A group whose only child is an embedded clickable text counts as not focusable, like an
     * empty one; otherwise every child must be focusable.
     */
    override fun isFocusable(): Boolean {
        if (commands.isEmpty())
            return false
        if (commands.size == 1) {
            val first = commands[0]
            if (first is CommandText && first.embedded && first.isClickable()) {
                return false
            }
        }
        commands.forEach {
            if (!it.isFocusable()) {
                return false
            }
        }
        return true
    }

    /**
     * If the current child handles the call, the group relayouts and returns true. Otherwise
     * current steps to the previous child, which gets onHide, and true comes back only when that
     * child is a composite, reset to its first position. At the first child or with no current,
     * false is returned and current stays.
     */
    override fun isPressed(): Boolean {
        if (current != null) {
            return if (current!!.isPressed()) {
                updateLayout()
                true
            } else {
                if (commands.isEmpty())
                    false
                else {
                    val activeChild = if (current == null) {
                        commands.last().apply { onHide() }
                    } else {
                        val index = commands.indexOf(current!!)
                        if (index <= 0) {
                            return false
                        }
                        commands[index - 1].apply { onHide() }
                    }
                    current = activeChild
                    if (current is CompositeCommand) {
                        (current as CompositeCommand).resetToFirst()
                        true
                    } else {
                        false
                    }
                }
            }
        }
        return false
    }

    /**
     * Parens use the outer bounds and the outline uses the inner box, so the outline spans only
     * the children; children are drawn first, so the outline is painted over them.
     */
    override fun draw(canvas: Canvas) {
        val paddingLeft = bounds3.absoluteX + bounds3.x
        val paddingTop = bounds3.absoluteY + bounds3.y
        drawParens(
            canvas,
            bounds.absoluteX + bounds.x,
            bounds.absoluteY + bounds.y,
            paddingLeft,
            paddingTop
        )
        commands.forEach { it.draw(canvas) }
        // True when this group is the slot the focused parent composite currently points at.
        val focusedContainer =
            parent?.isFocused == true && parent.currentChild == this
        if (isClickable() || focusedContainer) {
            val backgroundLeft = paddingLeft
            val backgroundTop = paddingTop
            val backgroundRight = paddingLeft + bounds3.width
            val backgroundBottom = paddingTop + bounds3.height
            drawBackground(canvas, backgroundLeft, backgroundTop, backgroundRight, backgroundBottom)
        }
    }

    /**
     * Each paren's baseline is top plus the glyph height plus half the spare outer height, minus
     * the descent, plus offset; "(" starts at the outer left and ")" at the right edge of the
     * inner box.
     */
    private fun drawParens(
        canvas: Canvas,
        left: Float,
        top: Float,
        bx: Float,
        by: Float
    ) {
        if (!showParens) {
            return
        }
        textPaint.color = answerView.textColor
        canvas.drawText(
            "(",
            left,
            top + openParenRect.height() + (bounds.height - openParenRect.height()) / 2 - textPaint.fontMetrics.descent + offset,
            textPaint
        )
        canvas.drawText(
            ")",
            bx + bounds3.width,
            top + closeParenRect.height() + (bounds.height - closeParenRect.height()) / 2 - textPaint.fontMetrics.descent + offset,
            textPaint
        )
    }

    /**
     * Sets the group's relative position and derives the inner box from it; setPosition reads
     * bounds3.x and bounds3.y, so this runs first.
     */
    fun setPosition2(x: Float, y: Float) {
        bounds.run {
            this.x = x
            this.y = y
        }
        bounds3.run {
            this.x = bounds.x + parenWidth
            this.y = bounds.y + parenOffset
        }
    }

    /**
     * x and y are the absolute origin. Children are placed rightwards from leftGap, each centred
     * vertically in the inner height; for example, inner height 60 and a child of height 40 give
     * yOffset 10. Sizes come from the last updateLayout.
     */
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x, y)
        bounds.baseline = 0f
        bounds3.run {
            this.absoluteX = x
            this.absoluteY = y
        }
        val inputLeft = bounds3.absoluteX + bounds3.x
        val inputTop = bounds3.absoluteY + bounds3.y
        var xOffset = leftGap
        commands.forEach {
            val yOffset = (bounds3.height - it.bounds.height) / 2
            it.bounds.run {
                this.x = xOffset
                this.y = yOffset
            }
            // Each child gets the inner box origin as its absolute origin, moved down by the
            // offset from computeHeight.
            it.setPosition(inputLeft, inputTop + offset)
            xOffset += it.bounds.width
        }
    }

    override fun updateLayout() {
        // Without parens, zero stays an empty rect, so the outer box then equals the content size.
        val zero = RectF()
        if (showParens) {
            FormulaCommandFactory.measureTextBounds("()", textPaint, zero)
            FormulaCommandFactory.measureTextBounds("(", textPaint, openParenRect)
            FormulaCommandFactory.measureTextBounds(")", textPaint, closeParenRect)
        }
        // Clickable groups skip child layout and use a square of side computeHeight as the inner
        // box; the outer box adds the width of "()".
        if (isClickable()) {
            val sampleHeight = computeHeight()
            if (showParens) {
                bounds3.width = sampleHeight
                bounds3.height = sampleHeight
                parenWidth = openParenRect.width()
                // Example: paren height 70 and inner height 50 give parenOffset 10, centring the
                // content against the taller paren.
                parenOffset = if (openParenRect.height() > bounds3.height) {
                    (openParenRect.height() - bounds3.height) / 2
                } else {
                    0f
                }
            } else {
                bounds3.width = sampleHeight
                bounds3.height = sampleHeight
                parenWidth = 0f
                parenOffset = 0f
            }
            bounds.width = sampleHeight + zero.width()
            bounds.height = max(sampleHeight, zero.height())
            return
        }
        commands.forEach { it.updateLayout() }
        // Example for a nested group with children 30 and 50 wide and a gap of 4 px: the inner
        // width is 80 + 8 = 88.
        bounds3.width = sumWidth() + leftGap * 2
        bounds3.height = computeHeight() + rightGap * 2
        if (showParens) {
            parenWidth = openParenRect.width()
            parenOffset = if (openParenRect.height() > bounds3.height) {
                (openParenRect.height() - bounds3.height) / 2
            } else {
                0f
            }
        } else {
            parenWidth = 0f
            parenOffset = 0f
        }
        bounds.run {
            width = sumWidth() + leftGap * 2 + zero.width()
            height = max(computeHeight(), zero.height()) + rightGap * 2
        }
    }

    /**
     * Delegates to the current child, or falls back to contentBounds when there is none.
     */
    override fun createDefaultBounds(): Bounds {
        return if (current != null) current!!.createDefaultBounds() else contentBounds
    }

    /**
     * The current child answers first; otherwise current steps to the previous child, which gets
     * onHide, and true is returned. At the first child, composite children are unfocused and false
     * is returned.
     */
    override fun isLocked(): Boolean {
        if (current != null) {
            if (current!!.isLocked()) {
                return true
            }
            val index = commands.indexOf(current!!)
            if ((index - 1) < 0) {
                unfocusNested()
                return false
            }
            current = commands[index - 1]
            current?.onHide()
            return true
        }
        return false
    }

    /**
     * Counterpart of isLocked towards the next child, which gets onShow; at the last child,
     * composites are unfocused and false is returned.
     */
    override fun isDraggable(): Boolean {
        if (current != null) {
            if (current!!.isDraggable()) {
                return true
            }
            val index = commands.indexOf(current!!)
            if ((index + 1) >= commands.size) {
                unfocusNested()
                return false
            }
            current = commands[index + 1]
            current?.onShow()
            return true
        }
        return false
    }

    /**
     * onShow and onHide enter the group at its first and last child respectively.
     */
    override fun onShow() {
        focusFirst()
    }

    override fun onHide() {
        focusLast()
    }

    /**
     * Keeps the embedded placeholders from insertEmptyText and removes only clickable texts
     * without that flag. Matches are collected first, because removing inside forEach would break
     * the iteration.
     */
    private fun removeEmptyText() {
        val removeTags = mutableListOf<BaseItem>()
        commands.forEach {
            if (it is CommandText) {
                if (it.isClickable() && !it.embedded) {
                    removeTags.add(it)
                }
            }
        }
        commands.removeAll(removeTags)
    }

    /**
     * Plain sum of child widths; gaps and parens are added by updateLayout.
     */
    fun sumWidth(): Float {
        var widthSum = 0f
        commands.forEach {
            widthSum += it.bounds.width
        }
        return widthSum
    }

    /**
     * A single child passes its height and offset through. Otherwise the height is the largest
     * getCenterDown plus the largest getCenterUp, both floored at 0; for example, 30 and 20 give
     * height 50 and offset 30 − 25 = 5. Callers also rely on it to update offset.
     */
    fun computeHeight(): Float {
        if (commands.size == 1) {
            offset = commands[0].offset
            return commands[0].bounds.height
        }
        var minUp = 0f
        var maxDown = 0f
        commands.forEach {
            minUp = max(it.getCenterDown(), minUp)
            maxDown = max(it.getCenterUp(), maxDown)
        }
        val height = minUp + maxDown
        val offset = minUp - height / 2
        this.offset = offset
        return height
    }

    /**
     * Nested groups wrap their children's labels in braces; the top level does not.
     */
    override fun getLabel(): String {
        val builder = StringBuffer()
        if (parent != null) {
            builder.append("{")
        }
        commands.forEach {
            builder.append(it.getLabel())
        }
        if (parent != null) {
            builder.append("}")
        }
        return builder.toString()
    }

    /**
     * Same concatenation as getLabel, without the braces.
     */
    fun getExpression(): String {
        val builder = StringBuffer()
        commands.forEach { builder.append(it.getLabel()) }
        return builder.toString()
    }

    /**
     * Only nested groups get an outline: outlinePaint when this is the focused parent's current
     * slot, none when that slot's current child is a composite, and the light outline otherwise.
     */
    private fun drawBackground(
        canvas: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        val parentRef = parent ?: return
        val outlinePaint = if (parentRef.isFocused && parentRef.currentChild == this) {
            if (current is CompositeCommand) {
                return
            }
            FormulaCommandFactory.outlinePaint
        } else {
            FormulaCommandFactory.lightOutlinePaint
        }
        // Indexed assignment calls RectF.set(left, top, right, bottom).
        backgroundRect[left, top, right] = bottom
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, outlinePaint)
    }

    /**
     * An empty group is editable; otherwise only when current is the last child and is itself
     * editable. Expects current to be set whenever children exist.
     */
    override fun isEditable(): Boolean {
        if (commands.isEmpty())
            return true
        val index = commands.indexOf(current!!)
        return if (index != commands.size - 1) {
            false
        } else {
            commands[index].isEditable()
        }
    }

    /**
     * True for an empty group or with no current child; otherwise only when current is the first
     * child and reports isSelected.
     */
    override fun isSelected(): Boolean {
        if (commands.isEmpty())
            return true
        if(current!=null){
            val index = commands.indexOf(current!!)
            return if (index == 0 && commands[index].isSelected()) {
                true
            } else
                false
        }else{
            return true
        }
    }

    /**
     * A child whose absolute bounds contain the point becomes current and receives the move; if
     * several contain it, the last one wins. Composite children that are not hit lose focus.
     */
    override fun onMoved(x: Float, y: Float) {
        var contains = false
        commands.forEach {
            if (it.bounds.absoluteBounds().contains(x, y)) {
                current = it
                it.onMoved(x, y)
                contains = true
            } else {
                if (it is CompositeCommand) {
                    it.isFocused = false
                }
            }
        }
        if (contains) {
            return
        }
        // No item was hit: pick the visible item whose centre is closest
        var minDistance = Float.MAX_VALUE
        var bestMatch: BaseItem? = null
        commands.forEach {
            if (!it.isVisible)
                return@forEach
            val rect = it.bounds.absoluteBounds()
            // Squared distance from the centre to the point, with both differences truncated to
            // whole pixels; for example, centre (100, 40) and point (90, 43) give 10² + (−3)² =
            // 109.
            val itX = ((rect.left + rect.right) / 2 - x).toInt()
            val itY = (((rect.top + rect.bottom) / 2 - y).toInt()).toFloat()
            val distance = itX * itX + itY * itY
            if (distance < minDistance) {
                minDistance = distance
                bestMatch = it
            }
        }
        if (bestMatch != null) {
            current = bestMatch
            bestMatch!!.onMoved(x, y)
        }
    }

    companion object
}
