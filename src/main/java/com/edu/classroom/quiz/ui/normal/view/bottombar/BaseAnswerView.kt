/*
 * Open ConstraintLayout base whose reset and updateAnswer do nothing here; subclasses override
 * them to clear the view and to draw a question's answer result.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.classroom.quiz.api.model.QuizQuestionInfo

open class BaseAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    open fun reset() {
    }

    open fun updateAnswer(info: QuizQuestionInfo?, replay: Boolean, submitted: Boolean, forceSingle: Boolean) {
    }
}
