/*
 * Lists wrong questions as cards, with a divider row placed in front of the first question flagged
 * as new. setData replaces the list and places the divider; appendData adds a page at the end.
 * Both store the total count that each card shows. Bound holders are tracked in boundHolders until
 * they are recycled, so setEditMode can restyle the visible cards at once through refreshChoices,
 * without a rebind.
 */
package com.edu.android.daliketang.exam.wrong.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.wrong.entity.WrongQuestion

class QuestionListAdapter(private val itemClickListener: QuestionItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * May contain the DIVIDER sentinel, so positions here are adapter positions, not question
     * indices.
     */
    private val questionList = ArrayList<WrongQuestion>()
    /**
     * Holds the cards currently bound: onBindViewHolder adds to it and onViewRecycled removes from
     * it.
     */
    private val boundHolders = ArrayList<WrongQuestionViewHolder>()
    private var totalCount = 0
    /**
     * Passed to each card on bind, and to already-bound cards when it changes, so new rows and old
     * rows agree.
     */
    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        // Only bound holders change here; holders bound later get editMode from onBindViewHolder.
        refreshChoices()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is the divider row, which takes no data. getItemViewType only yields 1 or 2,
        // so it never leads to the blank View fallback.
        val res = when (viewType) {
            1 -> object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.exam_wrong_quetions_new_divider, parent, false)) {}
            2 -> WrongQuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.exam_view_wrong_question_card, parent, false), itemClickListener)
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
        return res
    }

    override fun getItemCount(): Int {
        val res = questionList.size
        return res
    }

    override fun getItemViewType(position: Int): Int {
        // An entry matching the DIVIDER sentinel becomes a divider row; any other entry becomes a
        // question card.
        val res = if (questionList[position] == DIVIDER) {
            1
        } else {
            2
        }
        return res
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The divider holder is skipped because it shows no data.
        if (holder is WrongQuestionViewHolder) {
            boundHolders.add(holder)
            val question = questionList[position]
            holder.bind(question, totalCount, editMode)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        // remove does nothing for divider holders, since they are never added.
        boundHolders.remove(holder)
    }

    fun setData(totalCount: Int, questions: List<WrongQuestion>?) {
        this.totalCount = totalCount
        questionList.clear()
        // Null and empty input both leave an empty list, and totalCount is still stored.
        if (questions.isNullOrEmpty()) {
            notifyDataSetChanged()
            return
        }
        questionList.addAll(questions)
        // The divider goes in front of the first new question
        val dividerIndex = questionList.indexOfFirst { it.newQuestionFlag }
        // indexOfFirst returns -1 when no question is new, so no divider is added. For example,
        // flags [false, false, true] put the divider at index 2, giving q0, q1, DIVIDER, q2.
        if (dividerIndex >= 0) {
            questionList.add(dividerIndex, DIVIDER)
        }
        notifyDataSetChanged()
    }

    fun appendData(totalCount: Int, data: List<WrongQuestion>) {
        this.totalCount = totalCount
        // An empty page still updates totalCount, but bound cards keep showing the old count until
        // they are rebound.
        if (data.isEmpty()) {
            return
        }
        // Entries are appended as they are; only setData places a divider. startPosition is the
        // old size: with 10 rows and 5 new ones, the notified range is positions 10 to 14.
        val startPosition = questionList.size
        questionList.addAll(data)
        notifyItemRangeInserted(startPosition, data.size)
    }

    fun refreshChoices() {
        boundHolders.forEach {
            it.setChosen(editMode)
        }
    }

    interface QuestionItemClickListener {
        fun onQuestionClick(question: WrongQuestion)
    }

    companion object {
        /**
         * A single shared instance marks the divider row; it is never bound to a card.
         */
        private val DIVIDER = WrongQuestion()
    }
}
