/*
 * Builds one blank-filling question's text from the question node and its child nodes. Each blank
 * span is bound either to a reused FillingEditText for answering or to an indicator drawable for
 * analysis. Edit views are matched to blanks by one running index across all nodes. The finished
 * text is set only after every span is prepared.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.EditorInfo.IME_ACTION_NEXT
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.span.InputBlankSpan
import kotlinx.android.synthetic.main.exam_layout_question_blank_filling.view.*

class BlankFillingView constructor(context: Context) :
    AbstractAnalysisLayout(context) {

    init {
        RelativeLayout.inflate(context, R.layout.exam_layout_question_blank_filling, this)
    }

    override fun bindQuestion(
        questionNode: QuestionNode,
        showAnalysis: Boolean,
        listener: SubjectiveQuestionListener?
    ) {
        super.bindQuestion(questionNode, showAnalysis, listener)


        val b = SpannableStringBuilder()

        var index = 0
        // The parent node comes first, so its blanks get the lowest indexes; two blanks in the
        // parent and one in a child map to edit views 0, 1 and 2.
        val allQuestionNodes = arrayListOf<QuestionNode>(questionNode)
        allQuestionNodes.addAll(questionNode.questionNodes)
        allQuestionNodes.forEach {
            // Newlines go only between nodes, so no break is added before the first node or after
            // the last.
            if (it != allQuestionNodes.first()) {
                b.append("\n")
            }
            b.append(it.contentSpannable)
            // Every answer option must be an InputBlankSpan; any other type makes the cast throw.
            it.answerOptions.forEachIndexed { i, answer ->
                val inputBlankSpan = answer as InputBlankSpan
                if (!showAnalysis) {

                    // Edit views are reused across binds; surplus ones are removed after the loop
                    var editText = editLayout.getChildAt(index) as FillingEditText?
                    if (editText == null) {
                        editText = FillingEditText(context)
                        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                            override fun onEditorAction(
                                v: TextView?,
                                actionId: Int,
                                event: KeyEvent?
                            ): Boolean {
                                // Only the Done action calls gotoNextQuestion, and it reads
                                // mQuestionNode when the action fires; returning false lets the
                                // default editor handling, such as moving focus on Next, still
                                // run.
                                if (IME_ACTION_DONE == actionId) {
                                    listener?.gotoNextQuestion(mQuestionNode.points)
                                }

                                return false
                            }
                        })
                        editLayout.addView(editText)
                    }
                    // The last blank of the last question finishes input, the others move on
                    editText.setImeOptions(
                        if (it == allQuestionNodes.last() && i == it.answerOptions.lastIndex) IME_ACTION_DONE else IME_ACTION_NEXT
                    )


                    editText.bindSpan(inputBlankSpan, it)

                    index++
                } else {
                    // In analysis mode the span is detached from any edit view before it is
                    // prepared with an indicator.
                    inputBlankSpan.setEditTextRef(null)
                    // A findScore result of 1 picks the right drawable, 4 the wrong one, and any
                    // other value the plain analysis drawable.
                    val indicator = when {
                        it.findScore(inputBlankSpan.blankId) == 1 -> resources.getDrawable(R.drawable.exam_blank_filling_analysis_right)
                        it.findScore(inputBlankSpan.blankId) == 4 -> resources.getDrawable(R.drawable.exam_blank_filling_analysis_wrong)
                        else -> resources.getDrawable(R.drawable.exam_blank_filling_analysis)
                    }
                    inputBlankSpan.prepare(context, indicator, it)

                }


            }


        }
        // index counts only the edit views used in this bind, so in analysis mode it stays 0 and
        // every edit view is removed; with three blanks and five children, views 3 and 4 go.
        if (index < editLayout.childCount) {
            editLayout.removeViews(index, this.editLayout.childCount - index)
        }
        tvQuestionContent.setSpanText(b)

    }
}
