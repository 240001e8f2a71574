/*
 * Builds the full-screen report for a single quiz item, with no detail button. The constructor
 * inflates the layout into this view and sets the inherited index container, score and time views,
 * numbers colour and a top margin of 32; refreshing is left entirely to the inherited code.
 * bindQuestionView creates one tile per question, labels it with its index, picks the right or
 * wrong option background, and appends it to the container passed in.
 */
package com.edu.classroom.quiz.ui.normal.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.daliketang.R

import org.jetbrains.anko.g

/**
 * 白屏单个小题的report
 */
class QuizReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseReportView(context, attrs, defStyleAttr) {
    private val rootLayout: ConstraintLayout?

    init {
        // inflate with this view as root attaches the layout and returns this view, so the lookups
        // below find the inflated children.
        rootLayout = View.inflate(context, R.layout.new_courseware_quiz_report_layout, this) as ConstraintLayout?
        quizIndexLayout = rootLayout?.findViewById(R.id.quiz_index_layout)
        rightNumberTv = rootLayout?.findViewById(R.id.quiz_report_right_number_tv)
        useTimeTv = rootLayout?.findViewById(R.id.quiz_report_use_time_tv)
        numbersColor = R.color.quiz_report_numbers_color
        answerTopMargin = 32
    }

    override fun bindQuestionView(flexBoxLayout: ViewGroup, questionId: String, index: Int, isRight: Boolean) {
        val questionView = View.inflate(context, R.layout.new_courseware_quiz_question_view, null) as TextView
        questionView.setTag(R.id.quiz_question_view_questionid_id, questionId)
        questionView.setTag(R.id.quiz_question_view_isright_id, isRight)
        questionView.text = index.toString()
        questionView.background = if (isRight) {
            resources.getDrawable(R.drawable.quiz_report_right_option)
        } else {
            resources.getDrawable(R.drawable.quiz_report_wrong_option)
        }

        questionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The tapped tile's own tags hold its id and result; if the types don't match,
                // nothing is reported.
                val questionId = view?.getTag(R.id.quiz_question_view_questionid_id)
                val isRight = view?.getTag(R.id.quiz_question_view_isright_id)
                if (questionId is String && isRight is Boolean) {
                    onClickQuestion?.invoke(questionId, isRight)
                }
            }
        })
        // The tile is inflated without a parent, so its size is set here: a square whose side is
        // the inherited optionWidth passed through g.a.
        val layoutParams = ViewGroup.LayoutParams(g.a(context, optionWidth), g.a(context, optionWidth))

        questionView.layoutParams = layoutParams

        flexBoxLayout.addView(questionView)
    }
}
