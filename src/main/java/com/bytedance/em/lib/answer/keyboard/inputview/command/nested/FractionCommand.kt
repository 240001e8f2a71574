/*
 * Builds a stacked fraction in the answer input view. A bar item sits at child 0, followed by
 * numerator and denominator groups, with an extra leading group in front when the keycode is 1009.
 * Every index lookup for the leading group, numerator and denominator shifts by one depending on
 * that keycode, so all of them must agree on the same child order. Scaling recomputes the spacing
 * fields and then relays out. Layout measures the children, stacks numerator, bar and denominator
 * centred on one bar width, and getLabel emits the matching LaTeX.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Color
import android.graphics.Paint
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.dip2px
import com.bytedance.em.lib.answer.keyboard.inputview.dipToPxFromInt

class FractionCommand constructor(
    viewAnswer: AnswerInputView,
    private val keycode: Int,
    depthLevel: Int,
    private val textSize: Float
) : CompositeCommand(viewAnswer, depthLevel) {  // 间距配置

    /**
     * Bar thickness before scaling; spacing is this value times the current scale and becomes the
     * bar height.
     */
    private val baseSpacing = viewAnswer.context.dip2px(1.5f)

    private var spacing = baseSpacing

    private val smallSpacing = viewAnswer.context.dipToPxFromInt(1)
    private val largeSpacing = viewAnswer.context.dipToPxFromInt(2)
    private val gap = viewAnswer.context.dipToPxFromInt(1)
    /**
     * Horizontal padding on each side of the fraction, recomputed from textSize in applyScale and
     * zero until then.
     */
    private var leadingSpace = 0f

    private val highlightPaint = Paint().apply {
        color = Color.parseColor("#7F00FFFF")  // 半透明青色
    }

    /**
     * Child order is [bar, leading?, numerator, denominator], giving four children for keycode
     * 1009 and three otherwise.
     */
    init {
        children.add(CommandSpacer(viewAnswer))
        // 初始化子命令组
        if (updateFocus()) {
            children.add(CommandGroup(viewAnswer, this))
        }
        children.add(CommandGroup(viewAnswer, this))
        children.add(CommandGroup(viewAnswer, this))
        // Must run before the first updateLayout so that spacing and leadingSpace hold scaled
        // values during measurement.
        applyScale(scale)
        enterFromLeft()
        updateLayout()
    }

    fun setNumeratorText(text: String): FractionCommand {
        // Sends text to the numerator group, which is child 2 with the leading group and child 1
        // without it, and returns this for chaining.
        collapseChildren().inputText(text)
        return this
    }

    fun setDenominatorText(text: String): FractionCommand {
        denominatorContainer.inputText(text)
        return this
    }

    private fun updateFocus(): Boolean {
        return keycode == 1009
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        applyScale(scale)
        updateLayout()
    }

    private fun applyScale(scale: Float) {
        spacing = baseSpacing * scale
        leadingSpace = horizontalGap(textSize)
    }

    override fun createDefaultBounds(): Bounds {
        val current = currentChild ?: return Bounds()
        // When focus is on the bar item, the whole content area is the default bounds; otherwise
        // the focused child supplies its own.
        return if (current == children[0]) contentBounds else current.createDefaultBounds()
    }

    override fun isEditable(): Boolean {
        val current = currentChild ?: return false
        val index = children.indexOf(current)
        // Only the last child, the denominator, can make this report editable, and only when that
        // child itself is editable.
        return index == children.size - 1 && children[index].isEditable()
    }

    override fun isSelected(): Boolean {
        val current = currentChild ?: return false
        val index = children.indexOf(current)
        // An index of -1 (current child not in the list) or 0 counts as selected; index 1 defers
        // to that child, which is the leading group for keycode 1009 and the numerator otherwise.
        return index <= 0 || (index == 1 && children[index].isSelected())
    }

    override fun updateLayout() {
        // 1. 更新所有子项基本测量
        children.forEach { it.updateLayout() }
        val previous = findPreviousSelectable()

        // 2. 获取分子分母组件
        val numerator = collapseChildren()
        val numeratorBounds = numerator.bounds

        val denominator = denominatorContainer
        val denominatorBounds = denominator.bounds

        val bar = children[0]

        // 3. 计算尺寸参数
        val maxWidth = maxOf(numeratorBounds.width, denominatorBounds.width)
        // Example: numerator width 30, denominator width 20 and largeSpacing 4 px give a bar 38 px
        // wide, and both rows are centred on it.
        val barWidth = maxWidth + 2 * largeSpacing

        // 4. 设置主容器尺寸
        bounds.width = 2 * leadingSpace + barWidth

        if (updateFocus() && previous != null) {
            // The leading group sits to the left of the fraction, so the total width grows by its
            // width plus gap.
            bounds.width += previous.bounds.width + gap
        }
        val contentHeight = numeratorBounds.height + spacing +
                denominatorBounds.height + 2 * smallSpacing
        // 5. 基础位置计算
        val numeratorDelta =
            if (numeratorBounds.height > denominatorBounds.width) (numeratorBounds.height - denominatorBounds.height) / 2f
            else -(denominatorBounds.height - numeratorBounds.height) / 2f
        // Merges the fraction column with the leading group (height and offset 0 when absent) onto
        // one baseline; the result sets this command's height and offset.
        val (heightItem, maxOffset) = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(contentHeight, numeratorDelta),
            MeasureItem(previous?.bounds?.height ?: 0f, previous?.offset ?: 0f),
        )
        bounds.height = heightItem
        offset = maxOffset
        // 垂直居中调整
        var fractLeft = leadingSpace
        if (updateFocus() && previous != null) {
            // Aligns the leading group to the shared baseline, then moves the fraction's left edge
            // past it.
            previous.setPosition2(fractLeft, (bounds.height - previous.bounds.height) / 2 + offset - previous.offset)
            fractLeft += previous.bounds.width + gap
        }
        numerator.setPosition2(
            x = (barWidth - numeratorBounds.width) / 2 + fractLeft,
            y = (bounds.height - contentHeight) / 2 + offset - numeratorDelta
        )

        // The bar's y reads numeratorBounds.y, so this block has to follow the numerator's
        // setPosition2 call.
        bar.apply {
            bounds.x = fractLeft
            bounds.y = numeratorBounds.y + numeratorBounds.height + smallSpacing
            bounds.width = barWidth
            bounds.height = spacing
        }

        // The denominator hangs below the bar, so it must come after the bar's bounds are set.
        denominator.setPosition2(
            x = fractLeft + (barWidth - denominatorBounds.width) / 2,
            y = bar.bounds.y + bar.bounds.height + smallSpacing
        )
    }

    private fun findPreviousSelectable(): CommandGroup? {
        return if (updateFocus())
            children[1] as CommandGroup
        else null
    }

    private fun collapseChildren(): CommandGroup {
        // The numerator is child 2 with keycode 1009 and child 1 otherwise; the denominator
        // accessor below is always one index further.
        return children[if (updateFocus()) 2 else 1] as CommandGroup
    }

    private val denominatorContainer: CommandGroup
        get() {
            return children[if (updateFocus()) 3 else 2] as CommandGroup
        }
    override fun getLabel(): String {
            return if (updateFocus()) {
                val previous = children[1] as CommandGroup
                // The leading group's expression is followed directly by \frac and the numerator
                // and denominator labels; no braces are added here around the two labels.
                previous.getExpression() + "\\frac" + children[2].getLabel() + children[3].getLabel()
            } else {
                "\\frac" + children[1].getLabel() + children[2].getLabel()
            }
        }
    override fun isClickable(): Boolean {
            return false
        }
}
