/*
 * Builds a logarithm node for the answer input view from four children: a blank slot, the fixed
 * "log" text, a small base group and an argument group, which getLabel joins into a \log_ LaTeX
 * string. Construction adds the children, sizes them from the parent text size and scale, lays
 * them out, and for some key codes prefills the base. The typed getters read children by position,
 * so they only work after init has added all four. A scale change resizes the children and reruns
 * updateLayout, which measures the three visible parts and places them left to right on a shared
 * baseline.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.TextItem

class LogCommand(
    answerView: AnswerInputView,
    private val keycode: Int,
    depthLevel: Int,
    private val parentTextSize: Float
) : CompositeCommand(
    answerView,
    depthLevel
) {
    /**
     * Each getter casts by a fixed index, so the order of the children.add calls in init must
     * match these indexes.
     */
    private val updateFocus
        get() = children[1] as TextItem
    private val collapseChildren
        get() = children[2] as CommandGroup
    private val findPreviousSelectable
        get() = children[3] as CommandGroup

    private val padding: Float = DimensionUtils.dipToPx(answerView.context, 4)
    /**
     * Four margins; updateLayout uses this to pull the base back up from a drop of half its
     * height.
     */
    private val spacing = getMargin() * 4

    init {
        isFocused = true
        children.add(BlankItem())
        children.add(TextItem("log", answerView))
        val collapseChildren = CommandGroup(answerView, this, containerSize = CommandContainerSize.MINI)
        children.add(collapseChildren)
        children.add(CommandGroup(answerView, this, true))

        // Sizing has to come before updateLayout, which measures the children at the sizes set
        // here.
        scaleChildren(scale)
        currentChild = collapseChildren
        updateLayout()

        // Keys with a preset base fill it in and move the cursor to the argument
        when (keycode) {
            1016 -> {
                collapseChildren.inputText("2")
                currentChild = children[3]
            }

            1017 -> {
                collapseChildren.inputText("10")
                currentChild = children[3]
            }
        }
    }

    private fun scaleChildren(scale: Float) {
        // The base uses verticalGap while the log text and argument use horizontalGap, and here
        // the scale is multiplied straight into each text size.
        updateFocus.setTextSize(horizontalGap(parentTextSize) * scale)
        collapseChildren.setTextSize(verticalGap(parentTextSize) * scale)
        findPreviousSelectable.setTextSize(horizontalGap(parentTextSize) * scale)
    }

    /**
     * The base label goes right after the underscore and the argument label follows it directly,
     * so labels "2" and "x" give \log_2x.
     */
    override fun getLabel(): String {
        return "\\log_" + children[2].getLabel() + children[3].getLabel()
    }

    override fun isClickable(): Boolean {
        return false
    }

    /**
     * Focus on the leading blank slot returns the whole content bounds, any other focus defers to
     * that child, and no focus gives an empty Bounds.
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
        // The three visible children lay themselves out first so the heights and offsets read
        // below are current; the leading blank is skipped.
        children.takeLast(3).forEach {
            it.updateLayout()
        }

        val logHeight = updateFocus.bounds.height
        val collapseHeight = collapseChildren.bounds.height
        val exponentHeight = findPreviousSelectable.bounds.height

        val logOffset = updateFocus.offset
        // Minus half the base height plus spacing drops the base below the centred line: a base 20
        // high with spacing 8 gets -2, so its y grows by 2.
        val collapseOffset = -collapseChildren.bounds.height / 2 + spacing
        val exponentOffset = findPreviousSelectable.offset

        // MeasureHelper combines the three heights and baseline offsets into this node's total
        // height and shared baseline offset.
        val measureInfo = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(logHeight, logOffset),
            MeasureItem(collapseHeight, collapseOffset),
            MeasureItem(exponentHeight, exponentOffset)
        )

        bounds.height = measureInfo.totalHeight
        offset = measureInfo.baselineOffset

        val logBounds = updateFocus.bounds
        // Each part is centred vertically, then shifted by the shared offset less its own, so all
        // three sit on one baseline.
        logBounds.y = ((bounds.height - logBounds.height) / 2) + offset - logOffset
        logBounds.x = getMargin()

        val x = logBounds.x + logBounds.width
        collapseChildren.setPosition2(x, ((bounds.height - collapseHeight) / 2) + offset - collapseOffset)

        val x2 = collapseChildren.bounds.x + collapseChildren.bounds.width
        findPreviousSelectable.setPosition2(x2, ((bounds.height - exponentHeight) / 2) + offset - exponentOffset)

        // Width runs to the argument's right edge plus a trailing margin, matching the leading
        // margin set on the log text.
        bounds.width = x2 + findPreviousSelectable.bounds.width + getMargin()
    }
}
