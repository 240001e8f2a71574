/*
 * Builds a subscript node from a blank slot, a base group and a subscript group, labelled as
 * base_sub. Both groups get an unscaled text size, horizontalGap for the base and verticalGap for
 * the subscript, and carry the factor in their own scale. Focus starts on the base. updateLayout
 * lays out the groups, then sets the subscript low and to the right so it overlaps the bottom of
 * the base by a third of its own height.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Color
import android.graphics.Paint
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem

class SubscriptCommand(
    answerView: AnswerInputView,
    depthLevel: Int,
    private val parentTextSize: Float
) : CompositeCommand(
    answerView,
    depthLevel
) {
    private val paint: Paint = Paint().apply {
        color = Color.parseColor("#7FFF00FF")
    }

    private val updateFocus
        get() = children[1] as CommandGroup
    private val collapseChildren
        get() = children[2] as CommandGroup

    init {
        isFocused = true
        children.add(BlankItem())
        children.add(CommandGroup(answerView, this))
        children.add(CommandGroup(answerView, this))

        scaleChildren(scale)
        currentChild = children[1]
        updateLayout()
    }

    private fun scaleChildren(scale: Float) {
        updateFocus.apply {
            // The base keeps the unscaled size and takes scale through its own property. The
            // subscript does the same.
            setTextSize(horizontalGap(parentTextSize))
            this.scale = scale
        }

        collapseChildren.apply {
            setTextSize(verticalGap(parentTextSize))
            this.scale = scale
        }
    }

    override fun getLabel(): String {
        return "${children[1].getLabel()}_${children[2].getLabel()}"
    }

    /**
     * True only when the focus is the subscript group, the last child, and that group reports
     * itself editable.
     */
    override fun isEditable(): Boolean {
        return currentChild?.let {
            val index = children.indexOf(currentChild!!)
            index == children.size - 1 && children[index].isEditable()
        } ?: false
    }

    /**
     * True when the focus is the blank slot, is not found in children (indexOf gives -1), or is
     * the base group and that group reports selected.
     */
    override fun isSelected(): Boolean {
        return currentChild?.let {
            val index = children.indexOf(currentChild!!)
            index <= 0 || (index == 1 && children[index].isSelected())
        } ?: false
    }

    override fun isClickable(): Boolean {
        return false
    }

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
        children.takeLast(2).forEach {
            it.updateLayout()
        }

        val frontValue = children[1].bounds
        val backValue = children[2].bounds
        // This reduces to minus a third of the subscript height, which lowers this node's baseline
        // offset below the base's own.
        val exponentOffset = -(backValue.height / 3f) * 2 / 2

        offset = children[1].offset + exponentOffset
        // Three margins: before the base, between the two parts and after the subscript.
        bounds.width = frontValue.width + backValue.width + getMargin() * 3
        // Only two thirds of the subscript add to the height because its top third overlaps the
        // base. With base 30, subscript 18 and margin 2: height 44, base y 1 (spanning 1 to 31),
        // subscript y 25 (spanning 25 to 43), an overlap of 6.
        bounds.height = frontValue.height + (backValue.height / 3f) * 2 + getMargin()

        frontValue.y = bounds.height - (backValue.height / 3f) * 2 - getMargin() / 2 - frontValue.height
        frontValue.x = getMargin()
        backValue.x = frontValue.x + frontValue.width + getMargin()
        backValue.y = bounds.height - backValue.height - getMargin() / 2
    }
}
