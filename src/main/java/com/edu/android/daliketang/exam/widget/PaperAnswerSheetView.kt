/*
 * Builds an exam answer sheet: a scrollable grid of question index cells grouped under section
 * headings, plus a submit button. One of three builders fills the container: bindExamination from
 * a UserExamination, setQuizReviewData from a flat question list, or setKeciQuizReviewData from
 * per-section quiz reports. All three route each cell through addQuestionIndexItem, which records
 * it in indexItemViews. Cell taps and the submit button are forwarded to the IndexListener.
 * resetSelection scrolls to the top and marks answered cells as selected; it runs when an equal
 * examination is rebound and when the view becomes visible outside review mode.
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
import androidx.core.view.isVisible
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.activity.ExamPaperActivity
import com.edu.android.daliketang.exam.entity.CHARS
import com.edu.android.daliketang.exam.entity.KeciQuizReport
import com.edu.android.exam.api.ExamContent
import com.edu.android.exam.api.QuestionNode
import com.edu.android.exam.api.UserExamination
import com.edu.android.exam.widget.QuestionIndexItemView
import com.edu.android.exam.widget.SpacedColorDrawable
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlinx.android.synthetic.main.exam_view_question_index.view.*
import org.jetbrains.anko.dip

class PaperAnswerSheetView constructor(context: Context, attr: AttributeSet? = null) :
    RelativeLayout(context, attr) {

    /**
     * Callbacks the host sets through indexListener; onIndexClick receives the tapped question's
     * stem paired with its points.
     */
    interface IndexListener {
        fun onIndexClick(info: Pair<String, Int>)
        fun onSubmit()
    }

    private var examination: UserExamination? = null
    /**
     * Read by addQuestionIndexItem when binding each cell, so every builder sets it before adding
     * cells.
     */
    private var reviewMode = false

    var indexListener: IndexListener? = null
    /**
     * Every cell added so far, across all builder calls; resetSelection walks this list.
     */
    private val indexItemViews = ArrayList<QuestionIndexItemView>()
    /**
     * One listener is shared by all cells; clicks from views that are not QuestionIndexItemView
     * are ignored.
     */
    private val indexItemClickListener = OnClickListener { v ->
        if (v is QuestionIndexItemView) {
            indexListener?.onIndexClick(v.questionNode.stem to v.questionNode.points)
        }
    }

    init {
        inflate(context, R.layout.exam_view_question_index, this)
        // Gives the container 16dp of padding on the left, right and bottom, but none on top.
        context.dip(16).let {
            container.setPadding(it, 0, it, it)
        }
        clipToPadding = false
        tvExamSubmit.setOnClickListener {
            indexListener?.onSubmit()
        }
        // An empty listener still makes this view clickable, so taps on its blank areas are
        // consumed here rather than reaching views underneath.
        setOnClickListener { }
    }

    /**
     * Initialized after the init block, which works because it is first read in the builder
     * methods called after construction; the same drawable instance is shared by every
     * FlexboxLayout.
     */
    private var dividerDrawable: ColorDrawable = SpacedColorDrawable(context, 16) as ColorDrawable

    @SuppressLint("SetTextI18n")
    fun bindExamination(examination: UserExamination, reviewMode: Boolean, submitStatus: Int) {
        // Rebuilding for an equal examination would append a second copy of every section to the
        // container, so this only refreshes the selection.
        if (this.examination == examination) {
            resetSelection()
            return
        }
        this.examination = examination
        this.reviewMode = reviewMode
        examination.sections.forEachIndexed { sectionIndex, section ->
            val sectionNameView = TextView(context).apply {
                // The heading uses the entry of CHARS.CN_CHARS at sectionIndex + 1, followed by
                // the section name, so the first section reads index 1.
                text = "第${CHARS.CN_CHARS[sectionIndex + 1]}部分 ${section.sectionName}"
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.font_color_f0))
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    // The first heading sits 16dp from the top; later ones get 48dp to separate
                    // sections.
                    it.topMargin = if (sectionIndex == 0) context.dip(16) else context.dip(48)
                }
            }
            container.addView(sectionNameView)
            val indexFlexboxLayout = FlexboxLayout(context).apply {
                setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                setDividerDrawable(this@PaperAnswerSheetView.dividerDrawable)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = context.dip(16)
                }
            }
            container.addView(indexFlexboxLayout)
            section.questions.forEach { question ->
                val nodes = question.quesTree.questionNodes
                // A question without child nodes becomes one cell built from its tree root.
                // Otherwise each child node gets its own cell, so a question with three nodes
                // yields three cells and none for the root.
                if (nodes.isNullOrEmpty()) {
                    addQuestionIndexItem(
                        indexFlexboxLayout,
                        question.quesTree
                    )
                } else nodes.forEach { questionNode ->
                    addQuestionIndexItem(indexFlexboxLayout, questionNode)
                }
            }
        }
        // The submit bar is hidden in review mode.
        examSubmitLayout.isVisible = !reviewMode
        // 提交状态
        if (submitStatus == 3) {
            submitNoticeView.isVisible = true
            submitNoticeView.setOnClickListener {
                if (it.context is ExamPaperActivity) {
                    (it.context as ExamPaperActivity).showRewardRules(examination.extraItems)
                }
            }
            tvExamSubmit.text = "提交"
        } else {
            submitNoticeView.isVisible = false
            tvExamSubmit.text = "交卷"
        }
    }

    private fun addQuestionIndexItem(container: ViewGroup, questionNode: QuestionNode) {
        val itemView = QuestionIndexItemView(context, null).apply {
            setOnClickListener(indexItemClickListener)
            bind(questionNode, reviewMode)
            // Each cell is a fixed 40dp square; the shared divider drawable spaces cells within
            // the flexbox.
            layoutParams = ViewGroup.LayoutParams(context.dip(40), context.dip(40))
        }
        container.addView(itemView)
        indexItemViews += itemView
    }

    fun setQuizReviewData(questionList: List<ExamContent>) {
        // Set before adding cells because addQuestionIndexItem binds each cell with the current
        // reviewMode.
        reviewMode = true
        // All questions go into one flexbox with no section heading, placed 30dp below the
        // preceding content.
        val indexFlexboxLayout = FlexboxLayout(context).apply {
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
            flexWrap = FlexWrap.WRAP
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(this@PaperAnswerSheetView.dividerDrawable)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.topMargin = context.dip(30)
            }
        }
        container.addView(indexFlexboxLayout)
        questionList.forEach { question ->
            addQuestionIndexItem(indexFlexboxLayout, question.quesTree)
        }
    }

    fun setKeciQuizReviewData(keciQuizReport: KeciQuizReport) {
        reviewMode = true

        // Reports with a null or empty quiz list are dropped, so no heading appears without cells.
        // sectionIndex counts only the kept reports, so the first kept one gets the 16dp top
        // margin.
        val keshiQuiList = keciQuizReport.keshiQuizReports.filter { !it.quizList.isNullOrEmpty() }
        keshiQuiList.forEachIndexed { sectionIndex, section ->
            val sectionNameView = TextView(context).apply {
                text = "${section.keshiText}"
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
                setTextColor(resources.getColor(R.color.font_color_f0))
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = if (sectionIndex == 0) context.dip(16) else context.dip(48)
                }
            }
            container.addView(sectionNameView)
            val indexFlexboxLayout = FlexboxLayout(context).apply {
                setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                setDividerDrawable(this@PaperAnswerSheetView.dividerDrawable)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also {
                    it.topMargin = context.dip(16)
                }
            }
            container.addView(indexFlexboxLayout)

            section.quizList.forEach { question ->
                addQuestionIndexItem(indexFlexboxLayout, question.quesTree)
            }
        }

    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Outside review mode, each time the sheet is shown it reflects the current answers; in
        // review mode the selection is left as bound.
        if (!reviewMode && visibility == VISIBLE) resetSelection()
    }

    fun resetSelection() {
        // Jumps back to the top, then selects exactly the cells whose node is answered and clears
        // selection on unanswered ones.
        scrollView.scrollTo(0, 0)
        indexItemViews.forEach { indexItemView ->
            indexItemView.isSelected = !indexItemView.questionNode.isUnanswered
        }
    }

}
