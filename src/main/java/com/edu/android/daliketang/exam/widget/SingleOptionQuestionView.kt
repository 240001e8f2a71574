/*
 * Shows a single-choice question as a column of QuestionOptionView rows built from the question's
 * option values. A tap selects one option, stores its key as the answer and asks the listener to
 * go to the next question. A long press strikes an option out by disabling it and adding its key
 * to optionKeys. bindQuestion rebuilds or reuses the rows, restores selection and struck-out state
 * from the QuestionNode, and in result mode gives each row a state instead. Both listeners ignore
 * input while mShowAnswer is set.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.OptionValues
import kotlinx.android.synthetic.main.exam_layout_question_single_option.view.*

class SingleOptionQuestionView(context: Context) : AbstractAnalysisLayout(context){
    init {
        inflate(context, R.layout.exam_layout_question_single_option, this)
    }

    private val optionClickListener = object : OnClickListener {
        override fun onClick(view: View) {
            if (mShowAnswer) return
            if (!view.isSelected) {
                val optionView = view as QuestionOptionView
                val optionKey = optionView.optionKey
                // For a disabled, struck-out option, this branch re-enables it and drops its key
                // from optionKeys without selecting it or advancing.
                if (!optionView.isEnabled) {
                    optionView.isEnabled = true
                    mQuestionNode.optionKeys.remove(optionKey)
                } else {
                    // Marks only the tapped child as selected and clears all others, so at most
                    // one option is selected, and the tapped key becomes the answer.
                    for (i in 0 until optionContainer.childCount) {
                        val option = optionContainer.getChildAt(i)
                        option.isSelected = option == view
                        if (option == view) {
                            mQuestionNode.setAnswer(optionKey)
                        }
                    }
                    paperListener?.gotoNextQuestion(mQuestionNode.points)
                }
            }
        }
    }

    private val optionLongClickListener = object : OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // Returning false leaves the long press unconsumed for struck-out options and while
            // answers are shown.
            if (!view.isEnabled) return false
            if (mShowAnswer) return false
            val optionView = view as QuestionOptionView
            val optionKey = optionView.optionKey
            // Striking out the currently selected option also clears the stored answer, so a
            // struck-out key is never the answer.
            if (optionView.isSelected) {
                optionView.isSelected = false
                mQuestionNode.setAnswer("")
            }
            optionView.isEnabled = false
            mQuestionNode.optionKeys.add(optionKey)
            return true
        }
    }

    override fun bindQuestion(questionNode: QuestionNode, showResult: Boolean, listener: SubjectiveQuestionListener?) {
        super.bindQuestion(questionNode, showResult, listener)
        tvQuestionContent.setSpanText(questionNode.contentSpannable)
        val selectedCount = questionNode.selectedIndexes
        // With no selectedIndexes, the container is emptied and no options are shown.
        if (selectedCount == null || selectedCount.isEmpty()) {
            optionContainer.removeAllViews()
        } else {
            val scoreBean: OptionValues? = questionNode.getOption()
            // If there are no option values, the method returns early and leaves any existing rows
            // untouched.
            val optionValueList = scoreBean?.optionValues ?: return
            val optionSize = optionValueList.size
            // Rebuild the option views when their count changes, and always on API 23
            if (optionSize != optionContainer.childCount || Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                optionContainer.removeAllViews()
                for (i in 0 until optionSize) {
                    val questionOptionView = QuestionOptionView(context)
                    questionOptionView.setOnClickListener(optionClickListener)
                    questionOptionView.setOnLongClickListener(optionLongClickListener)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Only rows after the first get a top margin, so spacing falls between rows
                    // and not above the first.
                    val margin = if (i == 0) 0 else (org.jetbrains.anko.g.a(questionOptionView.context, 15))
                    layoutParams.topMargin = margin
                    questionOptionView.layoutParams = layoutParams
                    optionContainer.addView(questionOptionView)
                }
            }
            // Rows are reused by index, which relies on the container holding optionSize children;
            // the rebuild above guarantees this whenever the counts differ.
            optionValueList.forEachIndexed { index, optionValue ->
                val option = optionContainer.getChildAt(index)
                option.tag = optionValue.key
                val state = if (showResult) getOptionState(optionValue.key) else 0
                // The selection highlight appears only while answering, since in result mode the
                // state passed to bindOption marks the answer.
                option.isSelected = !showResult && (questionNode.answer == optionValue.key)
                // Every row is enabled in result mode, so struck-out marks appear only while
                // answering.
                option.isEnabled = showResult || !questionNode.optionKeys.contains(optionValue.key)
                (option as QuestionOptionView).bindOption(optionValue, state)
                option.invalidate()
            }
        }
    }

    // A key equal to the answer gives 1 when defaultScore is 1 and 4 otherwise, and every other
    // key gives 3. For example, with answer "B" and defaultScore 0, key "B" gives 4 and key "A"
    // gives 3.
    private fun getOptionState(key: String): Int {
        return if (mQuestionNode.answer == key) {
            if (mQuestionNode.defaultScore == 1) 1 else 4
        } else 3
    }
}
