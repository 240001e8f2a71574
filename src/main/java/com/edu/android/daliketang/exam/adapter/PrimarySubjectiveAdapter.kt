/*
 * Shows a subjective question as a list of cards, where each SubjectiveCardData's type picks its
 * view through getItemViewType. onCreateViewHolder builds one of eight view kinds and gives any
 * view without layout params default card margins. onBindViewHolder then binds data by checking
 * the view's class. updateCards replaces the list and the answer-visibility flag. setAnswerImage
 * forwards an image to the upload view bound most recently.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.entity.SubjectiveCardData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.subjective.R
import com.edu.android.daliketang.exam.widget.HistoryAnswerView
import com.edu.android.daliketang.exam.widget.PaperListenerView
import com.edu.android.daliketang.exam.widget.QuestionCallback
import com.edu.android.daliketang.exam.widget.SubjectiveAnalysisCard
import com.edu.android.daliketang.exam.widget.SubjectiveAnswerView
import com.edu.android.daliketang.exam.widget.SubjectiveCardView
import com.edu.android.daliketang.exam.widget.SubjectiveUploadView
import com.edu.android.exam.api.UploadImage
import org.jetbrains.anko.g

class PrimarySubjectiveAdapter(private val paperListener: SubjectiveQuestionListener,
                               private val commentListener: QuestionCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val cards = ArrayList<SubjectiveCardData>()
    private var showAnswers = false

    /**
     * Types 1 to 8 are supported, and any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = when (viewType) {
            1 -> SubjectiveCardView(parent.context, paperListener)
            2 -> SubjectiveAnswerView(parent.context, paperListener, commentListener)
            3 -> PaperListenerView(parent.context, paperListener)
            4 -> SubjectiveUploadView(parent.context, paperListener)
            5 -> HistoryAnswerView(parent.context, paperListener)
            6 -> layoutInflater.inflate(R.layout.exam_view_subjective_card_history_top, parent, false)
            7 -> View(parent.context).apply {
                minimumHeight = g.a(parent.context, 40)
                setBackgroundResource(R.drawable.exam_subjective_card_bg_shadow_foot)
            }
            // Inflating with the parent attaches layout params, so these margins are kept and the
            // default block below is skipped. Type 6 is also inflated with the parent and skips
            // that block.
            8 -> (layoutInflater.inflate(R.layout.subjective_quiz_empty_view, parent, false) as TextView).apply {
                setBackgroundResource(R.drawable.exam_subjective_empty_view_bg)
                val mlp = layoutParams as ViewGroup.MarginLayoutParams
                mlp.leftMargin = g.a(parent.context, 16)
                mlp.rightMargin = g.a(parent.context, 16)
                mlp.topMargin = g.a(parent.context, 6)
                layoutParams = mlp
                setText(R.string.exam_subjecting_check_answer_tip)
            }
            else -> throw Exception()
        }
        // Applies only to views built in code. They get full width, side margins from resources
        // and a bottom margin. Type 1 takes a different top margin than the others.
        if (view.layoutParams == null) {
            view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = parent.context.resources.getDimensionPixelSize(R.dimen.subjective_card_margin_left)
                rightMargin = leftMargin
                topMargin = if (viewType == 1) g.a(parent.context, 10) else parent.context.resources.getDimensionPixelSize(R.dimen.subjective_card_margin_top)
                bottomMargin = parent.context.resources.getDimensionPixelSize(R.dimen.subjective_card_margin_bottom)
            }
        }

        // An empty holder is enough, because binding works from holder.itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * Views of types 3, 6, 7 and 8 match no branch and get nothing bound. Each branch uses !! on
     * the card fields it needs, so those fields must be non-null for cards of that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (view) {
            is SubjectiveCardView -> {
                val question = cards[position].questionNode!!
                val audioView = cards[position].audioView
                val wrongTimes = cards[position].wrongTimes!!
                view.bindQuestion(question, audioView, wrongTimes, showAnswers)
            }
            is SubjectiveUploadView -> {
                // Remembers the latest bound upload view, so setAnswerImage can reach it after
                // binding.
                answerView = view
                val question = cards[position].questionNode!!
                view.setData(question)
            }
            is SubjectiveAnswerView -> {
                val question = cards[position].questionNode!!
                view.bindQuestion(question, cards[position].correctData)
            }
            is SubjectiveAnalysisCard -> {
                val question = cards[position].questionNode!!
                view.setData(question)
            }
            is HistoryAnswerView -> {
                val index = cards[position].index!!
                val count = cards[position].count!!
                val correctData = cards[position].correctData!!
                view.bindCorrectData(index, count, correctData)
            }
        }
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        return cards[position].type
    }

    /**
     * showAnswers is read by SubjectiveCardView when a card is bound, so it takes effect on the
     * refresh that follows.
     */
    fun updateCards(list: List<SubjectiveCardData>, isAnswerVisible: Boolean) {
        showAnswers = isAnswerVisible
        cards.clear()
        cards.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stays null until an upload card is bound. Until then setAnswerImage does nothing.
     */
    private var answerView: SubjectiveUploadView? = null
    fun setAnswerImage(answerImage: UploadImage) {
        answerView?.updateImage(answerImage)
    }

}
