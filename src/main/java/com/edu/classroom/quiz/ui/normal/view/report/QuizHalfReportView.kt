/*
 * Builds the half-screen report for a single quiz item. The constructor inflates the layout into
 * this view and assigns the inherited index container, score and time views, text colour and a top
 * margin of 20. refreshReport calls the inherited refresh and then binds the detail button.
 * bindQuestionView adds one tappable numbered tile per question to a container, with a right or
 * wrong background, and reports taps through onClickQuestion.
 */
package com.edu.classroom.quiz.ui.normal.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.daliketang.R

import org.jetbrains.anko.g

/**
 * 半屏单个小题的report
 */
class QuizHalfReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseReportView(context, attrs, defStyleAttr) {
    private val rootLayout: ConstraintLayout?
    private val detailButton: ImageView?

    init {
        // Because a root is passed, inflate attaches the layout to this view and returns this
        // view; findViewById then searches the new children.
        rootLayout = View.inflate(context, R.layout.half_courseware_quiz_report_layout, this) as ConstraintLayout?
        quizIndexLayout = rootLayout?.findViewById(R.id.quiz_index_layout)
        detailButton = rootLayout?.findViewById(R.id.half_quiz_detail_btn)
        rightNumberTv = rootLayout?.findViewById(R.id.quiz_report_right_number_tv)
        useTimeTv = rootLayout?.findViewById(R.id.quiz_report_use_time_tv)
        numbersColor = R.color.half_quiz_report_texts_color
        answerTopMargin = 20
    }

    override fun refreshReport() {
        super.refreshReport()
        detailButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the first question's id is sent, or null if the list or model is missing or
                // empty; each refresh installs a fresh listener.
                onClickDetailBtn?.invoke(quizInfoManager?.model?.questionList?.getOrNull(0)?.questionId)
            }

        })
    }

    override fun bindQuestionView(flexBoxLayout: ViewGroup, questionId: String, index: Int, isRight: Boolean) {
        // No parent is given, so the tile is created detached and its XML size attributes are not
        // applied; the params set below supply the size instead.
        val questionView = View.inflate(context, R.layout.new_courseware_quiz_question_view, null) as TextView
        questionView.setTag(R.id.quiz_question_view_questionid_id, questionId)
        questionView.setTag(R.id.quiz_question_view_isright_id, isRight)
        questionView.text = index.toString()
        questionView.background = if (isRight) {
            resources.getDrawable(R.drawable.half_courseware_quiz_report_right_question_number_bg)
        } else {
            resources.getDrawable(R.drawable.half_courseware_quiz_report_wrong_question_number_bg)
        }

        questionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The tags are read when the tile is tapped, and onClickQuestion runs only when
                // the id is a String and the result is a Boolean.
                val questionId = view?.getTag(R.id.quiz_question_view_questionid_id)
                val isRight = view?.getTag(R.id.quiz_question_view_isright_id)
                if (questionId is String && isRight is Boolean) {
                    onClickQuestion?.invoke(questionId, isRight)
                }
            }
        })
        // Width and height both come from the inherited optionWidth through g.a, so the tile is
        // square.
        val layoutParams = ViewGroup.LayoutParams(g.a(context, optionWidth), g.a(context, optionWidth))

        questionView.layoutParams = layoutParams

        flexBoxLayout.addView(questionView)
    }
}
