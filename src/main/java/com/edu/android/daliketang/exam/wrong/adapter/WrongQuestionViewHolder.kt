/*
 * Shows one wrong question as a card: index over total, sub-question and wrong-times badges,
 * record time and LaTeX content. bind fills these fields and then calls setChosen with the
 * adapter's edit mode. setChosen shows or hides the choose icon and switches the content between
 * its narrow and normal spans. In edit mode a tap toggles the question's expanded flag, which the
 * icon's selected state mirrors, and every tap goes to the listener. A layout listener shows the
 * overlay when the text has more lines than maxLines.
 */
package com.edu.android.daliketang.exam.wrong.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.WrongQuestion
import com.edu.ev.latex.android.LaTeXtView

class WrongQuestionViewHolder(view: View, private val itemClickListener: QuestionListAdapter.QuestionItemClickListener) : RecyclerView.ViewHolder(view) {
    private val rootView: View = view
    private val chooseIcon: ImageView = rootView.findViewById(R.id.ivChooseIcon)
    private val indexView: TextView = rootView.findViewById(R.id.tvIndex)
    private val totalCountView: TextView = rootView.findViewById(R.id.tvTotalCount)
    private val subQuestionCountView: TextView = rootView.findViewById(R.id.tvSubQuestionCount)
    private val wrongTimesView: TextView = rootView.findViewById(R.id.tvWrongTimes)
    private val recordTimeView: TextView = rootView.findViewById(R.id.tvRecordTime)
    private val contentView: LaTeXtView = rootView.findViewById(R.id.tvContent)
    private val overlayView: View = rootView.findViewById(R.id.overlayView)

    /**
     * Set by bind; setChosen and the click handler both read it, so bind must run before either.
     */
    private lateinit var wrongBookQuestion: WrongQuestion
    /**
     * Holds the edit-mode flag last passed to setChosen; it decides whether a tap toggles
     * expanded.
     */
    private var chosen = false

    fun bind(wrongBookQuestion: WrongQuestion, totalCount: Int, editMode: Boolean) {
        this.wrongBookQuestion = wrongBookQuestion
        bindQuestionInfo(wrongBookQuestion, totalCount)
        // Text-only questions are capped at 7 lines and questions with an image at 30; the layout
        // listener compares against this cap to decide on the overlay.
        contentView.maxLines = if (!wrongBookQuestion.hasImage) 7 else 30
        setChosen(editMode)
    }

    private fun bindQuestionInfo(question: WrongQuestion, totalCount: Int) {
        indexView.text = question.index.toString()
        totalCountView.text = " /$totalCount"
        // Badges show only for counts above 1. A count of 0 or 1 sets GONE, so the badge takes no
        // space and a recycled card loses its old badge.
        if (question.subNum > 1) {
            subQuestionCountView.visibility = View.VISIBLE
            subQuestionCountView.text = rootView.context.getString(R.string.exam_sub_question_count, question.subNum)
        } else {
            subQuestionCountView.visibility = View.GONE
        }
        if (question.wrongTimes > 1) {
            wrongTimesView.visibility = View.VISIBLE
            wrongTimesView.text = rootView.context.getString(R.string.exam_question_wrong_times, question.wrongTimes)
        } else {
            wrongTimesView.visibility = View.GONE
        }
        recordTimeView.text = question.recordTime
    }

    /**
     * Called with the edit-mode flag: true shows the choose icon and the narrow content, false
     * hides the icon and uses the normal content.
     */
    fun setChosen(chosen: Boolean) {
        this.chosen = chosen
        // The selected state is refreshed from expanded on every call, so a recycled card shows
        // the flag of its new question.
        chooseIcon.isSelected = wrongBookQuestion.expanded
        chooseIcon.visibility = if (chosen) View.VISIBLE else View.GONE
        val spanText = if (chosen) wrongBookQuestion.narrowContentSpan else wrongBookQuestion.normalContentSpan
        contentView.setSpanText(spanText)
    }

    init {
        rootView.setOnClickListener {
            if (chosen) {
                // Outside edit mode, expanded stays unchanged, but the listener is called in both
                // modes.
                wrongBookQuestion.expanded = !wrongBookQuestion.expanded
                chooseIcon.isSelected = wrongBookQuestion.expanded
            }
            itemClickListener.onQuestionClick(wrongBookQuestion)
        }
        // Show the overlay only when the content is cut off by the line limit
        contentView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            overlayView.visibility = if (contentView.lineCount > contentView.maxLines) View.VISIBLE else View.INVISIBLE
        }
    }
}
