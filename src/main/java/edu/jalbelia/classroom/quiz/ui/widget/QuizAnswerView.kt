/*
 * Shows the result of one answered quiz question: a right or wrong status icon plus a styled line
 * giving the correct answer and the learner's own answer. showAnswer picks the icon and builds the
 * text from the question's answer and right keys, the playback flag and the showAnswer flag, and
 * clear empties both views for reuse. Type "1" questions get text with the last character coloured
 * and bolded, type "43" questions get inline true/false icons in place of a "#" placeholder, and
 * any other type ends with no text.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.R
import com.facebook.widget.text.span.BetterImageSpan
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo

/**
 * 练习题解析界面
 */
open class QuizAnswerView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val statusIcon: ImageView
    private val answerText: TextView
    private val topLine: View

    init {
        inflate(context,R.layout.classroom_courseware_view_quiz_answer,this)
        statusIcon = findViewById(R.id.quiz_answer_status)
        answerText = findViewById(R.id.quiz_answer_text)
        topLine = findViewById(R.id.top_line)
        // The separator line starts hidden and nothing here shows it again.
        topLine.setVisibility(View.GONE)
    }

    /**
     * 显示解析文案
     */
    fun showAnswer(question: QuizQuestionInfo, playbackMode: Boolean, showAnswer: Boolean) {
        var answerNotEmpty = question.answerKeys?.isNotEmpty() == true
        val isRight = question.isRightAnswer(question.answerKeys)
        // Playback with answers hidden always shows the wrong icon and counts the question as
        // unanswered; the right icon needs both a correct result and at least one answer key.
        if (playbackMode && !showAnswer) {
            // 回放且不显示答案时按未作答处理
            answerNotEmpty = false
            statusIcon.setImageResource(R.drawable.classroom_courseware_quiz_wrong_icon)
        } else if (isRight && answerNotEmpty) {
            statusIcon.setImageResource(R.drawable.classroom_courseware_quiz_right_icon)
        } else {
            statusIcon.setImageResource(R.drawable.classroom_courseware_quiz_wrong_icon)
        }
        Logger.d(TAG, "showQuizAnswer question:${question.questionId} answerKey:${question.answerKeys} rightKey:${question.rightKeys}")
        var text: SpannableStringBuilder? = null
        if ("1" == question.questionType) {
            // 单选题
            text = SpannableStringBuilder("")
            // Only the first key is shown; an empty or missing list shows "无".
            val answerKey = question.answerKeys?.firstOrNull() ?: "无"
            val rightKey = question.rightKeys?.firstOrNull() ?: "无"
            Logger.d(TAG, "showQuizAnswer answerKey:$answerKey rightKey:$rightKey")
            if (showAnswer || !playbackMode) {
                // 显示正确答案
                text.append(String.format("正确答案：%s", rightKey))
                // Both spans cover only the last character, which is the whole key when the key is
                // one character; e.g. rightKey "B" gives "正确答案：B" with just "B" coloured and bold.
                text.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(R.color.classroom_classroom_primary_color_c2)
                    ),
                    text.length - 1,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    StyleSpan(Typeface.BOLD),
                    text.length - 1,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // A correct answer appends nothing, so the line holds only the correct answer.
            if (!answerNotEmpty) {
                // 未作答
                text.append(if (!playbackMode || showAnswer) "     你未作答" else "     本次回放未作答")
            } else if (!isRight) {
                // 作答了但作答错误
                text.append(String.format("     你的答案：%s", answerKey))
                text.setSpan(
                    ForegroundColorSpan(
                        resources.getColor(R.color.classroom_classroom_primary_color_c1)
                    ),
                    text.length - 1,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    StyleSpan(Typeface.BOLD),
                    text.length - 1,
                    text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if ("43" == question.questionType) {
            // Missing keys fall back to "1", so an absent answer still picks the true icon;
            // answerNotEmpty decides whether it is used at all.
            val answerKey = question.answerKeys?.firstOrNull() ?: "1"
            val rightKey = question.rightKeys?.firstOrNull() ?: "1"
            if (!playbackMode || showAnswer) {
                // 显示正确答案
                text = SpannableStringBuilder("正确答案：#")
                val rightIcon = if (("1" == rightKey)) R.drawable.classroom_courseware_option_true_right else R.drawable.classroom_courseware_option_false_right
                val drawable = resources.getDrawable(rightIcon)
                // Bounds are set to the drawable's intrinsic size because the span draws with the
                // drawable's own bounds.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = BetterImageSpan(drawable, 2)
                text.setSpan(
                    span, text.length - 1, text.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (!answerNotEmpty) {
                    // 未作答
                    text.append("     你未作答")
                } else if (!isRight) {
                    // 作答了但作答错误
                    text.append("     你的答案：#")
                    val wrongIcon = if ("1" == answerKey) R.drawable.classroom_courseware_option_true_wrong else R.drawable.classroom_courseware_option_false_wrong
                    val wrongDrawable = resources.getDrawable(wrongIcon)
                    wrongDrawable.setBounds(
                        0,
                        0,
                        wrongDrawable.intrinsicWidth,
                        wrongDrawable.intrinsicHeight
                    )
                    val wrongSpan = BetterImageSpan(wrongDrawable, 2)
                    text.setSpan(
                        wrongSpan, text.length - 1, text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                // 回放未作答
                text = SpannableStringBuilder("本次回放未作答")
            }
        }
        // For any other question type, text is still null, which leaves the view empty.
        answerText.setText(text)
    }

    /**
     * 清空当前状态
     */
    fun clear() {
        // Clears both views so a recycled instance shows nothing until showAnswer is called again.
        answerText.text = ""
        statusIcon.setImageDrawable(null)
    }

    companion object {
        private const val TAG = "QuizAnswerView"
    }
}
