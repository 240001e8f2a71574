/*
 * Shows a quiz result as a grid of numbered square tiles, one per question, each with a right or
 * wrong background. bindReport clears quiz_index_layout, builds one or two wrapping FlexboxLayout
 * rows sized from the question count, and fills them with QuizIndexView tiles through
 * addIndexView, looking up each question's answer in the sheet. Each tile keeps its question id
 * and correctness, so the shared click listener can pass them to the ReportListener set by
 * setReportListener. An AnimatorSet set from outside is paused on detach and resumed on attach.
 * Every method first lets PatchProxy dispatch to a replacement and returns at once if it does.
 */
package com.edu.classroom.quiz.ui.widget

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizAnswerSheet
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestion
import com.edu.classroom.quiz.api.model.UserAnswer
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.android.synthetic.main.courseware_view_indexed_quiz_report.view.*
import org.jetbrains.anko.dip

/**
 * 展示编号的测验单页面
 */
class IndexedQuizReportView(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    companion object {

        /**
         * Passed to every PatchProxy guard in this file, including the guard in the nested
         * QuizIndexView.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Last sheet given to bindReport; it is compared by reference so that binding the same
     * instance again does nothing.
     */
    var quizAnswerSheet: QuizAnswerSheet? = null
    /**
     * Assigned from outside; this class only pauses and resumes it with the window attach state
     * and never creates or starts it.
     */
    var animatorSet: AnimatorSet? = null
    private var reportListener: ReportListener? = null

    init {
        inflate(context, R.layout.courseware_view_indexed_quiz_report, this)
    }

    /**
     * Rebuilds the tiles for quizInfo's questions, with the layout chosen by the count n: 1–4 puts
     * all tiles on one row; 5–6 puts three on the first row and the rest on the second; 7–100 puts
     * four on each row for the first eight questions only; 0 or more than 100 matches no branch,
     * so the layout stays empty after it is cleared.
     */
    fun bindReport(quizInfo: QuizInfo, answerSheet: QuizAnswerSheet) {
        if (PatchProxy.isSupport(arrayOf<Any>(quizInfo, answerSheet), this, changeQuickRedirect, false, 15861, arrayOf(QuizInfo::class.java, QuizAnswerSheet::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(quizInfo, answerSheet), this, changeQuickRedirect, false, 15861, arrayOf(QuizInfo::class.java, QuizAnswerSheet::class.java), Void.TYPE)
            return
        }
        // This is a reference check, not equals, so a new sheet object with equal contents still
        // triggers a rebuild.
        if (quizAnswerSheet === answerSheet) {
            return
        }
        this.quizAnswerSheet = answerSheet
        var questionList: List<QuizQuestion> = quizInfo.questionList
        var questionSize: Int = questionList.size
        quiz_index_layout.removeAllViews()
        // One divider drawable is shared by both rows.
        var dividerDrawable: QuizIndexDivider = QuizIndexDivider(getContext())
        //第一行
        var indexLine1: FlexboxLayout = FlexboxLayout(getContext()).apply {
            setDividerDrawable(dividerDrawable)
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        //第二行
        var indexLine2: FlexboxLayout = FlexboxLayout(getContext()).apply {
            setDividerDrawable(dividerDrawable)
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        // LinearLayout params with a 32 dp top margin separate the second row from the first.
        var lp_indexLine2: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp_indexLine2.topMargin = getContext().dip(32)
        indexLine2.layoutParams = lp_indexLine2
        when {
            1 <= questionSize && 4 >= questionSize -> {
                // Width is 52 dp per tile plus 40 dp per gap; for 3 questions that is 2*40 + 3*52
                // = 236 dp.
                var width: Int = (questionSize - 1) * 40 + questionSize * 52
                // Requires quiz_index_layout to carry ConstraintLayout params, or the cast throws.
                quiz_index_layout.layoutParams = (quiz_index_layout.layoutParams as LayoutParams).apply {
                    this.width = getContext().dip(width)
                }
                questionList.forEachIndexed { index, data ->
                    var indexNo: Int = index + 1
                    // A question with no matching answer, or with an answer whose isRight() is
                    // false, gets the wrong background; if ids repeat, the first matching answer
                    // is used.
                    var userAnswer: UserAnswer? = answerSheet.userAnswers.firstOrNull {
                        it.questionId == data.questionId
                    }
                    addIndexView(indexLine1, data.questionId, indexNo, userAnswer?.isRight() ?: false)
                }
                quiz_index_layout.addView(indexLine1)
            }
            5 <= questionSize && 6 >= questionSize -> {
                // Fixed at three tiles wide: 3*52 + 2*40 = 236 dp.
                var width: Int = 3 * 52 + 2 * 40
                quiz_index_layout.layoutParams = (quiz_index_layout.layoutParams as LayoutParams).apply {
                    this.width = context.dip(width)
                }
                questionList.forEachIndexed { index, data ->
                    var indexNo: Int = index + 1
                    var userAnswer: UserAnswer? = answerSheet.userAnswers.firstOrNull {
                        it.questionId == data.questionId
                    }
                    // Indices 0–2 go to row one; with 6 questions, tiles 4–6 go to row two.
                    if (index < 3) {
                        addIndexView(indexLine1, data.questionId, indexNo, userAnswer?.isRight()
                                ?: false)
                    } else {
                        addIndexView(indexLine2, data.questionId, indexNo, userAnswer?.isRight()
                                ?: false)
                    }
                }
                quiz_index_layout.addView(indexLine1)
                quiz_index_layout.addView(indexLine2)
            }
            7 <= questionSize && 100 >= questionSize -> {
                // Fixed at four tiles wide: 4*52 + 3*40 = 328 dp.
                var width: Int = 4 * 52 + 3 * 40
                quiz_index_layout.layoutParams = (quiz_index_layout.layoutParams as LayoutParams).apply {
                    this.width = context.dip(width)
                }
                questionList.forEachIndexed { index, data ->
                    var indexNo: Int = index + 1
                    var userAnswer: UserAnswer? = answerSheet.userAnswers.firstOrNull {
                        it.questionId == data.questionId
                    }
                    // Only indices 0–7 get tiles, 0–3 on row one and 4–7 on row two; with 10
                    // questions, numbers 9 and 10 get no tile.
                    if (index < 8) {
                        if (index <= 3) {
                            addIndexView(indexLine1, data.questionId, indexNo, userAnswer?.isRight()
                                    ?: false)
                        } else {
                            addIndexView(indexLine2, data.questionId, indexNo, userAnswer?.isRight()
                                    ?: false)
                        }
                    }
                }
                quiz_index_layout.addView(indexLine1)
                quiz_index_layout.addView(indexLine2)
            }
        }

    }

    /**
     * Creates one 52 dp square tile for a question, attaches the shared click listener and appends
     * the tile to the given row.
     */
    private fun addIndexView(indexLine: ViewGroup, questionId: String, indexNo: Int, isRight: Boolean) {
        if (PatchProxy.isSupport(arrayOf(indexLine, questionId, indexNo, isRight), this, changeQuickRedirect, false, 15862, arrayOf(ViewGroup::class.java, String::class.java, Int::class.java, Boolean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(indexLine, questionId, indexNo, isRight), this, changeQuickRedirect, false, 15862, arrayOf(ViewGroup::class.java, String::class.java, Int::class.java, Boolean::class.java), Void.TYPE)
            return
        }
        var option: QuizIndexView = QuizIndexView(context, null)
        option.setOnClickListener(optionClickListener)
        option.bind(indexNo, questionId, isRight)
        var lp_option: ViewGroup.LayoutParams = ViewGroup.LayoutParams(context.dip(52), context.dip(52))
        option.layoutParams = lp_option
        indexLine.addView(option)
    }

    /**
     * Attached to every tile. It does nothing while no ReportListener is set, and otherwise reads
     * the id and result back from the clicked tile.
     */
    private val optionClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15872, arrayOf(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 15872, arrayOf(View::class.java), Void.TYPE)
                return
            }
            this@IndexedQuizReportView.reportListener?.let {
                // Only QuizIndexView tiles get this listener, so the cast holds for every view it
                // receives.
                val qView: QuizIndexView = view as QuizIndexView
                it.onClickQuestion(qView.questionId, qView.isRight)
            }
        }
    }

    /**
     * 题目的编号 View,对错不同的背景
     */
    class QuizIndexView(context: Context, attr: AttributeSet?) : TextView(context, attr) {
        /**
         * Empty id and false keep these defaults until bind fills them; the click listener reads
         * both.
         */
        var questionId: String = ""
        var isRight: Boolean = false

        /**
         * Fixed text style: 24 sp, bold, centered, with no extra font padding.
         */
        init {
            this.includeFontPadding = false
            this.setTextSize(24F)
            this.setTextColor(this.getResources().getColor(R.color.font_color_f4))
            this.setTypeface(Typeface.DEFAULT_BOLD)
            this.gravity = Gravity.CENTER
        }

        /**
         * Shows the 1-based number, stores the id and result for the click listener, and picks the
         * background from isRight.
         */
        fun bind(indexNo: Int, questionId: String, isRight: Boolean) {
            if (PatchProxy.isSupport(arrayOf<Any>(indexNo, questionId, isRight), this, changeQuickRedirect, false, 15869, arrayOf(Int::class.java, String::class.java, Boolean::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(indexNo, questionId, isRight), this, changeQuickRedirect, false, 15869, arrayOf(Int::class.java, String::class.java, Boolean::class.java), Void.TYPE)
                return
            }
            this.questionId = questionId
            this.isRight = isRight
            this.text = indexNo.toString()
            if (isRight) {
                this.background = this.getResources().getDrawable(R.drawable.quiz_report_right_option)
            } else {
                this.background = this.getResources().getDrawable(R.drawable.quiz_report_wrong_option)
            }
        }
    }

    /**
     * Replaces any earlier listener; nothing in this class sets it back to null.
     */
    fun setReportListener(listener: ReportListener) {
        if (PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 15863, arrayOf(ReportListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 15863, arrayOf(ReportListener::class.java), Void.TYPE)
            return
        }
        this.reportListener = listener
    }

    /**
     * 题目点击事件
     */
    interface ReportListener {
        fun onClickQuestion(questionId: String, isRight: Boolean)
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15864, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15864, arrayOf(), Void.TYPE)
            return
        }
        super.onAttachedToWindow()
        // AnimatorSet.pause and resume exist only from API 19 (KITKAT), so below that version the
        // set is left running while the view is detached.
        if (animatorSet != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            animatorSet?.resume()
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15865, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 15865, arrayOf(), Void.TYPE)
            return
        }
        super.onDetachedFromWindow()
        if (animatorSet != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            animatorSet?.pause()
        }
    }
}
