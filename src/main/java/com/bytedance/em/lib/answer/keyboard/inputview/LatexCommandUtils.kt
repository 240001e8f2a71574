/*
 * Rewrites LaTeX strings with plain index searches rather than a parser. mergeLeftRightCommand
 * collapses each left/right delimiter pair from leftRightRules into one pseudo-command followed by
 * the enclosed text. moveCommandToBefore moves a command that follows a closing brace to just
 * before that group's opening brace. LatexInputParser's normalization calls them in that order.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

/**
 * Array order is priority: each pass tries rules from the top and restarts at the first after any
 * merge. With addBracket, \sqrt[{3}]{9} becomes \sqrtn{3}{9}.
 */
private val leftRightRules = arrayOf(
        Rule("\\left\\vert", "\\right\\vert", "\\absolute"),
        Rule("\\left.\\left(", "\\right)\\right.", "\\fun"),
        Rule("\\sqrt[{", "}]", "\\sqrtn", true)
)

//先找到最后一个左标识符，再找到其后的第一个右标识符，用替换指令合并两者之间的内容
//每次合并后从第一条规则重新开始
//按指令表中的顺序决定优先级
fun String.mergeLeftRightCommand(): String {
    var newStr = this
    //循环合并，直到没有可合并的左右标识符
    while (true) {
        var changed = false
        leftRightRules.forEach {
            //已有合并，从第一条规则重新开始
            if (changed) return@forEach
            //最后一个左标识符所在位置
            val previousLeftKeyIndex = newStr.lastIndexOf(it.left)
            // lastIndexOf returns -1 when the left marker is absent, and indexOf from -1 searches
            // the whole string, so the guard below must check the left index as well.
            val nextRightKeyIndex = newStr.indexOf(it.right, previousLeftKeyIndex)
            // The right marker must start at or after the end of the left marker, so a right
            // marker that overlaps the left one is not paired with it.
            if (previousLeftKeyIndex > -1 && nextRightKeyIndex > -1 && nextRightKeyIndex >= (previousLeftKeyIndex + it.left.length)) {
                val innerStr =
                        newStr.substring(previousLeftKeyIndex + it.left.length, nextRightKeyIndex)
                val newCommandStr =
                        if (it.addBracket) it.replace + "{$innerStr}" else it.replace + innerStr
                // replaceRange excludes its end index, so the right marker is consumed too:
                // \left\vert{x}\right\vert becomes \absolute{x}.
                newStr = newStr.replaceRange(previousLeftKeyIndex, (nextRightKeyIndex + it.right.length), newCommandStr).toString()
                //有左右分割符组合发现，需要重新遍历
                changed = true
            }
        }
        // The loop ends only after a full pass over every rule makes no merge.
        if (!changed) {
            //没有左右分割符组合发现
            break
        }
    }
    return newStr
}

//找到每一个紧跟在 } 后的指定指令，移动到与该 } 匹配的 { 之前
fun String.moveCommandToBefore(command: String): String {
    var resultStr = this
    //当前指令查询下标
    var currentIndex = 0
    while (currentIndex > -1) {
        //找到下一个 } 紧跟指令的位置
        val index = resultStr.indexOf("}" + command, currentIndex)
        if (index == -1) {
            break
        }
        currentIndex = index
        println("cgg moveCommandToBefore searchIndex:$currentIndex")
        //查找 } 前面匹配的 { 下标位置，使用计数器
        var rightBraceNum = 0
        // Walks backwards from the character before the brace, adding one for { and subtracting
        // one for }, so nested groups cancel out; the first time the count turns positive,
        // tempIndex sits on the matching opening brace.
        for (tempIndex in (currentIndex - 1) downTo 0) {
            if (this[tempIndex] == '{') {
                rightBraceNum++
            } else if (this[tempIndex] == '}') {
                rightBraceNum--
            }
            //找到匹配的 {
            if (rightBraceNum > 0) {
                //将此指令移动到该 { 前
                val currentStr = resultStr.substring(tempIndex, currentIndex + 1)
                // Trace with a{b}^2 and command ^: index is 3, the scan stops at 1, currentStr is
                // {b}, and the range {b}^ is replaced by ^{b}, giving a^{b}2.
                resultStr = resultStr.replaceRange(tempIndex, currentIndex + command.length + 1, command + currentStr).toString()
                break
            }
        }
    }
    return resultStr
}
