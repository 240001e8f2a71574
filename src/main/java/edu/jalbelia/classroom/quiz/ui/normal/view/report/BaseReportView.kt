/*
 * Builds a quiz result report. refreshReport reads the answer sheet and question list from
 * quizInfoManager, counts the correct answers, and places question markers into one or two
 * wrapping flexbox rows inside quizIndexLayout. Subclasses create the marker views by overriding
 * bindQuestionItem, which gets the row, the question id, a 1-based position and whether the answer
 * was correct. setTime and showRightCount write styled text into useTimeTv and rightNumberTv. The
 * three view fields are assigned from outside and must be set before the report is refreshed.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.report

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.edu.android.daliketang.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

import edu.jalbelia.classroom.quiz.api.model.AnswerSheet
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.api.model.UserAnswer
import edu.jalbelia.classroom.quiz.ui.normal.QuizInfoManager
import edu.jalbelia.classroom.quiz.ui.normal.view.AnswerDividerDrawable

import org.jetbrains.anko.g

open class BaseReportView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,i:Int =0)
    : ConstraintLayout(context, attributeSet,i) {
    /**
     * The last answer sheet that was rendered. refreshReport compares against it by identity, so
     * it skips rebuilding when given the same instance.
     */
    var quizAnswerSheet: AnswerSheet? = null

    var onClickQuestion: ((String, Boolean) -> Unit)? = null

    var onClickDetailBtn: ((String) -> Unit)? = null

    var quizIndexLayout: LinearLayout? = null

    var useTimeTv: TextView? = null

    var rightNumberTv: TextView? = null

    /**
     * Top margin of the second row, passed through g.a before use.
     */
    var answerTopMargin = 32

    /**
     * Color resource for the minute and second digits in setTime.
     */
    @ColorRes var numbersColor:Int = R.color.classroom_quiz_report_numbers_color

    var quizInfoManager: QuizInfoManager = QuizInfoManager()
        set(value) {
            field = value
        }

    /**
     * Only swaps the manager; the report is not rebuilt until refreshReport is called.
     */
    fun updateQuizInfoManager(quizInfoManager: QuizInfoManager) {
        this.quizInfoManager = quizInfoManager
    }

    open fun refreshReport() {
        // Returns without touching the layout in two cases: there is no sheet, or the view already
        // shows this same sheet instance.
        val answerSheet = quizInfoManager.answerSheet ?: return
        if (quizAnswerSheet === answerSheet) {
            return
        }
        quizAnswerSheet = answerSheet
        // The count comes from the question list, not from the answers. Missing info gives 0,
        // which matches no branch below, so no rows are added and the text reads 0 / 0.
        val quizCount = quizInfoManager.quizInfo?.questions?.size ?: 0

        // 清空后重新添加
        quizIndexLayout?.removeAllViews()
        // Both rows share one divider drawable.
        val divider = AnswerDividerDrawable(context)
        val topFlexboxLayout = FlexboxLayout(context).apply {
            dividerDrawable = divider
            showDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
        }
        val bottomFlexboxLayout = FlexboxLayout(context).apply {
            dividerDrawable = divider
            showDivider = FlexboxLayout.SHOW_DIVIDER_MIDDLE
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP

            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.topMargin = g.a(this.context, answerTopMargin)
            layoutParams = lp
        }
        // 正确题数
        var right = 0
        // Each question is counted toward right before it is placed, so questions that get no slot
        // still count. A question with no matching entry in userAnswers counts as wrong.
        fun bindQuestion(index: Int, question: QuizQuestionInfo) {
            val userAnswer: UserAnswer? = answerSheet.userAnswers.find { it.questionId == question.questionId }
            if (userAnswer?.isCorrect == true) {
                right++
            }
            fun getKey(): ViewGroup? {
                // Rows are chosen by the total count. Up to 4 questions all go on top. With 5 or
                // 6, indices 0 to 2 go on top and the rest go below. With 7 to 100, indices 0 to 3
                // go on top and 4 to 7 go below, so with 10 questions, indices 8 and 9 get no
                // marker.
                return when (quizCount) {
                    in 1..4 -> {
                        topFlexboxLayout
                    }
                    in 5..6 -> {
                        if (index < 3) topFlexboxLayout else bottomFlexboxLayout
                    }
                    in 7..100 -> {
                        if (index <= 3) topFlexboxLayout else if (index >= 8) null else bottomFlexboxLayout
                    }
                    else -> null
                }
            }
            getKey()?.let {
                // uiIndex is 1-based.
                bindQuestionItem(it, question.questionId, index+1, userAnswer?.isCorrect ?: false)
            }
        }
        
        when (quizCount) {
            in 1..4 -> {
                val lp = quizIndexLayout?.layoutParams as ConstraintLayout.LayoutParams
                // The width grows by 52 per marker plus 40 per gap. 3 questions give 156+80=236
                // and 4 give 328, which are the fixed widths of the larger cases.
                lp.width = g.a(context, 52 * quizCount + 40 * (quizCount - 1))
                quizIndexLayout?.layoutParams = lp
                quizInfoManager.quizInfo?.questions?.forEachIndexed { index, question ->
                    bindQuestion(index, question)
                }
                // Rows are attached only after every question has been bound, so bindQuestionItem
                // fills detached rows.
                quizIndexLayout?.addView(topFlexboxLayout)
            }
            in 5..6 -> {
                val lp = quizIndexLayout?.layoutParams as ConstraintLayout.LayoutParams
                lp.width = g.a(context, 236)
                quizIndexLayout?.layoutParams = lp
                quizInfoManager.quizInfo?.questions?.forEachIndexed { index, question ->
                    bindQuestion(index, question)
                }
                quizIndexLayout?.addView(topFlexboxLayout)
                quizIndexLayout?.addView(bottomFlexboxLayout)
            }
            in 7..100 -> {
                val lp = quizIndexLayout?.layoutParams as ConstraintLayout.LayoutParams
                lp.width = g.a(context, 328)
                quizIndexLayout?.layoutParams = lp
                quizInfoManager.quizInfo?.questions?.forEachIndexed { index, question ->
                    bindQuestion(index, question)
                }
                quizIndexLayout?.addView(topFlexboxLayout)
                quizIndexLayout?.addView(bottomFlexboxLayout)
            }
        }
        // Runs even when no branch matched, once right has its final value.
        showRightCount(right, quizCount)
    }

    /**
     * Empty hook. Subclasses create the marker view for one question in the given row.
     */
    open fun bindQuestionItem(flexBoxLayout: ViewGroup, questionId: String, uiIndex: Int, right: Boolean) {}

    open fun setTime(time: Long) {
        // The seconds part of a millisecond time, padded to two digits by the branch below.
        val mttt = time / 1000 % 60
        var ss = mttt.toString()
        if (mttt > 9)
        else ss = "0$ss"
        // Whole minutes. For 125000 ms this is 2, with seconds 05.
        val mm = time / 1000 / 60
        var mmString = mm.toString()
        val builder = SpannableStringBuilder("")
        // Index 4 falls just after the two-character prefix and its two spaces. For "用时  2 分 05 秒"
        // (length 12), the minute span is 4 to 5 and the seconds span runs from 12-2-2=8 to 10,
        // stopping before the trailing space and unit.
        if (mm > 0) {
            builder.append("用时  "+mmString+" 分 "+ss+" 秒")
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), 4,4+mmString.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), 4,4+mmString.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), builder.length-2-ss.length,builder.length-2,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), builder.length-2-ss.length,builder.length-2,Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        } else {
            // Under a minute, only the seconds are shown, with the digits spanned from index 4.
            builder.append("用时  "+ss+" 秒")
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), 4,4+ss.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), 4,4+ss.length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        useTimeTv?.text = builder
    }

    open fun showRightCount(right: Int, total: Int) {
        val builder = SpannableStringBuilder("")
        // The prefix is two characters and a space, so the right count starts at index 3. For 12,
        // the color, the 20 dp size and bold cover indices 3 to 5.
        builder.append("答对 $right  / $total 题")
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.classroom_quiz_answer_text_right_color)), 3,3+right.toString().length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(20,true), 3,3+right.toString().length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), 3,3+right.toString().length,Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        rightNumberTv?.text = builder
    }
}
