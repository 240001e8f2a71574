/*
 * Base layout for answer feedback views. reset and bindAnswer are empty hooks here, so a subclass
 * such as QuizAnswerView overrides them to show a question's answer state.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.bottombar

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo

@Suppress("DEPRECATION")
open class BaseAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    open fun reset() {

    }

    open fun bindAnswer(info: QuizQuestionInfo?, isReplay: Boolean, answered: Boolean, isReview: Boolean) {

    }
}
