/*
 * Shows a true/false question with two option views and records the choice on the question node. A
 * shared click listener, set up in the constructor, does nothing while answers are shown.
 * Otherwise it selects only the tapped option, stores "1" for optionTrue or "0" for optionFalse,
 * and calls gotoNextQuestion. bindQuestion sets each option's status and selection. It uses the
 * stored answer alone, or, when showAnswer is set, the answer together with defaultScore.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.exam.api.QuestionNode
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.ev.latex.android.LaTeXtView

/**
 * 判断题
 */
class TrueOrFalseQuestionView(context: Context) : AbstractAnalysisLayout(context) {

    private var viewCache1: MutableMap<Int, View?>? = null

    init {
        RelativeLayout.inflate(context, R.layout.exam_layout_question_true_or_fasle, this)

        (getCachedView(R.id.optionTrue) as QuestionOptionView)
            .bindContent(R.drawable.exam_option_right, "正确", 0)
        (getCachedView(R.id.optionFalse) as QuestionOptionView)
            .bindContent(R.drawable.exam_option_wrong, "错误", 0)

        // Both options share this listener; comparing it with each option finds the tapped one.
        val answerSelectListener = View.OnClickListener {
            if (mShowAnswer) return@OnClickListener

            (getCachedView(R.id.optionTrue) as QuestionOptionView).isSelected =
                it == (getCachedView(R.id.optionTrue) as QuestionOptionView)
            (getCachedView(R.id.optionFalse) as QuestionOptionView).isSelected =
                it == (getCachedView(R.id.optionFalse) as QuestionOptionView)

            mQuestionNode.setAnswer(if (it == (getCachedView(R.id.optionTrue) as QuestionOptionView)) "1" else "0")
            paperListener?.gotoNextQuestion(mQuestionNode.points)
        }
        (getCachedView(R.id.optionTrue) as QuestionOptionView).setOnClickListener(
            answerSelectListener
        )
        (getCachedView(R.id.optionFalse) as QuestionOptionView).setOnClickListener(
            answerSelectListener
        )
    }

    /**
     * Outside answer mode, both statuses reset to 0 and selection mirrors the stored answer; any
     * answer other than "1" or "0" leaves both options unselected.
     */
    override fun bindQuestion(
        questionNode: QuestionNode,
        showAnswer: Boolean,
        paperListener: SubjectiveQuestionListener?
    ) {
        super.bindQuestion(questionNode, showAnswer, paperListener)
        (getCachedView(R.id.tvQuestionContent) as LaTeXtView).setSpanText(questionNode.contentSpannable)

        // With defaultScore 1 the option that matches the answer gets status 1, and with
        // defaultScore 4 it gets status 4; the other option, and both options for any other score,
        // get status 3. Selection follows status != 3, so answer "0" with defaultScore 4 selects
        // only optionFalse.
        if (showAnswer) {
            val isTrue = questionNode.answer == "1"
            when (questionNode.defaultScore) {
                1 -> {
                    (getCachedView(R.id.optionTrue) as QuestionOptionView).applyStatus(if (isTrue) 1 else 3)
                    (getCachedView(R.id.optionFalse) as QuestionOptionView).applyStatus(if (!isTrue) 1 else 3)
                }
                4 -> {
                    (getCachedView(R.id.optionTrue) as QuestionOptionView).applyStatus(if (isTrue) 4 else 3)
                    (getCachedView(R.id.optionFalse) as QuestionOptionView).applyStatus(if (!isTrue) 4 else 3)
                }
                else -> {
                    (getCachedView(R.id.optionTrue) as QuestionOptionView).applyStatus(3)
                    (getCachedView(R.id.optionFalse) as QuestionOptionView).applyStatus(3)
                }
            }
            (getCachedView(R.id.optionTrue) as QuestionOptionView).isSelected =
                (getCachedView(R.id.optionTrue) as QuestionOptionView).status != 3
            (getCachedView(R.id.optionFalse) as QuestionOptionView).isSelected =
                (getCachedView(R.id.optionFalse) as QuestionOptionView).status != 3
        } else {
            (getCachedView(R.id.optionTrue) as QuestionOptionView).applyStatus(0)
            (getCachedView(R.id.optionFalse) as QuestionOptionView).applyStatus(0)
            (getCachedView(R.id.optionTrue) as QuestionOptionView).isSelected =
                questionNode.answer == "1"
            (getCachedView(R.id.optionFalse) as QuestionOptionView).isSelected =
                questionNode.answer == "0"
        }
    }

    /**
     * Builds the map on first use; a null result is not stored, so that id is searched again on
     * the next call.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache1 == null) { viewCache1 = HashMap<Int, View?>() }
        var view = viewCache1?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache1?.set(id, view)
        }

        return view
    }
}
