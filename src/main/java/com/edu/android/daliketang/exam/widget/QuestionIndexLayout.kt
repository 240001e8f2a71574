/*
 * Builds an answer-sheet panel of numbered 40dp squares, one `QuestionOptionView` per question, or
 * per child when a question has children, laid out in wrapping flexbox rows inside the inflated
 * container. `bindPaper` adds a titled section per paper part, while `setQuizReviewData` adds one
 * untitled row in review mode. Every square is kept in `optionViews`, so `refreshSelection` can
 * re-mark unanswered questions whenever the panel becomes visible outside review mode. Taps on
 * squares and on the submit button are forwarded to `indexListener`. Both binding methods append
 * views to the container rather than replacing earlier ones.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.drawable.DividerDrawable
import com.edu.android.daliketang.exam.entity.Paper
import com.edu.android.daliketang.exam.entity.PartLabels
import com.edu.android.daliketang.exam.entity.Question
import com.edu.android.daliketang.exam.entity.QuizItem
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent

import org.jetbrains.anko.dip

class QuestionIndexLayout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface IndexListener {
        fun onSubmitClick()
        fun onQuestionClick(question: Question)
    }

    /**
     * Read by `addOptionView`: when true, squares show the answer's type instead of an
     * answered/unanswered selection, and visibility changes no longer refresh them.
     */
    private var reviewMode = false
    var indexListener: IndexListener? = null
    /**
     * Holds every square in creation order, so `refreshSelection` can walk them all.
     */
    private val optionViews = ArrayList<QuestionOptionView>()
    private lateinit var dividerDrawable: ColorDrawable
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Shared by all squares; it ignores clicks from any view that is not a `QuestionOptionView`.
     */
    private val optionClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (v is QuestionOptionView) {
                indexListener?.onQuestionClick(v.question)
            }
        }
    }

    init {
        RelativeLayout.inflate(context, R.layout.exam_view_question_index, this)
        // Padding is 16dp on the left, right and bottom, with none on top.
        val padding = context.dip(16)
        (getCachedView(R.id.container) as LinearLayout).setPadding(padding, 0, padding, padding)
        clipToPadding = false
        (getCachedView(R.id.tvExamSubmit) as TextView).setOnClickListener {
            indexListener?.onSubmitClick()
        }
        // Runs in `init`, so this lateinit field is set before either binding method creates
        // flexboxes that use it.
        dividerDrawable = DividerDrawable(context, 16)
    }

    @SuppressLint("SetTextI18n")
    fun bindPaper(paper: Paper, reviewMode: Boolean, paperType: Int) {
        this.reviewMode = reviewMode
        for ((index, part) in paper.parts().withIndex()) {
            val titleView = TextView(context)
            // The part at index 0 takes entry 1 of `PartLabels.labels()`, index 1 takes entry 2,
            // and so on.
            titleView.text = "第${PartLabels.labels()[index + 1]}部分 ${part.title()}"
            titleView.textSize = 16f
            titleView.typeface = Typeface.DEFAULT_BOLD
            titleView.setTextColor(titleView.resources.getColor(R.color.font_color_f0))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The first title sits 16dp below the top; each later title gets 48dp to separate it
            // from the previous part's squares.
            params.topMargin = titleView.context.dip(if (index == 0) 16 else 48)
            titleView.layoutParams = params
            (getCachedView(R.id.container) as LinearLayout).addView(titleView)

            val flexBox = FlexboxLayout(context)
            flexBox.setDividerDrawable(dividerDrawable)
            flexBox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexBox.flexDirection = FlexDirection.ROW
            flexBox.flexWrap = FlexWrap.WRAP
            val flexBoxParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            flexBoxParams.topMargin = flexBox.context.dip(16)
            flexBox.layoutParams = flexBoxParams
            (getCachedView(R.id.container) as LinearLayout).addView(flexBox)
            for (question in part.questions()) {
                // For a question of type "3" that has options, all its children are marked
                // expanded before their squares are created.
                if (question.type() == "3" && question.options().size > 0) {
                    for (child in question.children()) {
                        child.isExpanded = true
                    }
                }
                // Questions without children get their own index view, otherwise each child gets one
                if (question.children().isNullOrEmpty()) {
                    // The square shows the question's own `index()`, not its position in the loop.
                    addOptionView(flexBox, question, question.index())
                } else {
                    for (child in question.children()) {
                        addOptionView(flexBox, child, child.index())
                    }
                }
            }
        }
        (getCachedView(R.id.tvExamSubmit) as TextView).visibility = if (reviewMode) View.GONE else View.VISIBLE
        (getCachedView(R.id.tvExamSubmit) as TextView).text = if (paperType == 3) "提交" else "交卷"
    }

    private fun addOptionView(parent: ViewGroup, question: Question, index: Int) {
        val optionView = QuestionOptionView(context, null)
        optionView.setOnClickListener(optionClickListener)
        // In review mode, the type comes from the question's answer, or 3 when there is none.
        // Otherwise the type is -1 and a square is selected while its question is unanswered; for
        // example, an unanswered question gives selected = true.
        val type = if (reviewMode) {
            question.answer()?.type() ?: 3
        } else {
            optionView.isSelected = !question.isAnswered
            -1
        }
        optionView.question = question
        optionView.bind((index).toString(), type)
        optionView.layoutParams = ViewGroup.LayoutParams(context.dip(40), context.dip(40))
        parent.addView(optionView)
        optionViews.add(optionView)
    }

    /**
     * Sets review mode before adding squares so they take answer types. Items are numbered by
     * position, so the third item shows "3". The submit button is left unchanged here.
     */
    fun setQuizReviewData(resultItems: List<QuizItem>) {
        reviewMode = true
        val flexBox = FlexboxLayout(context)
        flexBox.setDividerDrawable(dividerDrawable)
        flexBox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        flexBox.flexDirection = FlexDirection.ROW
        flexBox.justifyContent = JustifyContent.FLEX_START
        flexBox.flexWrap = FlexWrap.WRAP
        flexBox.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        val flexBoxParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        flexBoxParams.topMargin = flexBox.context.dip(30)
        flexBox.layoutParams = flexBoxParams
        (getCachedView(R.id.container) as LinearLayout).addView(flexBox)
        for ((index, item) in resultItems.withIndex()) {
            addOptionView(flexBox, item.question, index + 1)
        }
    }

    /**
     * Called when this view or an ancestor changes visibility. It re-syncs the selection each time
     * the panel reappears, picking up questions answered meanwhile.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (!reviewMode && visibility == View.VISIBLE) {
            refreshSelection()
        }
    }

    fun refreshSelection() {
        optionViews.forEach { it.isSelected = !it.question.isAnswered }
    }

    // Looks up child views by id and caches the result
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        // A null stored in the map counts as a miss, so an id that was not found is looked up
        // again on the next call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }
}
