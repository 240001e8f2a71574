/*
 * Builds a limit entry: a "lim" label above a subscript row of variable, arrow and target,
 * followed by a bracketed body group. Children are [blank, label, variable, arrow, target, body],
 * and getLabel reads the inputs by those indices, so the order set up in init must stay fixed.
 * Focus starts on the variable input. Layout measures the children and treats the subscript row as
 * one group. It aligns the label column with the body on a common baseline, centres the label and
 * the row on the wider of the two, and places the body to their right.
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureHelper
import com.bytedance.em.lib.answer.keyboard.inputview.MeasureItem
import com.bytedance.em.lib.answer.keyboard.inputview.command.ItemGroup
import com.bytedance.em.lib.answer.keyboard.inputview.dipToPxFromInt
import com.bytedance.em.lib.answer.keyboard.inputview.item.BlankItem
import com.bytedance.em.lib.answer.keyboard.inputview.item.TextItem
import kotlin.math.max

/**
 * 极限符号命令
 * 生成 LaTeX 语法:
 * \lim_{n\to \infty} ...
 */
class LimitCommand(
    answerView: AnswerInputView,
    private val keycode: Int,
    depthLevel: Int,
    private val parentTextSize: Float
) : CompositeCommand(answerView, depthLevel) {

    // 子组件引用定义
    private val limitLabel: TextItem
    private val variableContainer: CommandGroup
    private val arrowCommand: TextItem
    private val targetContainer: CommandGroup
    private val bodyContainer: CommandGroup

    // 常量定义
    private val basePadding = answerView.context.dipToPxFromInt(4)
    /**
     * Margin captured once at construction and used as the vertical gap between the label and the
     * subscript row.
     */
    private val spacing = getMargin()  // 使用父类定义的margin

    init {
        isFocused = true
        // Child 0 is a blank placeholder that layout skips.
        children.add(BlankItem())
        // 初始化极限标签
        limitLabel = TextItem("lim", answerView)
        children.add(limitLabel)

        // 初始化子命令组
        variableContainer = CommandGroup(answerView, this, containerSize = CommandContainerSize.MINI)
        children.add(variableContainer)

        // 初始化箭头命令
        arrowCommand = TextItem("→", answerView)
        children.add(arrowCommand)

        targetContainer = CommandGroup(answerView, this, containerSize = CommandContainerSize.MINI)
        children.add(targetContainer)

        bodyContainer = CommandGroup(answerView, this, showParens = true)
        children.add(bodyContainer)

        applyScale(scale)

        // 初始化默认焦点到变量输入框
        currentChild = children[2]
        updateLayout()
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        applyScale(scale)
        updateLayout()
    }

    private fun applyScale(scale: Float) {
        limitLabel.setTextSize(horizontalGap(parentTextSize) * scale)
        // Subscript inputs use the vertical-gap size while the label and body use the horizontal
        // one; the arrow gets half the subscript size.
        variableContainer.setTextSize(verticalGap(parentTextSize) * scale)
        arrowCommand.setTextSize(verticalGap(parentTextSize) * scale * 0.5f)  // 箭头缩小
        targetContainer.setTextSize(verticalGap(parentTextSize) * scale)
        bodyContainer.setTextSize(horizontalGap(parentTextSize) * scale)
    }

    override fun createDefaultBounds(): Bounds {
        val current = currentChild ?: return Bounds()
        return if (current == children[0]) contentBounds else current.createDefaultBounds()
    }

    override fun updateLayout() {
        // 1. 更新所有子项基本测量
        children.takeLast(5).forEach { it.updateLayout() }

        val lim = limitLabel.bounds.height
        val bodyHeight = bodyContainer.bounds.height
        val limOffset = limitLabel.offset
        val bodyOffset = bodyContainer.offset

        // The group supplies the row's height and offset for vertical placement; the horizontal
        // positions are computed by hand below.
        val limitGroup = ItemGroup().apply {
            addItem(variableContainer)
            addItem(arrowCommand)
            addItem(targetContainer)
        }.layout()

        // 下标行（变量 → 目标）的总宽度
        val limitGroupWidth = variableContainer.bounds.width + getMargin() + arrowCommand.bounds.width + getMargin() +
                targetContainer.bounds.width
        // The label and the row are centred on the wider of the two. Example: a 20 px label and a
        // 36 px row give 36, so the label is indented by 8 px and the row by 0.
        val maxLimitBoundsWidth = max(limitGroupWidth, limitLabel.bounds.width)
        // The label column's offset is raised by half of the height below the label, so that the
        // label and the body line up on one baseline.
        val (heightGroup, maxOffset) = MeasureHelper.measureHeightAndBaseline(
            MeasureItem(lim + spacing + limitGroup.height, limOffset - (spacing + limitGroup.height) / 2),
            MeasureItem(bodyHeight, bodyOffset),
        )
        bounds.height = heightGroup
        offset = maxOffset

        // 5. 位置布局
        val limitBounds = limitLabel.bounds
        limitBounds.y = (bounds.height - limitBounds.height) / 2 + offset - limOffset
        limitBounds.x = getMargin() + (maxLimitBoundsWidth - limitBounds.width) / 2

        // 下标行的基准位置
        val limitRowTop = limitBounds.y + limitBounds.height + spacing + limitGroup.offset
        variableContainer.setPosition2(
            x = getMargin() + (maxLimitBoundsWidth - limitGroupWidth) / 2,
            y = (limitGroup.height - variableContainer.bounds.height) / 2 + limitRowTop - variableContainer.offset
        )
        // The arrow and target x values chain from the variable's placed bounds, so the variable
        // must be positioned first.
        val arrowX = variableContainer.bounds.x + variableContainer.bounds.width + getMargin()
        val arrowBounds = arrowCommand.bounds
        // The arrow is aligned by its offset, like the variable and target.
        arrowBounds.y = (limitGroup.height - arrowBounds.height) / 2 + limitRowTop - arrowCommand.offset
        arrowBounds.x = arrowX
        val targetX = arrowX + arrowBounds.width + getMargin()
        targetContainer.setPosition2(
            x = targetX,
            y = (limitGroup.height - targetContainer.bounds.height) / 2 + limitRowTop - targetContainer.offset
        )
        // The body starts after whichever right edge lies farther out, the target's or the
        // label's, plus a margin.
        bodyContainer.setPosition2(
            x = max(targetContainer.bounds.x + targetContainer.bounds.width, limitLabel.bounds.x + limitLabel.bounds.width) + getMargin(),
            y = (bounds.height - bodyContainer.bounds.height) / 2 + offset - bodyOffset
        )
        // Width is taken from the body's placed right edge, so it has to be set last.
        bounds.width = bodyContainer.bounds.x + bodyContainer.bounds.width + getMargin()
    }

    override fun isClickable(): Boolean = false

    override fun getLabel(): String {
            // Example: variable "n", target "0" and body label "x" give \lim_{n\to 0}x; the body
            // label is appended as is after the closing brace.
            val builder = StringBuilder()
                .append("\\lim_{")
                .append((children[2] as CommandGroup).getExpression())
                .append("\\to ")
                .append((children[4] as CommandGroup).getExpression())
                .append('}')
                .append(children[5].getLabel())
            return builder.toString()
        }
}
