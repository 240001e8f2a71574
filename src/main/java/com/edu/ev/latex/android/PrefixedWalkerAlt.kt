/*
 * Builds the line for one question node. It returns empty when neither the node nor any descendant
 * has picker text; otherwise it returns pad repeated level + 1 times, then the optionLabel, then
 * content.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object PrefixedWalkerAlt :
    (Int, Int, String, StructQuestionModel, (StructQuestionModel) -> String) -> String {
    override fun invoke(
        level: Int,
        index: Int,
        content: String,
        current: StructQuestionModel,
        picker: (StructQuestionModel) -> String
    ): String {
        if (!QuestionFormatter.hasAnyText(current, picker)) return ""
        var res = ""
        if (level >= 0) {
            for (k in 0..level) {
                res += QuestionFormatter.pad
            }
        }
        val label = QuestionFormatter.optionLabel(level, index)
        // The label is skipped when content already begins with it, so at level 1 and index 2
        // "(3)y" gets no second "(3)".
        if (label.isNotEmpty() && !content.startsWith(label)) {
            res += label
        }
        res += content
        return res
    }
}
