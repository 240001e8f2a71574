/*
 * Builds a function-style entry from two parts placed side by side, chosen by type. Children are
 * [blank, first, second]. Type 1 puts text first and a bracketed group second, type 2 reverses
 * them, and any other type uses two groups with brackets only on the second. The constructor picks
 * the focused part, sets text sizes and lays out, and a scale change repeats the last two steps.
 * Layout aligns the two parts on a common baseline from left to right, and getLabel turns the
 * keycode into LaTeX.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.TextItem

class FunctionCommand(
    answerView: AnswerInputView,
    depthLevel: Int,
    private val keycode: Int,
    private val text: String,
    private val parentTextSize: Float,
    private val type: Int
) : CompositeCommand(answerView, depthLevel) {
    private val answerView = answerView
    // children组件引用
    private val firstChild: BaseItem
    private val secondChild: BaseItem

    init {
        isFocused = true
        // Child 0 is a blank placeholder; layout, scaling and labels only use children 1 and 2.
        children.add(BlankItem())
        // 初始化输入组件
        when (type) {
            1 -> {
                firstChild = TextItem(text, answerView)
                secondChild = CommandGroup(answerView, this, showParens = true)
                // Initial focus goes to the part that is an input group; when both parts are
                // groups it goes to the first.
                currentChild = secondChild
            }
            2 -> {
                firstChild = CommandGroup(answerView, this, showParens = true)
                secondChild = TextItem(text, answerView)
                currentChild = firstChild
            }
            else -> {
                firstChild = CommandGroup(answerView, this, showParens = false)
                secondChild = CommandGroup(answerView, this, showParens = true)
                currentChild = firstChild
            }
        }

        children.add(firstChild)
        children.add(secondChild)

        applyScale(scale)
        updateLayout()
    }

    fun setChildText(text: String): FunctionCommand {
        // Writes only when the second part is a group (type 1 or other types); with type 2 the
        // call just returns this.
        val child = secondChild
        if (child is CommandGroup) {
            child.inputText(text)
        }
        return this
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        applyScale(scale)
        updateLayout()
    }

    private fun applyScale(scale: Float) {
        // Both parts get the same size derived from the parent text size, so name and argument
        // scale together.
        children.takeLast(2).forEach { item ->
            when (item) {
                is CommandGroup -> item.setTextSize(horizontalGap(parentTextSize) * scale)
                is TextItem -> item.setTextSize(horizontalGap(parentTextSize) * scale)
            }
        }
    }

    override fun createDefaultBounds(): Bounds {
        val current = currentChild ?: return Bounds()
        return if (current == children[0]) contentBounds else current.createDefaultBounds()
    }

    override fun updateLayout() {
        // The blank child is skipped; only the two parts are measured before their bounds are
        // read.
        children.takeLast(2).forEach { it.updateLayout() }

        val functionName = children[1]
        val functionParameter = children[2]

        val functionNameBounds = functionName.bounds
        val functionParameterBounds = functionParameter.bounds
        val functionNameHeight = functionNameBounds.height
        val functionParameterHeight = functionParameterBounds.height
        val functionNameOffset = functionName.offset
        val functionParameterOffset = functionParameter.offset

        val (heightItem, maxOffset) = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(functionNameHeight, functionNameOffset),
            MeasureItem(functionParameterHeight, functionParameterOffset),
        )
        bounds.height = heightItem
        offset = maxOffset
        // Three margins: left of the name, between the parts, and right of the parameter.
        bounds.width = functionNameBounds.width + functionParameterBounds.width + 3 * getMargin()

        // 直接设置Bounds位置
        // name 左
        if (functionName is CommandGroup){
            // A group is moved with setPosition2, while a plain item only has its bounds fields
            // set. Example for y: height 40, offset 5, part height 30 and part offset 2 give 5 + 5
            // - 2 = 8.
            functionName.setPosition2(
                x = getMargin(),
                y = (bounds.height - functionNameHeight) / 2 + offset - functionNameOffset
            )
        }else {
            functionName.bounds.apply {
                x = getMargin()
                y = (bounds.height - functionNameHeight) / 2 + offset - functionNameOffset
            }
        }

        // parameter 右
        if (functionParameter is CommandGroup){
            // Reads the name's x and width after it was placed above, so the name must be
            // positioned first.
            functionParameter.setPosition2(
                x = functionNameBounds.x + functionNameBounds.width + getMargin(),
                y = (bounds.height - functionParameterHeight) / 2 + offset - functionParameterOffset
            )
        }else{
            functionParameter.bounds.apply {
                x = functionNameBounds.x + functionNameBounds.width + getMargin()
                y = (bounds.height - functionParameterHeight) / 2 + offset - functionParameterOffset
            }
        }
    }

    override fun getLabel(): String {
            // Keycode 1012 casts the first part to a group and uses its expression as the name;
            // 1013 and 1014 ignore the first part and emit fixed names; any other keycode not
            // listed yields an empty string.
            return when (keycode) {
                1012 -> {
                    val first = firstChild as CommandGroup
                    first.getExpression() + "\\left.\\left(" + secondChild.getLabel() + "\\right)\\right."
                }
                1013 -> "g\\left.\\left(" + secondChild.getLabel() + "\\right)\\right."
                1014 -> "f\\left.\\left(" + secondChild.getLabel() + "\\right)\\right."
                // Example: text "sin" with second label "x" gives \sin followed directly by x.
                1018, 1019, 1020, 1021, 1022, 1023 -> "\\" + text + secondChild.getLabel()
                // Uses the first part's label as the base and the text as the exponent, with no
                // braces added around the text.
                1003, 1004 -> firstChild.getLabel() + "^" + text
                else -> ""
            }
        }

    override fun isClickable(): Boolean = false
}
