/*
 * Supplies a question's formatted answer text from QuestionFormatter.formatAnswers as a function
 * value.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object AnswerTextPicker : (StructQuestionModel) -> String {
    override fun invoke(model: StructQuestionModel): String {
        return QuestionFormatter.formatAnswers(model)
    }
}
