/*
 * Replays a LaTeX formula on an AnswerInputView as key codes and text input. parseLaTexString
 * normalizes the string, then walks it one character at a time. Backslash commands and ^ or _ go
 * through lookupCommand, becoming a FormulaType key code or the plain symbol from
 * reverseSymbolMap. } becomes a right-arrow press, { is skipped, and anything else is typed
 * literally. The two maps are lazy inverse views of symbolPairs.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.view.KeyEvent

object LatexInputParser {

    //普通符号 -> latex 指令
    val symbolMap: HashMap<String, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // If two pairs share a symbol, the later pair overwrites the earlier one.
        val tempMap = hashMapOf<String, String>()
        symbolPairs.forEach {
            tempMap[it.first] = it.second
        }
        tempMap
    }

    //latex 指令 -> 普通符号
    val reverseSymbolMap: HashMap<String, String> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Keyed by LaTeX command; lookupCommand uses it to type the plain symbol for commands that
        // have no key code.
        val tempMap = hashMapOf<String, String>()
        symbolPairs.forEach {
            tempMap[it.second] = it.first
        }
        tempMap
    }


    /**
     * 将latex公式字符串转换成 Action 输入
     */
    fun parseLaTexString(answerInputView: AnswerInputView, laTexString: String) {
        if (laTexString.isBlank() || laTexString.isNullOrEmpty()) {
            return
        }
        // Normalization runs before any input is sent, so merged commands such as \absolute and
        // \sqrtn exist by the time the loop reaches them.
        val newLatexString = laTexString.normalizeLatex()
        println("cgg parseLaTexString laTexString:$laTexString")
        println("cgg parseLaTexString newLatexString:$newLatexString")
        var index = 0
        //循环解析公式，根据指令输入公式
        parseLoop@ while (index < newLatexString.length) {
            val currentChat = newLatexString[index]
            when {
                //{ 不需要输入
                currentChat == '{' -> {
                }
                //以 \ 开头的指令
                currentChat == '\\' -> {
                    //1.找到 \ 之后第一个 { 的位置
                    //2.找到 \ 之后第一个空格的位置
                    //3.取两者中较近的位置作为指令结尾
                    val min: Int
                    // Both searches start at the backslash. For \frac{1}{2} the brace is at index
                    // 5, so commandStr is \frac.
                    val commandStrEndIndex1 = newLatexString.indexOf("{", index)
                    val commandStrEndIndex2 = newLatexString.indexOf(" ", index)
                    min = when {
                        // A trailing command with no following { or space runs to the end of
                        // the string.
                        commandStrEndIndex1 < 0 && commandStrEndIndex2 < 0 -> {
                            //找不到指令结尾，取字符串末尾
                            newLatexString.length
                        }
                        commandStrEndIndex1 < 0 -> {
                            commandStrEndIndex2
                        }
                        commandStrEndIndex2 < 0 -> {
                            commandStrEndIndex1
                        }
                        else -> {
                            minOf(commandStrEndIndex1, commandStrEndIndex2)
                        }
                    }
                    val commandStr = newLatexString.substring(index, min)
                    val commandContent = lookupCommand(commandStr)
                    var skipInputFlag = 0
                    commandContent?.let {
                        if (it.isKeycode) answerInputView.sendKeyCode(it.keycode)
                        else answerInputView.inputText(it.commandText)
                        //以 { 结尾时保留 {，以空格结尾时连同空格一起跳过
                        if (min == commandStrEndIndex1) {
                            // When the command ends at a brace, the brace is left for the next
                            // iteration, which skips it. When it ends at a space, the extra one
                            // consumes the space. When it runs to the end of the string, the index
                            // passes the length and the loop stops.
                            skipInputFlag = commandStr.length
                        } else {
                            skipInputFlag = commandStr.length + 1
                        }
                    }
                    // An unknown command falls through to index++, which drops only the backslash;
                    // its letters are then typed one by one.
                    if (commandContent != null) {
                        index += skipInputFlag
                        continue@parseLoop
                    }
                }
                // Only ^ has an entry in lookupCommand; _ yields null and sends nothing.
                currentChat == '^' || currentChat == '_' -> {
                    //上下标参数需要特殊处理
                    val commandContent = lookupCommand(currentChat.toString())
                    commandContent?.let {
                        answerInputView.sendKeyCode(it.keycode)
                    }
                }
                //} 发送向右按键
                currentChat == '}' -> {
                    answerInputView.sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT)
                }
                else -> {
                    answerInputView.inputText(currentChat.toString())
                }
            }
            index++
        }
    }

    /**
     * 到指定指令表中去找对应的key
     */
    private fun lookupCommand(command: String) = when (command) {
        "\\sqrtn" -> {
            // Keys must equal the text up to the next { or space. So \log_{2} is looked up as
            // \log_, and an indexed root arrives only as \sqrtn after merging.
            CommandInputContent(true, FormulaType.SQRT_N.keyCode)
        }
        "\\sqrt" -> {
            CommandInputContent(true, FormulaType.SQRT.keyCode)
        }
        "\\frac" -> {
            CommandInputContent(true, FormulaType.FRAC.keyCode)
        }
        "\\absolute" -> {
            CommandInputContent(true, FormulaType.ABSOLUTE.keyCode)
        }
        "\\fun" -> {
            CommandInputContent(true, FormulaType.SINGLE.keyCode)
        }
        "^" -> {
            CommandInputContent(true, FormulaType.R_SUPERSCRIPT.keyCode)
        }
        "\\sin" -> {
            CommandInputContent(true, FormulaType.SIN.keyCode)
        }
        "\\cos" -> {
            CommandInputContent(true, FormulaType.COS.keyCode)
        }
        "\\tan" -> {
            CommandInputContent(true, FormulaType.TAN.keyCode)
        }
        "\\cot" -> {
            CommandInputContent(true, FormulaType.COT.keyCode)
        }
        "\\sec" -> {
            CommandInputContent(true, FormulaType.SEC.keyCode)
        }
        "\\csc" -> {
            CommandInputContent(true, FormulaType.CSC.keyCode)
        }
        "\\lim_" -> {
            CommandInputContent(true, FormulaType.LIM.keyCode)
        }
        "\\log_" -> {
            CommandInputContent(true, FormulaType.LOG.keyCode)
        }
        else -> {
            //普通符号指令，输入对应的原文本
            if (reverseSymbolMap.keys.contains(command)) {
                // Text-only entry: isKeycode is false, so the parser types commandText instead of
                // sending a key.
                CommandInputContent(false, commandText = reverseSymbolMap[command].orEmpty())
            } else {
                null
            }
        }
    }

    private fun String.normalizeLatex(): String {
        // The Celsius form is replaced before the bare degree form so it is not split. Each
        // replaced form consumes its leading } but leaves the {, which the parser skips. \to
        // becomes }{, so \lim_{x\to 0} turns into \lim_{x}{0}.
        return this.replace("}^{\\circ}C", "℃")
            .replace("}^{\\circ}", "°")
            .replace("\\ ", " ")
            .replace("\\to ", "}{")
            .mergeLeftRightCommand()
            .moveCommandToBefore("^")
    }

    /**
     * Pairs are (plain symbol, LaTeX command). The lazy maps above read this list only on first
     * access, after object initialization, so declaring it below them works.
     */
    private val symbolPairs = listOf(
        Pair("×", "\\times"),
        Pair("÷", "\\div"),
        Pair("≠", "\\ne"),
        Pair("≤", "\\leqslant"),
        Pair("≥", "\\geqslant"),
        Pair("<", "\\lt"),
        Pair(">", "\\gt"),
        Pair("℃", "{}^{\\circ}C"),
        Pair("°", "{}^{\\circ}"),
        Pair("%", "\\%"),
        Pair("π", "\\pi"),
        Pair("∠", "\\angle")
    )

}
