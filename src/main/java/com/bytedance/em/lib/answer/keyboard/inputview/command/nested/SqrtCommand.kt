/*
 * Radical formula item whose children are an ArrowItem symbol, an optional small index group and a
 * radicand group, in that order. Keycode 1005 builds a square root with no index; otherwise the
 * index group exists, and keycode 1011 starts the cursor in it instead of in the radicand.
 * updateLayout measures the radicand, sizes the symbol around it, shifts things down and right by
 * the index size, then places the radicand at the symbol's anchor. getLabel emits LaTeX \sqrt,
 * with or without an [index].
 */
package com.bytedance.em.lib.answer.keyboard.inputview.command.nested

import android.graphics.Color
import android.graphics.Paint
import com.bytedance.em.lib.answer.keyboard.inputview.AnswerInputView
import com.bytedance.em.lib.answer.keyboard.inputview.Bounds
import com.bytedance.em.lib.answer.keyboard.inputview.DimensionUtils
import com.bytedance.em.lib.answer.keyboard.inputview.item.ArrowItem

class SqrtCommand(
    viewAnswer: AnswerInputView,
    depthLevel: Int,
    private val keycode: Int,
    private val parentTextSize: Float
) : CompositeCommand(viewAnswer, depthLevel) {

    /**
     * Separate from the base class spacing; used as the vertical overlap between the index and the
     * symbol.
     */
    private val xSpacing = DimensionUtils.dipToPx(viewAnswer.context, 16).toFloat()

    private val radicalSymbol: ArrowItem // 根号图标
    private var indexCommand: CommandGroup? = null  // 根号左上角的角标
    private val radicandCommand: CommandGroup  // 根号右内部

    private val colorPaint = Paint().apply {
        color = Color.parseColor("#7F00FF00")
    }

    /**
     * isFocused is set while children is still empty, so updateFocus has nothing to loop over.
     * Children must be added in the order symbol, index, radicand, because the base class treats
     * children[0] as the anchor and steps by index.
     */
    init {
        isFocused = true
        radicalSymbol = ArrowItem(viewAnswer, depthLevel)
        children.add(radicalSymbol)
        if (!isSquareRoot()) {
            indexCommand =
                CommandGroup(
                    viewAnswer,
                    this,
                    containerSize = CommandContainerSize.MINI
                )
            this.children.add(indexCommand!!)
        }
        radicandCommand = CommandGroup(viewAnswer, this)
        this.children.add(radicandCommand)

        // Text sizes must be set before the first layout.
        layoutWithSize(scale)

        this.currentChild = if (keycode == 1011) indexCommand else radicandCommand

        updateLayout()
    }

    /**
     * Has no effect on a square root, which has no index group; returns this for chaining.
     */
    fun addIndexAffix(orderAffix: String): SqrtCommand {
        indexCommand?.inputText(orderAffix)
        return this
    }

    // 键码 1005 表示不带根指数的平方根
    private fun isSquareRoot(): Boolean {
        return keycode == 1005
    }

    override fun onScaleChanged(scale: Float) {
        super.onScaleChanged(scale)
        layoutWithSize(scale)
        updateLayout()
    }

    /**
     * The symbol and radicand take the scaled 24sp horizontal gap as text size, and the index
     * takes the smaller scaled 14sp vertical gap.
     */
    private fun layoutWithSize(scale: Float) {
        radicalSymbol.setTextSize(horizontalGap(parentTextSize))
        indexCommand?.setTextSize(verticalGap(parentTextSize))
        radicandCommand.setTextSize(horizontalGap(parentTextSize))
    }

    /**
     * With the cursor on the symbol, the thin right-edge strip from setPosition is used; otherwise
     * the current child's own default; with no cursor, an empty Bounds.
     */
    override fun createDefaultBounds(): Bounds {
        currentChild?.let {
            return when (currentChild) {
                children[0] -> contentBounds
                else -> it.createDefaultBounds()
            }
        }
        return Bounds()
    }

    /**
     * The radicand is measured first because the symbol is sized from its bounds, and the symbol
     * is updated again after it moves. For example, an index 30 high with xSpacing 16 pushes the
     * symbol down 14 and raises offset by 7.
     */
    override fun updateLayout() {
        radicandCommand.updateLayout()
        radicalSymbol.setBounds(radicandCommand.bounds)
        radicalSymbol.updateLayout()

        var indexOffsetY = 0f
        var symbolOffsetX = 0f
        indexCommand?.let { index ->
            index.updateLayout()
            indexOffsetY = index.bounds.height - xSpacing
            symbolOffsetX = index.bounds.width - radicalSymbol.computeOffset(radicalSymbol.bounds.height - xSpacing)
        }

        offset = radicandCommand.offset + indexOffsetY / 2

        radicalSymbol.bounds.x = symbolOffsetX
        radicalSymbol.bounds.y = getMargin() + indexOffsetY
        radicalSymbol.updateLayout()

        val radicalPos = radicalSymbol.getAnchor()
        radicandCommand.setPosition2(
            radicalPos.x + radicalSymbol.bounds.x,
            radicalPos.y + radicalSymbol.bounds.y
        )

        // Height adds the index shift and top and bottom margins to the taller of the symbol and
        // the radicand.
        bounds.width = radicalSymbol.bounds.width + symbolOffsetX + getMargin() * 2
        bounds.height = getMargin() * 2 + indexOffsetY + maxOf(
            radicalSymbol.bounds.height,
            radicandCommand.bounds.height
        )
    }

    /**
     * A radicand label r gives \sqrt followed by r; with index label i the result is \sqrt[i]
     * followed by r.
     */
    override fun getLabel(): String {
        return if (isSquareRoot()) {
            "\\sqrt" + radicandCommand.getLabel()
        } else {
            "\\sqrt[" + indexCommand?.getLabel() + "]" + radicandCommand.getLabel()
        }
    }

    override fun isClickable(): Boolean = false
}
