/*
 * Wraps a single editable group in parentheses for the answer input view, labelled as \left( ...
 * \right) inside an outer \left. \right. pair. A blank slot comes first and the group second, with
 * focus starting on the group. A scale change resizes the group and reruns updateLayout, which
 * pads the group by one margin on every side.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.TextItem

class ParenthesisCommand(
    private val answerView: AnswerInputView,
    depthLevel: Int,
    private val parentTextSize: Float
) : CompositeCommand(answerView, depthLevel) {

    companion object

    private val container: CommandGroup

    init {
        isFocused = true

        children.add(BlankItem())
        container = CommandGroup(answerView, this, true)
        currentChild = container
        children.add(container)

        scaleChildren(scale)
        updateLayout()
    }

    private fun scaleChildren(scale: Float) {
        // Only the last child, the container, is sized; the blank slot is skipped.
        children.takeLast(1).forEach {
            when (it) {
                is CommandGroup -> {
                    it.setTextSize(horizontalGap(parentTextSize) * scale)
                }

                is TextItem -> {
                    it.setTextSize(horizontalGap(parentTextSize) * scale)
                }
            }
        }
    }

    override fun getLabel(): String {
        return "\\left.\\left" + "(" + container.getLabel() + "\\right" + ")\\right."
    }

    override fun isClickable(): Boolean {
        return false
    }

    /**
     * Focus on the blank slot yields the whole content bounds, any other focus defers to that
     * child, and no focus gives an empty Bounds.
     */
    override fun createDefaultBounds(): Bounds {
        return currentChild?.let {
            if (currentChild == children[0]) contentBounds else currentChild!!.createDefaultBounds()
        } ?: Bounds()
    }

    override fun onScaleChanged(value: Float) {
        super.onScaleChanged(value)

        scaleChildren(value)
        updateLayout()
    }

    override fun updateLayout() {
        children.takeLast(1).forEach {
            it.updateLayout()
        }

        // Copying the container's offset makes its baseline the node's baseline; with a container
        // 30 high and a margin of 2, the box is 34 high and the container sits at (2, 2).
        bounds.height = container.bounds.height + (getMargin() * 2)
        offset = container.offset

        bounds.width = container.bounds.width + (getMargin() * 2)
        container.setPosition2(getMargin(), getMargin())
    }
}
