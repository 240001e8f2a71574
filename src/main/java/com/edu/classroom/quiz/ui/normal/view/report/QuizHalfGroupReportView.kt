/*
 * Builds the half-screen grouped quiz report. At construction it inflates its layout into itself
 * and passes the found index container, score and time text views, text colour and top margin to
 * inherited fields. Each refresh runs the inherited refresh first and then wires the detail button
 * to the first question's id. bindQuestionView makes one numbered square tile per question, with a
 * background set by whether the answer was right, and appends it to the given container.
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
 * 半屏分组小题视图
 */
class QuizHalfGroupReportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseReportView(context, attrs, defStyleAttr) {
    private val rootLayout: ConstraintLayout?
    private val detailButton: ImageView?
    override var optionWidth = 40

    init {
        // With a non-null root, View.inflate attaches the layout to this view and returns this
        // view, so rootLayout is this view and the lookups below search the inflated children.
        rootLayout = View.inflate(context, R.layout.half_group_quiz_report_layout, this) as ConstraintLayout?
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
                // getOrNull(0) gives null instead of throwing when the list is empty, so the
                // callback can receive a null id; this listener is set again on every refresh and
                // replaces the earlier one.
                onClickDetailBtn?.invoke(quizInfoManager?.model?.questionList?.getOrNull(0)?.questionId)
            }

        })
    }

    override fun bindQuestionView(flexBoxLayout: ViewGroup, questionId: String, index: Int, isRight: Boolean) {
        val questionView = View.inflate(context, R.layout.half_group_quiz_question_view, null) as TextView
        questionView.setTag(R.id.quiz_question_view_questionid_id, questionId)
        questionView.setTag(R.id.quiz_question_view_isright_id, isRight)
        // The index is shown as given, so index 3 displays "3".
        questionView.text = index.toString()
        questionView.background = if (isRight) {
            resources.getDrawable(R.drawable.half_courseware_quiz_report_right_question_number_bg)
        } else {
            resources.getDrawable(R.drawable.half_courseware_quiz_report_wrong_question_number_bg)
        }

        questionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Id and result are read back from the tags when the tile is tapped; if either tag
                // is absent or has another type, the tap is ignored.
                val questionId = view?.getTag(R.id.quiz_question_view_questionid_id)
                val isRight = view?.getTag(R.id.quiz_question_view_isright_id)
                if (questionId is String && isRight is Boolean) {
                    onClickQuestion?.invoke(questionId, isRight)
                }
            }
        })
        // Inflating with a null parent drops the layout's own size attributes, so explicit params
        // are set here; optionWidth, overridden to 40 in this class, goes through g.a for both
        // sides, so the tile is square.
        val layoutParams = ViewGroup.LayoutParams(g.a(context, optionWidth), g.a(context, optionWidth))

        questionView.layoutParams = layoutParams

        flexBoxLayout.addView(questionView)
    }
}
