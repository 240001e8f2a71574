/*
 * Builds a quiz result report from the state passed to bindQuizInfoManager. refreshReport matches
 * each question in the model's list to the user's answer record by questionId, counts the correct
 * ones, and places per-question items into one or two wrapping Flexbox rows inside
 * quizIndexLayout. The correct count and the total are then written to rightNumberTv. Subclasses
 * create the item views by overriding bindQuestionView, and setTime turns a millisecond duration
 * into styled text on useTimeTv.
 */
package com.edu.classroom.quiz.ui.normal.view.report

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
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.quiz.ui.normal.QuizStaticState
import com.edu.classroom.quiz.ui.normal.view.SizedColorDrawable
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout

import org.jetbrains.anko.dip

/**
 * Base report container; the views it writes into are held in nullable fields, and writes to a
 * null view are skipped.
 */
open class BaseReportView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Answer records from the last rebuild; refreshReport compares by reference and skips the
     * rebuild when the same object is seen again.
     */
    var quizAnswerSheet: UserQuestionRecords? = null

    /**
     * Targets for setTime and showRightNumber; while null, those methods build the text but show
     * nothing.
     */
    var useTimeTv: TextView? = null
    var rightNumberTv: TextView? = null

    // 跳转查看问题解析的回调
    var onClickDetailBtn: ((questionId: String?) -> Unit)? = null

    // 点击跳转问题的回调
    var onClickQuestion: ((questionId: String, isRight: Boolean) -> Unit)? = null

    /**
     * Width of one question item in dp, used to size quizIndexLayout for the row layout.
     */
    open var optionWidth: Int = 52
    /**
     * Top margin in dp applied to the second Flexbox row.
     */
    var answerTopMargin: Int = 32

    /**
     * Color resource for the minute and second digits in setTime.
     */
    @ColorRes
    var numbersColor: Int = R.color.quiz_report_numbers_color

    var quizInfoManager: QuizStaticState = QuizStaticState()

    /**
     * For 1 to 100 questions its layoutParams are cast to ConstraintLayout.LayoutParams, so it
     * must be set and laid out in this ConstraintLayout by then or the cast throws.
     */
    var quizIndexLayout: LinearLayout? = null

    /**
     * Only swaps the state; the report is not rebuilt until refreshReport is called.
     */
    fun bindQuizInfoManager(quizInfoManager: QuizStaticState) {
        this.quizInfoManager = quizInfoManager
    }


    /**
     * Does nothing when quizInfo is null. Because the check is by reference, changing the same
     * records object in place never re-renders.
     */
    open fun refreshReport() {
        // 设置题目序列
        quizInfoManager.quizInfo?.let { quizAnswerSheet ->
            if (this.quizAnswerSheet === quizAnswerSheet) {
                return
            }
            this.quizAnswerSheet = quizAnswerSheet
            // A missing model or list gives 0, which falls to the empty branch and shows "0 / 0".
            val questionListNum = quizInfoManager.model?.questionList?.size ?: 0
            var rightNumber = 0
            // Removes the rows from any earlier rebuild before new ones are added.
            quizIndexLayout?.removeAllViews()
            // One divider drawable is shared by both rows and drawn only between items.
            val drawable = SizedColorDrawable(context)
            val flexboxLayout1 = FlexboxLayout(context).apply {
                setDividerDrawable(drawable)
                setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
            val flexboxLayout2 = FlexboxLayout(context).apply {
                setDividerDrawable(drawable)
                setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
            }
            // The margin separates the second row from the first inside the LinearLayout.
            flexboxLayout2.layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        topMargin = flexboxLayout2.dip(answerTopMargin)
                    }

            when (questionListNum) {
                in 1..4 -> {
                    val indexLayoutParams = quizIndexLayout?.layoutParams as LayoutParams
                    // For example, 3 questions with optionWidth 52 give 52*3 + 2*40 = 236 dp,
                    // which allows a 40 dp gap between items.
                    indexLayoutParams.width = dip(optionWidth * questionListNum + (questionListNum - 1) * 40)
                    quizIndexLayout?.layoutParams = indexLayoutParams
                    quizInfoManager.model?.questionList?.forEachIndexed { index, quizQuestionInfo ->
                        val questionRecord = quizAnswerSheet.userQuestionRecords.find { it.questionId == quizQuestionInfo.questionId }
                        if (questionRecord?.isRight == true) {
                            rightNumber++
                        }
                        bindQuestionView(flexboxLayout1, quizQuestionInfo.questionId, index + 1, questionRecord?.isRight
                                ?: false)
                    }
                    quizIndexLayout?.addView(flexboxLayout1)
                }
                in 5..6 -> {
                    val indexLayoutParams = quizIndexLayout?.layoutParams as LayoutParams
                    // Width fits three items per row, so 5 or 6 questions split 3 and 2 or 3 and
                    // 3; with 52 this is 236 dp.
                    indexLayoutParams.width = dip(optionWidth * 3 + 80)
                    quizIndexLayout?.layoutParams = indexLayoutParams
                    quizInfoManager.model?.questionList?.forEachIndexed { index, quizQuestionInfo ->
                        val questionRecord = quizAnswerSheet.userQuestionRecords.find { it.questionId == quizQuestionInfo.questionId }
                        if (questionRecord?.isRight == true) {
                            rightNumber++
                        }
                        if (index < 3) {
                            bindQuestionView(flexboxLayout1, quizQuestionInfo.questionId, index + 1, questionRecord?.isRight
                                    ?: false)
                        } else {
                            bindQuestionView(flexboxLayout2, quizQuestionInfo.questionId, index + 1, questionRecord?.isRight
                                    ?: false)
                        }
                    }
                    quizIndexLayout?.run {
                        addView(flexboxLayout1)
                        addView(flexboxLayout2)
                    }
                }
                in 7..100 -> {
                    // Width fits four items per row, 52*4 + 120 = 328 dp. Only the first eight
                    // questions get items: indexes 0 to 3 go to the first row and 4 to 7 to the
                    // second.
                    val indexLayoutParams = quizIndexLayout?.layoutParams as LayoutParams
                    indexLayoutParams.width = dip(optionWidth * 4 + 120)
                    quizIndexLayout?.layoutParams = indexLayoutParams
                    quizInfoManager.model?.questionList?.forEachIndexed { index, quizQuestionInfo ->
                        val questionRecord = quizAnswerSheet.userQuestionRecords.find { it.questionId == quizQuestionInfo.questionId }
                        // Every question is counted, including those past the eighth that have no
                        // item, so with 10 questions the tally can include questions 9 and 10.
                        if (questionRecord?.isRight == true) {
                            rightNumber++
                        }
                        if (index < 8) {
                            if (index <= 3) {
                                bindQuestionView(flexboxLayout1, quizQuestionInfo.questionId, index + 1, questionRecord?.isRight
                                        ?: false)
                            } else {
                                bindQuestionView(flexboxLayout2, quizQuestionInfo.questionId, index + 1, questionRecord?.isRight
                                        ?: false)
                            }
                        }
                    }
                    quizIndexLayout?.run {
                        addView(flexboxLayout1)
                        addView(flexboxLayout2)
                    }
                }
                else -> {
                }
            }

            // Runs in every branch, including 0 or more than 100 questions, where no rows are
            // added and the width is left as it was.
            showRightNumber(rightNumber, questionListNum)

        }

    }

    /**
     * Hook for subclasses to add one item to the given row; position is 1-based. The base version
     * adds nothing, so the rows stay empty.
     */
    open fun bindQuestionView(flexBoxLayout: ViewGroup, questionId: String, position: Int, isRight: Boolean) {

    }

    /**
     * time is in milliseconds. 95000 gives min 1 and seconds 35, so the text is "用时  1 分 35 秒".
     * 5000 gives "用时  05 秒", because seconds under 10 are zero-padded and the minute part is left
     * out.
     */
    open fun setTime(time: Long) {
        val seconds = (time / 1000) % 60
        val min = time / 1000 / 60
        val secStr = if (seconds > 9) "$seconds" else "0$seconds"
        val minStr = "$min"
        val builder = SpannableStringBuilder("")
        if (min > 0) {
            builder.append("用时  $minStr 分 $secStr 秒")
            // The minute digits start after the 4-character prefix "用时  ".
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), "用时  ".length, "用时  ".length + minStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), "用时  ".length, "用时  ".length + minStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // The seconds digits end 2 characters before the end, before the trailing " 秒".
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), builder.length - 2 - secStr.length, builder.length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), builder.length - 2 - secStr.length, builder.length - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            builder.append("用时  $secStr 秒")
            builder.setSpan(ForegroundColorSpan(resources.getColor(numbersColor)), "用时  ".length, "用时  ".length + secStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(StyleSpan(Typeface.BOLD), "用时  ".length, "用时  ".length + secStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        useTimeTv?.text = builder
    }

    /**
     * Only the correct count is colored, set to 20 dp and bolded. Its span starts after the
     * 3-character "答对 " and covers its digit count. For example, 12 covers characters 3 to 5, and
     * the total stays plain.
     */
    open fun showRightNumber(rightNumber: Int, questionsSize: Int) {
        //设置答对题数
        val builder = SpannableStringBuilder("")
        builder.append("答对 $rightNumber  / $questionsSize 题")
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.quiz_answer_text_right_color)), "答对 ".length, "答对 ".length + rightNumber.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(AbsoluteSizeSpan(20, true), "答对 ".length, "答对 ".length + rightNumber.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), "答对 ".length, "答对 ".length + rightNumber.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        rightNumberTv?.text = builder
    }
}
