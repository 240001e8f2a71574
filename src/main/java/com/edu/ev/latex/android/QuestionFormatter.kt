/*
 * Turns a nested StructQuestionModel into one HTML string. walkQuestions visits the tree
 * depth-first, and each node becomes a line made of pad indentation, a level-based label, its
 * content, its options and filled answer slots. The lines are then joined with <br>. Content that
 * holds a chip image is returned as it is. pad and emSpace are shared state read by joinLines,
 * formatAnswers and the walkers.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.QuestionAnswerModel
import com.edu.ev.latex.android.data.StructQuestionModel

object QuestionFormatter {

    private var emSpace = "&emsp;"

    internal var pad: String = ""


    fun format(
        question: StructQuestionModel,
        withoutOptions: Boolean = false,
        onError: ((e: Exception) -> Unit)? = null
    ): String {
        // An Exception from parsing or walking is printed and passed to onError, and the result
        // becomes an empty string.
        return try {
            if (hasChip(question.content)) question.content
            else joinLines(collectTexts(question, withoutOptions), "<br>")
        }catch (e:Exception){
            e.printStackTrace()
            onError?.also { it(e) }
            ""
        }
    }

    private fun joinLines(lines: List<String>, joiner: String): String {
        val res = StringBuilder()
        for (i in lines.indices) {
            res.append(lines[i])
            // No joiner goes after the last line or after a line that already ends with it: ["a",
            // "b<br>", "c"] gives "a<br>b<br>c".
            if (i != lines.size - 1 && !lines[i].endsWith(joiner)) {
                res.append(joiner)
            }
        }
        if (res.isNotEmpty() && (res.contains(emSpace) || (pad != "" && res.contains(pad)))) {
            res.append("<nobr></nobr>")
        }
        return res.toString()
    }

    private fun collectTexts(
        model: StructQuestionModel,
        withoutOptions: Boolean
    ): ArrayList<String> {
        val lines = arrayListOf<String>()
        // The root starts at level 0 and index 0, and text is taken from each node's content.
        // Lines fill in pre-order, each parent before its children.
        walkQuestions(0, 0, lines, model, { it.content }) { level, index, content, current, picker ->
            if (!hasAnyText(current, picker)) return@walkQuestions ""
            var prefix = ""
            if (level >= 0) {
                for (k in 0..level) {
                    prefix += pad
                }
            }
            val label = optionLabel(level, index)
            var res = if (label.isNotEmpty() && !content.startsWith(label)) {
                "$prefix$label$content"
            } else {
                "$prefix$content"
            }
            // options of the top-level question are left out when withoutOptions is set
            if (!withoutOptions || level > 0) {
                val options = formatOptions(current)
                if (options.isNotEmpty()) {
                    var optionText = ""
                    // The option texts are concatenated with no separator and placed after the
                    // question text, following a <br>.
                    options.forEach { optionText += it }
                    res = "$res<br>$optionText"
                }
            }
            current.answers?.let { res = fillAnswers(res, it) }
            res
        }
        return lines
    }

    private fun formatOptions(
        model: StructQuestionModel,
        defaultIndent: String = ""
    ): ArrayList<String> {
        val options = model.options
        if (options.isNullOrEmpty()) return arrayListOf()
        val lines = arrayListOf<String>()
        options.forEach {
            var content = ""
            it.option_values?.forEachIndexed { index, optionValue ->
                if (optionValue.key.isNotEmpty() && optionValue.value.isNotEmpty()) {
                    if (index != 0) content += "<br>"
                    // Values within one option are joined by <br> in the form key, full-width
                    // colon, value.
                    content += "$defaultIndent${optionValue.key}：${optionValue.value}"
                }
            }
            lines.add(content)
        }
        return lines
    }

    internal fun formatAnswers(
        model: StructQuestionModel
    ): String {
        val answers = model.answers
        if (answers.isNullOrEmpty()) {
            return ""
        }
        var content = ""
        // Answers are separated by emSpace, and the strings inside one answer_res are concatenated
        // with nothing between them.
        answers.forEachIndexed { index, answerModel ->
            if (index != 0) {
                content += emSpace
            }
            answerModel.answer_res?.forEach { oriText ->
                var text = oriText
                // For answer_type 43, "0" and "1" become cross and check marks; any other string
                // passes through unchanged.
                content += if (answerModel.answer_type == 43) {
                    if (text == "0") {
                        text = "✘"
                    } else if (text == "1") {
                        text = "✔"
                    }
                    text
                } else {
                    "$text"
                }
            }
        }
        return content
    }

    private fun walkQuestions(
        level: Int,
        index: Int,
        lines: ArrayList<String>,
        model: StructQuestionModel,
        contentPicker: (StructQuestionModel) -> String,
        walker: (Int, Int, String, current: StructQuestionModel, contentPicker: (StructQuestionModel) -> String) -> String
    ) {
        val content = contentPicker(model)
        val txt = walker(level, index, content, model, contentPicker)
        if (txt.isNotEmpty()) {
            lines.add(txt)
        }
        // Every visited model has its level field overwritten, so formatting mutates the tree it
        // is given.
        model.level = level
        model.questions?.forEachIndexed { tIndex, item ->
            item.level = level + 1
            walkQuestions(level + 1, tIndex, lines, item, contentPicker, walker)
        }
    }

    internal fun hasAnyText(
        model: StructQuestionModel,
        picker: (StructQuestionModel) -> String
    ): Boolean {
        // Searches depth-first and stops at the first node with non-empty picker text; a subtree
        // with no text at all yields no line from the walkers.
        if (picker(model).isNotEmpty()) return true
        model.questions?.forEach {
            if (hasAnyText(it, picker)) return true
        }
        return false
    }

    /**
     * Depth 0 has no label and depth 1 counts from (1), so index 2 gives "(3)". Deeper and
     * negative depths use miniNumber(index + 1).
     */
    internal fun optionLabel(kaTeXDepth: Int, index: Int): String {
        return when (kaTeXDepth) {
            0 -> ""
            1 -> "(${index + 1})"
            else -> {
                miniNumber(index + 1)
            }
        }
    }

    private fun miniNumber(number: Int): String {
        // Numbers from 0 to 19 come from miniNumberMap; anything else, including negatives, is
        // written as plain digits.
        if (number < 0 || 19 < number) return "$number"
        return miniNumberMap[number]!!
    }

    private val miniNumberMap = arrayListOf(
        "",
        "\u2460", "\u2461", "\u2462", "\u2463", "\u2464", "\u2465", "\u2466",
        "\u2467", "\u2468", "\u2469", "\u246A", "\u246B", "\u246C", "\u246D",
        "\u246E", "\u246F", "\u2470", "\u2471", "\u2472", "\u2473"
    )

    /**
     * Sets the placeholder that fillAnswers puts inside each answer element: types 1 and 7 get
     * full-width brackets, 2 and 43 an underline, and every other type nothing.
     */
    fun placeholderFor(type: Int): String {
        return when (type) {
            1 -> "（ ）"
            2, 43 -> "_______"
            7 -> "（ ）"
            3, 4 -> ""
            else -> {
                ""
            }
        }
    }

    private fun fillAnswers(
        element: String,
        answers: List<QuestionAnswerModel>
    ): String {
        // LabelFormatter rewrites text as end tags arrive, so text must hold the same HTML before
        // the parse starts.
        val formatter = LabelFormatter(answers)
        formatter.text = element
        HtmlParser.fromHtml(element, formatter)
        // Splitting on the closing tag gives one more piece than there are closing tags, so every
        // piece except the last needs its </answer> restored.
        val split = formatter.text.split("</answer>").toMutableList()
        var res = ""
        for (i in split.indices) {
            val item = split[i]
            if (i == split.size - 1) {
                res += split[i]
            } else {
                // The i-th closing tag gets the placeholder for the i-th type that LabelFormatter
                // recorded; pieces beyond typeList get their closing tag back with no placeholder.
                // For example, A<answer id="5"></answer>B with answer type 2 becomes A<answer
                // id="5" uid="…" type="2">_______</answer>B.
                if (i < formatter.typeList.size) {
                    split[i] =
                        "$item${placeholderFor(formatter.typeList[i])}</answer>"
                } else {
                    split[i] = "$item</answer>"
                }
                res += split[i]
            }
        }
        return res
    }

    private fun hasChip(string: String): Boolean {
        // A new callback is created on each call because its found flag is never cleared.
        val cb = ChipTagCallback()
        HtmlParser.fromHtml(string, cb)
        return cb.found
    }
}
