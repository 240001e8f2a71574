/*
 * Builds a power node from a blank slot, a base group and a smaller exponent group, labelled as
 * base^exponent. Both groups get unscaled text sizes and take the factor as their scale, and focus
 * starts on the base. For some key codes init prefills the exponent after the first layout, while
 * the cursor stays on the base. updateLayout measures both groups against a shared baseline and
 * raises the exponent by half its own height beside the base.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Color
import android.graphics.Paint
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem

class SuperscriptCommand(
    answerView: AnswerInputView,
    private val keycode: Int,
    depthLevel: Int,
    private val parentTextSize: Float
) : CompositeCommand(
    answerView,
    depthLevel
) {
    private val padding: Float = DimensionUtils.dipToPx(answerView.context, 9)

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
        children.add(CommandGroup(answerView, this, true))
        children.add(CommandGroup(answerView, this, containerSize = CommandContainerSize.MINI))

        scaleChildren(scale)
        // Focus goes to the base, and the exponent prefill below leaves it there.
        currentChild = children[1]
        updateLayout()

        // Keys with a preset exponent fill it in
        when (keycode) {
            1002 -> {
                collapseChildren.inputText("2")
            }

            1008 -> {
                collapseChildren.inputText("3")
            }
        }
    }

    private fun scaleChildren(scale: Float) {
        // The base keeps horizontalGap of the parent size unscaled, and the group's own scale
        // carries the factor.
        updateFocus.apply {
            setTextSize(horizontalGap(parentTextSize))
            this.scale = scale
        }

        collapseChildren.apply {
            // Like the base, the exponent gets the unscaled size; the group scale applies the factor.
            setTextSize(verticalGap(parentTextSize))
            this.scale = scale
        }
    }

    override fun getLabel(): String {
        return "${children[1].getLabel()}^${children[2].getLabel()}"
    }

    /**
     * Only the exponent, the last child, can report editable, and only while it is also the focus.
     */
    override fun isEditable(): Boolean {
        return currentChild?.let {
            val index = children.indexOf(currentChild!!)
            index == children.size - 1 && children[index].isEditable()
        } ?: false
    }

    /**
     * Selected when the blank slot is focused, when the focus is missing from children (index -1),
     * or when the focused base reports selected.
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

    /**
     * Blank-slot focus gives the content bounds; otherwise the focused child's bounds are used, or
     * an empty Bounds when nothing has focus.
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
        // The groups are laid out first so the heights and offsets read below are current.
        children.takeLast(2).forEach {
            it.updateLayout()
        }

        val frontValue = updateFocus.bounds
        val backValue = collapseChildren.bounds

        val frontHeight = frontValue.height
        val frontOffset = updateFocus.offset

        val exponentHeight = backValue.height
        // A positive offset of half the height lifts the exponent: one 16 high gets 8, so its y
        // sits 8 above where a baseline-centred group would be.
        val exponentOffset = backValue.height / 2

        // MeasureHelper turns the two heights and offsets into the total height and the baseline
        // offset used for both placements.
        val measureInfo = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(frontHeight, frontOffset),
            MeasureItem(exponentHeight, exponentOffset)
        )
        bounds.height = measureInfo.totalHeight
        offset = measureInfo.baselineOffset

        // The y centres the base, then shifts it by the shared offset less its own so its baseline
        // matches the node's.
        updateFocus.setPosition2(
            getMargin(),
            ((bounds.height - frontHeight) / 2) + offset - frontOffset
        )

        // The exponent starts one margin past the right edge of the base.
        collapseChildren.setPosition2(
            frontValue.x + frontValue.width + getMargin(),
            ((bounds.height - exponentHeight) / 2) + offset - exponentOffset
        )

        // Three margins pad the left side, the gap between the parts and the right side.
        bounds.width = updateFocus.bounds.width + collapseChildren.bounds.width + getMargin() * 3
    }
}
