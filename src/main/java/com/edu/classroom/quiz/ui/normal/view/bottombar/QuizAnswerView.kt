/*
 * Shows the result of a quiz question: a right or wrong icon, the correct answer and, when needed,
 * the user's answer or a not-answered note. updateAnswer stores the replay and submitted flags and
 * derives isCorrect and hasUserAnswer. It then shows exactly one of two inflated layouts: the
 * two-line multi layout for a wrong multiple-choice answer (unless forceSingle is set), or
 * otherwise the one-line single layout. Both render methods read those four fields, so they only
 * give consistent output after updateAnswer has set them.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.facebook.widget.text.span.BetterImageSpan
import edu.drariza.quiz.QuestionType

open class QuizAnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseAnswerView(context, attrs, defStyleAttr) {
    private var answerView: View? = null
    private var singleAnswerLayout: ConstraintLayout? = null
    private var singleStatusIcon: ImageView? = null
    private var singleAnswerText: TextView? = null
    private var multiAnswerLayout: ConstraintLayout? = null
    private var multiStatusIcon: ImageView? = null
    private var multiRightAnswerText: TextView? = null
    private var multiYourAnswerText: TextView? = null

    private var replay = false

    private var submitted = false

    private var hasUserAnswer = false

    private var isCorrect = false

    init {
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        answerView = View.inflate(context, R.layout.new_courseware_quiz_answer_layout, this)
        singleAnswerLayout = answerView?.findViewById(R.id.new_quiz_answer_layout)
        singleStatusIcon = answerView?.findViewById(R.id.new_quiz_answer_status)
        singleAnswerText = answerView?.findViewById(R.id.new_quiz_answer_text)

        multiAnswerLayout = answerView?.findViewById(R.id.multi_quiz_answer_layout)
        multiStatusIcon = answerView?.findViewById(R.id.multi_quiz_answer_status)
        multiRightAnswerText = answerView?.findViewById(R.id.multi_quiz_right_answer_text)
        multiYourAnswerText = answerView?.findViewById(R.id.multi_quiz_your_answer_text)
    }

    override fun updateAnswer(info: QuizQuestionInfo?, replay: Boolean, submitted: Boolean, forceSingle: Boolean) {
        // A null info returns early, leaving the previous text, icons and flags on screen.
        if (info == null) {
            return
        }
        this.replay = replay
        this.submitted = submitted

        isCorrect = info.matchesAnswers(info.selectedOptions)
        hasUserAnswer = !info.selectedOptions.isNullOrEmpty()
        // In a replay that was not submitted, selected options are ignored, so the view shows the
        // replay not-answered wording instead of judging them.
        if (replay && !submitted) {
            hasUserAnswer = false
        }
        // Example: a multiple-choice question answered A with expected AC, and forceSingle false,
        // gets the multi layout. A correct multiple-choice answer, or any question with
        // forceSingle set, falls through to the single layout.
        if (QuestionType.QuestionTypeMultiple == info.questionType && !isCorrect && !forceSingle) {
            singleAnswerLayout?.visibility = View.GONE
            multiAnswerLayout?.visibility = View.VISIBLE
            renderMultiAnswer(info)
        } else {
            singleAnswerLayout?.visibility = View.VISIBLE
            multiAnswerLayout?.visibility = View.GONE
            renderSingleAnswer(info)
        }
    }

    private fun renderSingleAnswer(info: QuizQuestionInfo) {
        // The right icon needs both a match and a counted answer, so a replay without a submit
        // always shows the wrong icon.
        if (isCorrect && hasUserAnswer) {
            singleStatusIcon?.setImageResource(R.drawable.quiz_answer_right_icon)
        } else {
            singleStatusIcon?.setImageResource(R.drawable.quiz_answer_wrong_icon)
        }

        var sb: SpannableStringBuilder? = null
        when {
            QuestionType.QuestionTypeSingle == info.questionType || QuestionType.QuestionTypeMultiple == info.questionType -> {
                sb = SpannableStringBuilder("")
                // Single-choice questions use only the first option. Multiple-choice questions
                // join the options with no separator, so ["A","C"] becomes "AC". A null list falls
                // back to the placeholder "无", while an empty list joins to "".
                val yourAnswerText = if (QuestionType.QuestionTypeSingle == info.questionType) {
                    info.selectedOptions?.firstOrNull() ?: "无"
                } else {
                    info.selectedOptions?.joinToString("") ?: "无"
                }
                val rightAnswerText = if (QuestionType.QuestionTypeSingle == info.questionType) {
                    info.expectedAnswers?.firstOrNull() ?: "无"
                } else {
                    info.expectedAnswers?.joinToString("") ?: "无"
                }
                // The correct answer is hidden only during a replay that has not been submitted.
                if (submitted || !replay) {
                    sb.append(String.format("正确答案：%s", rightAnswerText))
                    // The answer text is the tail of the string, so the span covers its last
                    // characters. For "正确答案：AC" (7 chars), that is the range 5 to 7, which colors
                    // and bolds just "AC" and not the label.
                    sb.setSpan(ForegroundColorSpan(resources.getColor(R.color.quiz_answer_text_right_color)), sb.length - rightAnswerText.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.setSpan(StyleSpan(Typeface.BOLD), sb.length - rightAnswerText.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!hasUserAnswer) {
                    // The leading spaces separate this note from the correct-answer text before
                    // it; in a replay without a submit, that text is absent.
                    sb.append(if (replay && !submitted) "    本次回放未作答" else "    你未作答")
                } else {
                    // A correct answer appends nothing, so the line holds only the correct answer.
                    if (!isCorrect) {
                        sb.append(String.format("    你的答案：%s", yourAnswerText))
                        sb.setSpan(ForegroundColorSpan(resources.getColor(R.color.quiz_answer_text_wrong_color)), sb.length - yourAnswerText.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        sb.setSpan(StyleSpan(Typeface.BOLD), sb.length - yourAnswerText.length, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
            QuestionType.QuestionTypeTrueOrFalse == info.questionType -> {
                // Option value "1" picks the right-mark drawable and any other value picks the
                // wrong-mark drawable. Missing options default to "1".
                val yourAnswer = info.selectedOptions?.firstOrNull() ?: "1"
                val rightAnswer = info.expectedAnswers?.firstOrNull() ?: "1"
                if (submitted || !replay) {
                    // The trailing "#" is a placeholder character that the image span below draws
                    // over. The drawable's bounds are set to its intrinsic size so the span has a
                    // size to draw at.
                    sb = SpannableStringBuilder("正确答案：#")
                    val rightRes = resources.getDrawable(if (rightAnswer == "1") R.drawable.quiz_answer_text_right_icon else R.drawable.quiz_answer_text_wrong_icon)
                    rightRes.setBounds(0, 0, rightRes.intrinsicWidth, rightRes.intrinsicHeight)
                    sb.setSpan(BetterImageSpan(rightRes, 2), sb.length - 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    if (!hasUserAnswer) {
                        sb.append("     你未作答")
                    } else {
                        if (!isCorrect) {
                            sb.append("     你的答案：#")
                            val yourRes = resources.getDrawable(if (yourAnswer == "1") R.drawable.quiz_answer_text_right_icon else R.drawable.quiz_answer_text_wrong_icon)
                            yourRes.setBounds(0, 0, yourRes.intrinsicWidth, yourRes.intrinsicHeight)
                            sb.setSpan(BetterImageSpan(yourRes, 2), sb.length - 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                } else {
                    sb = SpannableStringBuilder("本次回放未作答")
                }
            }
        }
        // For any other question type, sb stays null and the line is cleared.
        singleAnswerText?.text = sb
    }

    /**
     * This path is only reached when isCorrect is false, so the icon is the wrong one and any
     * counted answer is shown as wrong.
     */
    private fun renderMultiAnswer(info: QuizQuestionInfo) {
        if (isCorrect && hasUserAnswer) {
            multiStatusIcon?.setImageResource(R.drawable.quiz_answer_right_icon)
        } else {
            multiStatusIcon?.setImageResource(R.drawable.quiz_answer_wrong_icon)
        }

        val rightSb = SpannableStringBuilder("")
        val rightAnswer = info.expectedAnswers?.joinToString("") ?: "无"
        val yourAnswer = info.selectedOptions?.joinToString("") ?: "无"
        // In an unsubmitted replay, the correct-answer line is set to empty text rather than
        // hidden.
        if (submitted || !replay) {
            rightSb.append(String.format("正确答案：%s", rightAnswer))
            rightSb.setSpan(ForegroundColorSpan(resources.getColor(R.color.quiz_answer_text_right_color)), rightSb.length - rightAnswer.length, rightSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rightSb.setSpan(StyleSpan(Typeface.BOLD), rightSb.length - rightAnswer.length, rightSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        multiRightAnswerText?.text = rightSb

        val yourSb = SpannableStringBuilder("")
        if (!hasUserAnswer) {
            yourSb.append(if (replay && !submitted) "本次回放未作答" else "你未作答")
        } else {
            // The user's joined options go last, so the red bold span covers just them. For
            // example, "你的答案：AB" spans 5 to 7.
            yourSb.append(String.format("你的答案：%s", yourAnswer))
            yourSb.setSpan(ForegroundColorSpan(resources.getColor(R.color.quiz_answer_text_wrong_color)), yourSb.length - yourAnswer.length, yourSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            yourSb.setSpan(StyleSpan(Typeface.BOLD), yourSb.length - yourAnswer.length, yourSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        multiYourAnswerText?.text = yourSb
    }

    /**
     * Only the icons and texts are cleared; layout visibility and the stored flags stay until the
     * next updateAnswer sets them.
     */
    override fun reset() {
        singleStatusIcon?.setImageDrawable(null)
        singleAnswerText?.text = ""
        multiStatusIcon?.setImageDrawable(null)
        multiRightAnswerText?.text = ""
        multiYourAnswerText?.text = ""
    }
}
