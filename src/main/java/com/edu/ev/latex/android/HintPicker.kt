/*
 * Picks a question's hint text as a function value.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

object HintPicker : (StructQuestionModel) -> String {
    override fun invoke(model: StructQuestionModel): String {
        return model.hint
    }
}
