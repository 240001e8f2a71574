/*
 * Shows a list of QuestionViewData in a RecyclerView and picks a view class from each item's type
 * code. setQuestions replaces the backing list and rebinds everything. getItemViewType passes the
 * type to onCreateViewHolder, which builds the view and attaches the shared click listener.
 * onBindViewHolder then hands the item's question node or experiment to the view. Compact mode and
 * the listeners are read only when views are created or bound, so changing them affects only rows
 * created or bound afterwards.
 */
package com.edu.android.daliketang.exam.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Space

import androidx.recyclerview.widget.RecyclerView

import com.edu.android.daliketang.exam.entity.QuestionViewData
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.AbstractAnalysisLayout
import com.edu.android.daliketang.exam.widget.BlankFillingView
import com.edu.android.daliketang.exam.widget.ExperimentCardView
import com.edu.android.daliketang.exam.widget.SingleOptionQuestionView
import com.edu.android.daliketang.exam.widget.TrueOrFalseQuestionView
import com.edu.android.daliketang.exam.widget.UnknownQuestionView

import org.jetbrains.anko.g

class QuestionViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Used for the spacer height and passed to question views on bind; setting it does not refresh
     * rows already on screen.
     */
    private var compactMode = false

    fun setCompactMode(compact: Boolean) {
        this.compactMode = compact
    }

    private var clickListener: View.OnClickListener? = null

    private var paperListener: SubjectiveQuestionListener? = null

    private var questions = arrayListOf<QuestionViewData>()

    fun setPaperListener(listener: SubjectiveQuestionListener?) {
        this.paperListener = listener
    }

    fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
    }

    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list are not
     * seen until this is called again.
     */
    fun setQuestions(questions: ArrayList<QuestionViewData>) {
        this.questions.clear()
        this.questions.addAll(questions)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes 1, 2 and 43 pick question views, and -1004 and -1003 pick the experiment card and
        // the spacer. Every other code falls back to UnknownQuestionView, including the -1 from
        // getItemViewType.
        val view = when(viewType) {
            1 -> SingleOptionQuestionView(parent.context)
            2 -> BlankFillingView(parent.context)
            43 -> TrueOrFalseQuestionView(parent.context)
            // experiment card
            -1004 -> ExperimentCardView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            // bottom spacer, taller in compact mode
            -1003 -> Space(
                parent.context
            ).apply {
                minimumHeight = g.a(context, if (compactMode) 114 else 98)
            }
            else -> UnknownQuestionView(parent.context)
        }
        // Every created row, the spacer included, gets the same listener; a listener set later
        // reaches only rows created after that.
        view.setOnClickListener(clickListener)
        // An anonymous holder is enough because binding works on holder.itemView directly.
        return object :RecyclerView.ViewHolder(view){}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is by the created view's class, so the spacer and other views get no data. The
        // item must carry a non-null questionNode or nobookExperiment for the matching branch, or
        // the !! throws.
        when(val view = holder.itemView) {
            is AbstractAnalysisLayout -> {
                view.bindQuestion(questions[position].questionNode!!, compactMode, paperListener)
            }
            is ExperimentCardView -> {
                view.bindExperiment(questions[position].nobookExperiment!!, paperListener)
            }
        }
    }

    override fun getItemCount() = questions.size

    override fun getItemViewType(position: Int): Int {
        // Returns -1 when the position is out of range or the item's type is null.
        return questions.getOrNull(position)?.type ?: -1
    }
}
