/*
 * Base for formula items that keep an ordered list of children and send editing, cursor movement
 * and touch through whichever child is current. Focus lives in isFocused and currentChild:
 * entering picks the first or last CommandGroup child, and isLocked and isDraggable step the
 * cursor backward or forward, letting a CommandGroup move inside itself before moving on, and
 * return false once the cursor leaves the container. Text and formula input reach only a current
 * CommandGroup, and updateLayout runs afterwards. The first child is the anchor: while it is
 * current the container counts as selected and draw highlights it.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Canvas
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaType
import com.bytedance.em.lib.answer.keyboard.inputview.FormulaCommandFactory
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem

/**
 * 表示包含多个子项的公式项
 */
abstract class CompositeCommand(
    /**
     * 公式输入框
     */
    private val viewAnswer: AnswerInputView,
    /**
     * 输入框深度，取决于公式嵌套深度
     */
    private val depthLevel: Int
) : BaseItem() {
    /**
     * Spacing is converted from sp/dp once, at construction; horizontalGap and verticalGap
     * multiply it by the current scale.
     */
    private val xSpacing = DimensionUtils.spToPx(viewAnswer.context, 24).toFloat()
    private val ySpacing = DimensionUtils.spToPx(viewAnswer.context, 14).toFloat()
    private val margin = DimensionUtils.dipToPx(viewAnswer.context, 2).toFloat()

    fun getDepthLevel() = depthLevel
    protected fun getMargin() = margin
    /**
     * 标记容器是否有焦点
     */
    var isFocused = false
        set(value) {
            // Assigning focus also re-syncs the nested groups, and losing focus while on the
            // anchor clears currentChild (see updateFocus).
            field = value
            updateFocus()
        }
    /**
     * 子项集合
     */
    val children = mutableListOf<BaseItem>()
    /**
     * 父节点
     */
    var parent: CompositeCommand? = null
    /**
     * 当前选中的子项，用来沿着 children 的上或下一个进行遍历
     */
    var currentChild: BaseItem? = null

    /*---------------公式编辑通用接口----------------*/
    /**
     * 从外部输入公式
     * @param formulaType 输入的公式类型
     * @return 输入之后的公式项
     */
    open fun addFormula(formulaType: FormulaType): CompositeCommand? {
        // Returns null without changing anything when the current child is not a
        // CommandGroup.
        if (currentChild !is CommandGroup) return null
        // The group returns the resulting item, or null, and that value is passed back unchanged
        // after relayout.
        val result = (currentChild as CommandGroup).inputFormula(formulaType)
        updateLayout()
        return result
    }

    /**
     * 输入字符
     *
     * @param text 输入的字符，
     * @return 是否成功输入了字符
     */
    fun inputText(text: String): Boolean {
        // A single space counts as handled but reaches no child and causes no relayout.
        if (text == " ") return true

        // Only a current CommandGroup takes text; with the cursor on another kind of child, such
        // as the anchor, or on nothing, false is returned.
        if (currentChild is CommandGroup) {
            (currentChild as CommandGroup).inputText(text)
            updateLayout()
            return true
        }
        return false
    }

    /**
     * Places the cursor at the start of the first CommandGroup child; if there is none,
     * currentChild keeps its previous value.
     */
    fun enterFromLeft() {
        isFocused = true
        for (item in children) {
            if (item is CommandGroup) {
                currentChild = item
                item.focusFirst()
                break
            }
        }
    }

    /**
     * Mirror of enterFromLeft: the cursor goes to the end of the last CommandGroup child.
     */
    fun enterFromRight() {
        isFocused = true
        for (item in children.reversed()) {
            if (item is CommandGroup) {
                currentChild = item
                item.focusLast()
                break
            }
        }
    }

    /**
     * Puts the cursor on the anchor; an empty container is left untouched.
     */
    open fun resetToFirst() {
        if (children.isEmpty()) return
        currentChild = children[0]
        isFocused = true
    }

    /**
     * An empty container is never at its first child.
     */
    fun isAtFirst(): Boolean {
        if (children.isEmpty()) return false
        return currentChild == children[0]
    }

    /**
     * With no current child the cursor starts from the last child. On the anchor, onPress receives
     * this container. Otherwise the current child handles the press first; if it declines, it is
     * unfocused and the cursor moves to the nearest visible earlier child, which is focused and
     * told onHide. With none left, currentChild is cleared and false hands the press to the
     * caller.
     */
    override fun isPressed(): Boolean {
        if (currentChild == null) {
            currentChild = children.last()
        }
        when {
            currentChild == children.first() -> {
                onPress?.invoke(this)
                return true
            }
            currentChild!!.isPressed() -> {
                updateLayout()
                return true
            }
            else -> {
                (currentChild as? CompositeCommand)?.isFocused = false
                val item = findPreviousSelectable()
                if (item != null) {
                    currentChild = item
                    (item as? CompositeCommand)?.isFocused = true
                    item.onHide()
                    return true
                }
                currentChild = null
                return false
            }
        }
    }

    /**
     * Each CommandGroup child refreshes its focus state; when focus is lost on the anchor,
     * dropping currentChild also removes the highlight in draw.
     */
    private fun updateFocus() {
        for (item in children) {
            if (item is CommandGroup) {
                item.updateChildrenFocus()
            }
        }
        if (!isFocused && isAtFirst()) {
            currentChild = null
        }
    }

    /**
     * If 24sp converts to 48px, a scale of 0.5 gives a gap of 24px.
     */
    protected fun horizontalGap(textSize: Float): Float {
        return xSpacing * scale
    }

    protected fun verticalGap(textSize: Float): Float {
        return ySpacing * scale
    }

    /**
     * Scans leftward from the current child, skipping hidden children; the caller must ensure
     * currentChild is non-null.
     */
    private fun findPreviousSelectable(): BaseItem? {
        var i = children.indexOf(currentChild!!) - 1
        if (i < 0) return null
        while (i >= 0) {
            if (children[i].isVisible) {
                return children[i]
            }
            --i
        }
        return null
    }

    /**
     * True only for a non-empty container whose children are all focusable.
     */
    override fun isFocusable(): Boolean {
        if (children.isEmpty()) return false
        for (i in children.indices) {
            if (!children[i].isFocusable()) {
                return false
            }
        }
        return true
    }

    /**
     * True only when the cursor is on the last child and that child is editable.
     */
    override fun isEditable(): Boolean = if (currentChild == null) false else children.indexOf(currentChild).let {
            it == children.size - 1 && children[it].isEditable()
        }

    /**
     * True only when the cursor is on the anchor and the anchor reports itself selected.
     */
    override fun isSelected(): Boolean = if (currentChild == null) false else children.indexOf(currentChild).let {
            it == 0 && children[it].isSelected()
        }

    /**
     * Showing places the cursor at the container's start; onHide below places it at the end.
     */
    override fun onShow() {
        super.onShow()
        enterFromLeft()
    }

    override fun onHide() {
        super.onHide()
        enterFromRight()
    }

    /**
     * Moves the cursor to the end of the last group, then lets the view advance to the right.
     */
    fun exitContainer() {
        onHide()
        viewAnswer.moveRight()
    }

    /**
     * Steps the cursor one position backward; true means it stayed inside this container. From the
     * anchor it re-enters at the end. From a non-group child it goes to the previous child: a
     * group gets focusLast, any other non-blank child recurses, and a BlankItem or no previous
     * child returns false.
     */
    override fun isLocked(): Boolean {
            if (isAtFirst()) {
                enterFromRight()
                return true
            }
            if (currentChild == null) {
                enterFromLeft()
            }
            if (currentChild !is CommandGroup) {
                val item = DimensionUtils.previous(children, currentChild)
                if (item != null) {
                    if (item !is BlankItem) {
                        currentChild = item
                        if (item is CommandGroup) {
                            item.focusLast()
                            return true
                        } else {
                            return isLocked()
                        }
                    } else {
                        return false
                    }
                } else {
                    return false
                }
            }
            if ((currentChild as CommandGroup).isLocked()) {
                return true
            }
            // The check index > 0 excludes the anchor. With children [anchor, g1, g2] and g2
            // current, the cursor moves to g1 at index 1; with g1 current, index is 0, so the
            // container collapses and returns false.
            val index = children.indexOf(currentChild) - 1
            if (index > 0) {
                currentChild = children[index]
                if (currentChild != null && currentChild?.isVisible == false) {
                    return isLocked()
                }
                currentChild?.onHide()
                return true
            }
            // Leaving the container unfocuses it and its nested groups and clears the cursor.
            collapseChildren()
            currentChild = null
            return false
        }

    /**
     * Forward counterpart of isLocked. From the anchor the container is exited. With no cursor it
     * enters from the right. Non-group children are stepped over with DimensionUtils.next, and a
     * group gets the first chance to move within itself.
     */
    override fun isDraggable(): Boolean {
            if (isAtFirst()) {
                exitContainer()
                return true
            }
            if (currentChild == null) {
                enterFromRight()
            }
            if (currentChild !is CommandGroup) {
                val item = DimensionUtils.next(children, currentChild)
                if (item == null) {
                    collapseChildren()
                    currentChild = null
                    return false
                }
                currentChild = item
                if (item is CommandGroup) {
                    item.focusFirst()
                    return true
                } else {
                    return isDraggable()
                }
            }
            if ((currentChild as CommandGroup).isDraggable()) {
                return true
            }
            // Landing on a hidden next child recurses; if that fails, focus is collapsed and the
            // cursor cleared here before false is returned.
            val index = children.indexOf(currentChild) + 1
            if (index < children.size) {
                currentChild = children[index]
                if (currentChild != null && !currentChild!!.isVisible) {
                    val result = isDraggable()
                    if (!result) {
                        collapseChildren()
                        currentChild = null
                    }
                    return result
                }
                currentChild?.onShow()
                return true
            }
            collapseChildren()
            currentChild = null
            return false
        }

    /**
     * isFocused is cleared before the loop, so updateFocus runs first and drops currentChild if
     * the anchor was current.
     */
    private fun collapseChildren() {
        isFocused = false
        if (children.isEmpty()) return
        for (item in children) {
            if (item is CommandGroup) {
                item.unfocusNested()
            }
        }
    }

    /**
     * The visible, non-anchor child under the point becomes current and receives the move; if
     * several contain the point, the last one stays current, and groups that miss are unfocused.
     * With no hit, the child whose centre is nearest wins, using offsets truncated to whole
     * pixels. For a touch at (0,0), centres at (10,0) and (0,30) give squared distances 100 and
     * 900, so the first child is chosen.
     */
    override fun onMoved(absoluteX: Float, absoluteY: Float) {
        isFocused = true
        var hadChecked = false
        for (i in children) {
            if (!i.isVisible || i.isAnchor()) {
                continue
            }
            if (i.bounds.absoluteBounds().contains(absoluteX, absoluteY)) {
                currentChild = i
                i.onMoved(absoluteX, absoluteY)
                hadChecked = true
                continue
            }
            if (i is CommandGroup) {
                i.unfocusNested()
            }
        }
        if (hadChecked) return
        var target: BaseItem? = null
        var minDistance = Float.MAX_VALUE
        for (i in children) {
            if (!i.isVisible || i.isAnchor()) {
                continue
            }
            val bounds = i.bounds.absoluteBounds()
            val xPos = ((bounds.left + bounds.right) / 2f - absoluteX).toInt()
            val yPos = ((bounds.top + bounds.bottom) / 2f - absoluteY).toInt().toFloat()
            val distance = xPos * xPos + yPos * yPos
            if (distance < minDistance) {
                minDistance = distance
                target = i
            }
        }
        if (target != null) {
            currentChild = target
            target.onMoved(absoluteX, absoluteY)
        }
    }

    /**
     * Compares with getAnchor, so it fails in the same way on an empty container.
     */
    fun BaseItem.isAnchor(): Boolean {
        return this == getAnchor()
    }

    /**
     * Subclasses may choose a different anchor; by default it is children[0], and an empty list
     * throws.
     */
    protected open fun getAnchor(): BaseItem {
        if (children.isEmpty()) {
            throw RuntimeException("无效公式：affixList为空")
        }
        return children[0]
    }

    /**
     * Children are drawn first, so the anchor highlight is filled over them across the whole
     * container bounds.
     */
    override fun draw(canvas: Canvas) {
        val bounds = bounds.absoluteBounds()
        children.forEach { it.draw(canvas) }
        if (isFocused && currentChild == getAnchor()) {
            canvas.drawRect(bounds, FormulaCommandFactory.fillPaint)
        }
    }

    /**
     * contentBounds becomes a 3-unit strip along this item's right edge at full height, with its
     * baseline taken from offset; every child is then positioned from this item's absolute
     * top-left corner.
     */
    override fun setPosition(x: Float, y: Float) {
        super.setPosition(x, y)
        val childBounds = bounds.absoluteBounds()
        contentBounds.absoluteX = x
        contentBounds.absoluteY = y
        contentBounds.baseline = offset

        contentBounds.x = bounds.x + bounds.width - 3f
        contentBounds.y = bounds.y
        contentBounds.width = 3f
        contentBounds.height = bounds.height

        children.forEach {
            it.setPosition(childBounds.left, childBounds.top)
        }
    }

    /**
     * Only the children receive the scale; subclasses recompute their own layout after calling
     * this.
     */
    override fun onScaleChanged(scale: Float) {
        children.forEach { it.scale = scale }
    }

    companion object
}
