/*
 * Builds the formula commands that the answer input view inserts, and appends plain text into
 * command lists. createFormulaCommand maps each FormulaType to a CompositeCommand subclass,
 * pre-filling some templates such as π/2, √ with index 2 or 3, and f(x). appendText keeps runs of
 * typed characters in one CommandText: it merges into the text item just before the cursor and
 * only creates a new one when that item is not text. The paints and measureTextBounds are shared
 * by all commands, because this is a singleton object.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.graphics.Paint
import android.graphics.RectF
import com.bytedance.em.lib.answer.keyboard.inputview.command.BaseItem
import com.bytedance.em.lib.answer.keyboard.inputview.command.CommandText
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.CommandAbsValue
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.CompositeCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.FractionCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.FunctionCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.LimitCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.LogCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.SingleCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.SqrtCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.SubscriptCommand
import com.bytedance.em.lib.answer.keyboard.inputview.command.nested.SuperscriptCommand

/**
 * 创建公式命令
 */
object FormulaCommandFactory {

    // 命令绘制用的画笔

    val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF2979FF.toInt()
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }

    /**
     * Paints live in this singleton, so every command draws with the same instances, and changing
     * a property here changes drawing everywhere.
     */
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // This literal fits in Int, unlike the others, whose values exceed Int.MAX_VALUE and are
        // Long literals that need toInt().
        color = 0x664FC3F7
        style = Paint.Style.FILL
    }

    val lightOutlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFCCCCCC.toInt()
        strokeWidth = 1f
        style = Paint.Style.STROKE
    }

    private val blackFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFF000000.toInt()
        style = Paint.Style.FILL
    }

    /**
     * keyCode is the key that was pressed, while type.keyCode is the formula's own code;
     * constructors differ in the order of the two (FractionCommand takes type.keyCode first,
     * SqrtCommand and FunctionCommand take keyCode first).
     */
    fun createFormulaCommand(
        type: FormulaType,
        viewAnswer: AnswerInputView,
        keyCode: Int,
        textSize: Float
    ): CompositeCommand {
        // The when is an expression with no else branch, so each new FormulaType constant needs a
        // branch here before the code compiles.
        return when (type) {
            FormulaType.SINGLE -> {
                SingleCommand(viewAnswer, keyCode, textSize)
            }

            FormulaType.FRAC, FormulaType.MIXED_FRAC -> {
                FractionCommand(viewAnswer, type.keyCode, keyCode, textSize)
            }

            FormulaType.PI_HALF -> {
                // π/2 and π/3 are built as ordinary fractions under FRAC's key code with both
                // slots pre-filled.
                FractionCommand(viewAnswer, FormulaType.FRAC.keyCode, keyCode, textSize)
                    .setNumeratorText("π")
                    .setDenominatorText("2").apply {
                        // Pre-filled templates assign onRelease to call exitContainer.
                        onRelease = {
                            exitContainer()
                        }
                    }
            }

            FormulaType.PI_ONE_THIRD -> {
                FractionCommand(viewAnswer, FormulaType.FRAC.keyCode, keyCode, textSize)
                    .setNumeratorText("π")
                    .setDenominatorText("3").apply {
                        onRelease = {
                            exitContainer()
                        }
                    }
            }

            FormulaType.R_SUPERSCRIPT, FormulaType.R_SUPERSCRIPT_2, FormulaType.R_SUPERSCRIPT_3 -> {
                SuperscriptCommand(viewAnswer, type.keyCode, keyCode, textSize)
            }

            FormulaType.LOG, FormulaType.LOG_2, FormulaType.LOG_10 -> {
                LogCommand(viewAnswer, type.keyCode, keyCode, textSize)
            }

            FormulaType.ABSOLUTE -> {
                CommandAbsValue(viewAnswer, keyCode, textSize)
            }

            FormulaType.R_SUBSCRIPT -> {
                SubscriptCommand(viewAnswer, keyCode, textSize)
            }

            FormulaType.SQRT -> {
                // SQRT and SQRT_3 attach a fixed index, while SQRT_N leaves the index to the user.
                SqrtCommand(viewAnswer, keyCode, type.keyCode, textSize).addIndexAffix("2")
            }

            FormulaType.SQRT_3 -> {
                SqrtCommand(viewAnswer, keyCode, type.keyCode, textSize).addIndexAffix("3")
            }

            FormulaType.SQRT_N -> {
                SqrtCommand(viewAnswer, keyCode, type.keyCode, textSize)
            }

            FormulaType.FUN -> {
                // The last argument is 0 only for FUN, 1 for GX, FX and the six trig functions,
                // and 2 for DEGREE and CELSIUS_DEGREE.
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 0)
            }

            FormulaType.GX -> {
                // GX and FX start with "x" already in the argument, like the π fractions.
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
                    .setChildText("x").apply {
                        onRelease = {
                            exitContainer()
                        }
                    }
            }

            FormulaType.FX -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
                    .setChildText("x").apply {
                        onRelease = {
                            exitContainer()
                        }
                    }
            }

            FormulaType.SIN -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.COS -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.TAN -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.COT -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.SEC -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.CSC -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 1)
            }

            FormulaType.DEGREE -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 2)
            }

            FormulaType.CELSIUS_DEGREE -> {
                FunctionCommand(viewAnswer, keyCode, type.keyCode, type.text, textSize, 2)
            }

            FormulaType.LIM -> {
                LimitCommand(viewAnswer, type.keyCode, keyCode, textSize)
            }
        }
    }

    /**
     * 追加文本
     * @param text 添加的文本
     * @param commandList 公式命令列表
     * @param viewAnswer 作答控件
     * @param parent 所属的父容器
     * @param index 往指定位置添加文本
     */
    fun appendText(
        text: String,
        commandList: MutableList<BaseItem>,
        viewAnswer: AnswerInputView,
        parent: BaseItem?,
        index: Int = -1
    ): CommandText {
        // On an empty list the index is ignored and the new text item is simply added.
        if (commandList.isEmpty()) {
            val command = CommandText(viewAnswer, parent).apply {
                insertText(text)
            }
            commandList.add(command)
            return command
        }

        var lastIndexedCommand: BaseItem? = null
        // index is a cursor position, so the item before the cursor is index - 1. With [Text A,
        // Fraction B], index 1 picks A, index 2 picks B, and index 0 picks nothing.
        if (index == -1) {
            // 取最后一项
            lastIndexedCommand = commandList.last()
        } else if (index - 1 in commandList.indices) {
            // 取指定索引，因为是指向下一个命令的光标位置，所以要-1
            lastIndexedCommand = commandList[index - 1]
        }
        // Merging keeps consecutive characters in one item. Typing "2" with the cursor after A
        // extends A instead of adding a second text node.
        if (lastIndexedCommand is CommandText) {
            // 如果已经有Text，直接合入
            lastIndexedCommand.insertText(text)
            return lastIndexedCommand
        }

        // 如果没有Text，就要new一个新的，并插入到List中
        val command = CommandText(viewAnswer, parent).apply {
            insertText(text)
        }
        // In the trace above, index 2 inserts the new text after B, and index 0 inserts it at the
        // front. An index past the list size reaches add(index, …), which for standard lists
        // throws IndexOutOfBoundsException.
        if (index == -1) {
            commandList.add(command)
        } else {
            commandList.add(index, command)
        }
        return command
    }

    fun measureTextBounds(text: String, paint: Paint, bounds: RectF) {
        // Bounds are relative to a baseline at y = 0. Top is the negative ascent and bottom the
        // descent from the font metrics, so the height is the same for any text drawn with this
        // paint, and only the width varies with the text.
        bounds.left = 0f
        bounds.right = paint.measureText(text)
        bounds.top = paint.fontMetrics.ascent
        bounds.bottom = paint.fontMetrics.descent
    }

}
