/*
 * Shows numbered, tappable badges that mark each quiz question as answered right or wrong, inside
 * the quiz_index_layout container of the inflated layout. bindQuiz sizes that container by
 * question count, splits the questions over one or two FlexboxLayout rows, and adds a
 * QuizIndexView for each question through addQuestionView. Every badge shares one click listener,
 * which passes the badge's question id and right flag to the listener given to setReportListener.
 * The view also pauses and resumes an AnimatorSet held in animatorSet as it detaches from and
 * attaches to a window.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.daliketang.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.quiz.api.model.AnswerSheet
import edu.jalbelia.classroom.quiz.api.model.QuizInfo

import org.jetbrains.anko.dip

class IndexedQuizReportView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * 问题接口
     */
    interface OnQuestionClickListener {
        /**
         * Receives the id and right/wrong flag stored on the tapped badge.
         */
        fun onClickQuestion(questionId: String, isRight: Boolean)
    }

    /**
     * 问题视图
     */
    class QuizIndexView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

        /**
         * Read by the shared click listener to report which question was tapped.
         */
        var questionId = ""
            set(value) {
                // If PatchProxy reports a redirect registered on changeQuickRedirect, the call is
                // dispatched through it and the rest of the body is skipped; the same guard in the
                // other methods works the same way.
                if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24810, arrayOf(String::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24810, arrayOf(String::class.java), Void.TYPE)
                    return
                }
                field = value
            }
        private var isRight = false

        fun bindQuestion(questionIndex: Int, questionId: String, isRight: Boolean) {
            if (PatchProxy.isSupport(arrayOf(questionIndex, questionId, if (isRight) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 24811, arrayOf(Int::class.java, String::class.java, Boolean::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(questionIndex, questionId, if (isRight) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 24811, arrayOf(Int::class.java, String::class.java, Boolean::class.java), Void.TYPE)
                return
            }
            // Keeps the id and flag for the click listener and shows the 1-based position passed
            // by bindQuiz as the label.
            this.questionId = questionId
            this.isRight = isRight
            text = questionIndex.toString()
            if (isRight) {
                background = this.resources.getDrawable(R.drawable.classroom_quiz_report_right_option)
            } else {
                background = this.resources.getDrawable(R.drawable.classroom_quiz_report_wrong_option)
            }
        }


        /**
         * Shared look for every badge: bold 24sp text centred in the badge, with font padding off
         * so the number sits in the middle of the 52dp square.
         */
        init {
            includeFontPadding = false
            textSize = 24f
            setTextColor(resources.getColor(R.color.classroom_font_color_f4))
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
        }

        fun isRight(): Boolean {
            return isRight
        }

        /**
         * Changes only the stored flag; the background chosen in bindQuestion stays as it was.
         */
        fun setRight(right: Boolean) {
            isRight = right
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Compared by reference in bindQuiz, so passing the same AnswerSheet object again skips the
     * rebuild, while an equal but distinct object rebuilds.
     */
    var quizAnswerSheet: AnswerSheet? = null

    private var reportListener: OnQuestionClickListener? = null

    fun setReportListener(listener: OnQuestionClickListener) {
        if (PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 24805, arrayOf(OnQuestionClickListener::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 24805, arrayOf(OnQuestionClickListener::class.java), Void.TYPE)
            return
        }
        // Replaces any earlier listener; the parameter is non-null, so this setter cannot clear
        // it.
        reportListener = listener
    }


    /**
     * Does nothing until a report listener is set. It casts the view to QuizIndexView, which holds
     * because addQuestionView is where this listener is attached.
     */
    private val questionClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (PatchProxy.isSupport(arrayOf(view), this, changeQuickRedirect, false, 24814, arrayOf(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf(view), this, changeQuickRedirect, false, 24814, arrayOf(View::class.java), Void.TYPE)
                return
            }
            reportListener?.let {
                val indexView = view as QuizIndexView
                it.onClickQuestion(indexView.questionId, indexView.isRight())

            }

        }
    }

    init {
        // The inflated layout must contain a LinearLayout with id quiz_index_layout whose layout
        // params are ConstraintLayout.LayoutParams, because bindQuiz relies on both.
        inflate(context, R.layout.classroom_courseware_view_indexed_quiz_report, this)
    }


    fun bindQuiz(quizInfo: QuizInfo, result: AnswerSheet) {
        if (PatchProxy.isSupport(arrayOf(quizInfo, result), this, changeQuickRedirect, false, 24803, arrayOf(QuizInfo::class.java, AnswerSheet::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(quizInfo, result), this, changeQuickRedirect, false, 24803, arrayOf(QuizInfo::class.java, AnswerSheet::class.java), Void.TYPE)
            return
        }


        if (quizAnswerSheet === result) {
            return
        }


        // Recorded before the count check, so even a count that makes the method return below
        // still counts as bound.
        quizAnswerSheet = result
        val questionCount = quizInfo.questionList.size
        // 根据不同数目调整顶部View布局
        val quizContainer = findViewById<LinearLayout>(R.id.quiz_index_layout)!!
        // Drops the badges from an earlier bind before new rows are built.
        quizContainer.removeAllViews()
        // One divider drawable serves both rows and is drawn only between badges, never before the
        // first or after the last.
        val flexDivider = DividerDrawable(context)
        val firstRow = FlexboxLayout(context).apply {
            setDividerDrawable(flexDivider)
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        val secondRow = FlexboxLayout(context).apply {
            setDividerDrawable(flexDivider)
            setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }.also {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Puts the second row 32dp below the first.
            params.topMargin = it.context.dip(32)
            it.layoutParams = params
        }

        val isSingleRow: Boolean
        // 第一行最多放置的题目数
        val firstRowSize: Int
        // The container width follows from 52dp badges with 40dp gaps. For 1 to 4 questions a
        // single row is sized to the count, e.g. 3 gives 3*52 + 2*40 = 236dp. For 5 to 6 the first
        // row holds 3 at that same 236dp. For 7 to 100 it holds 4 at 328dp, which is 4*52 + 3*40.
        // Any other count, including 0, returns with the container already emptied.
        when (questionCount) {
            in 1..4 -> {
                isSingleRow = true
                firstRowSize = questionCount
                quizContainer.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.width = context.dip(questionCount * 52 + (questionCount - 1) * 40)
                    layoutParams = params
                }
            }
            in 5..6 -> {
                isSingleRow = false
                firstRowSize = 3
                quizContainer.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.width = context.dip(236)
                    layoutParams = params
                }
            }
            in 7..100 -> {
                isSingleRow = false
                firstRowSize = 4
                quizContainer.run {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.width = context.dip(328)
                    layoutParams = params
                }
            }
            else -> return
        }
        // Each question finds its answer by matching questionId, and a question with no matching
        // answer is marked wrong. Positions below firstRowSize go to the first row and the rest to
        // the second, or all go to the first in the single-row case.
        val answerItems = result.userAnswers
        quizInfo.questionList.forEachIndexed { index, quizQuestionInfo ->
            val findAnswerItem = answerItems.find { quizQuestionInfo.questionId == it.questionId }
            (if (isSingleRow || index < firstRowSize) {
                firstRow
            } else {
                secondRow
            }).let { container ->
                if (index < 8) {
                    // Only positions 0 to 7 get a badge. With 10 questions, for example, 0–3 fill
                    // the first row, 4–7 fill the second, and 8 and 9 are not shown.
                    addQuestionView(container, quizQuestionInfo.questionId, index + 1, findAnswerItem?.isRight ?: false)
                }
            }
        }
        // Rows are attached only after they are filled, and the second only when two rows are in
        // use, so no empty second row is added for 1 to 4 questions.
        findViewById<LinearLayout>(R.id.quiz_index_layout).run {
            addView(firstRow)
            if (!isSingleRow) {
                addView(secondRow)
            }
        }
    }

    private fun addQuestionView(container: ViewGroup, questionId: String, questionIndex: Int, isRight: Boolean) {
        if (PatchProxy.isSupport(arrayOf(container, questionId, questionIndex, if (isRight) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 24804, arrayOf(ViewGroup::class.java, String::class.java, Int::class.java, Boolean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(container, questionId, questionIndex, if (isRight) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 24804, arrayOf(ViewGroup::class.java, String::class.java, Int::class.java, Boolean::class.java), Void.TYPE)
            return
        }

        // The fixed 52dp square matches the badge width used in the container-width sums in
        // bindQuiz.
        container.addView(QuizIndexView(context, null).apply {
            setOnClickListener(questionClickListener)
            bindQuestion(questionIndex, questionId, isRight)
            layoutParams = ViewGroup.LayoutParams(context.dip(52), context.dip(52))
        })
    }

    /**
     * It is paused on detach and resumed on attach, so its animation keeps its place while the
     * view is off a window.
     */
    var animatorSet: AnimatorSet? = null

    public override fun onAttachedToWindow() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 24806, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 24806, arrayOf(), Void.TYPE)
            return
        }
        super.onAttachedToWindow()
        // AnimatorSet pause and resume exist only from API 19, so older devices skip both calls.
        if (animatorSet != null && Build.VERSION.SDK_INT >= 19) {
            animatorSet!!.resume()
        }
    }

    public override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 24807, arrayOf(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 24807, arrayOf(), Void.TYPE)
            return
        }
        super.onDetachedFromWindow()
        if (animatorSet != null && Build.VERSION.SDK_INT >= 19) {
            animatorSet!!.pause()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
