/*
 * Shows the correct answer and the user's answer under a quiz question, built as styled spans in
 * one of two layouts. bindAnswer first records the replay and answered flags. It then works out
 * whether the selection matches and whether any selection counts. It picks the two-line layout for
 * a wrong, non-review type "7" question and the one-line layout otherwise. The private binders
 * read those fields, so they depend on bindAnswer setting them first. reset clears icons and text
 * but leaves the flags and the layout visibility as they were.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.bottombar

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
import com.facebook.widget.text.span.BetterImageSpan

import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo

class QuizAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseAnswerView(context, attrs, defStyleAttr) {

    private var rootView: View? = null
    private var rightAnswerLayout: ConstraintLayout? = null
    private var rightAnswerStatus: ImageView? = null
    private var rightAnswerText: TextView? = null
    private var multiAnswerLayout: ConstraintLayout? = null
    private var multiAnswerStatus: ImageView? = null
    private var multiRightAnswerText: TextView? = null
    private var multiYourAnswerText: TextView? = null

    private var isReplay: Boolean = false
    private var answered: Boolean = false
    private var hasUserAnswer: Boolean = false
    private var isCorrect: Boolean = false

    init {
        rootView = View.inflate(context, R.layout.classroom_new_courseware_quiz_answer_layout, this)
        rightAnswerLayout = rootView?.findViewById(R.id.new_quiz_answer_layout)
        rightAnswerStatus = rootView?.findViewById(R.id.new_quiz_answer_status)
        rightAnswerText = rootView?.findViewById(R.id.new_quiz_answer_text)
        multiAnswerLayout = rootView?.findViewById(R.id.multi_quiz_answer_layout)
        multiAnswerStatus = rootView?.findViewById(R.id.multi_quiz_answer_status)
        multiRightAnswerText = rootView?.findViewById(R.id.multi_quiz_right_answer_text)
        multiYourAnswerText = rootView?.findViewById(R.id.multi_quiz_your_answer_text)
    }

    @Suppress("DEPRECATION")
    override fun bindAnswer(info: QuizQuestionInfo?, isReplay: Boolean, answered: Boolean, isReview: Boolean) {
        // A null question returns at once and leaves the previous content and flags untouched.
        val question = info ?: return
        this.isReplay = isReplay
        this.answered = answered
        isCorrect = question.hasSameAnswers(question.answerSelection)
        hasUserAnswer = !question.answerSelection.isNullOrEmpty()
        // In a replay the user did not answer, any stored selection is ignored, so the view
        // reports the question as unanswered.
        if (isReplay && !answered) {
            hasUserAnswer = false
        }
        // Example: a type "7" question answered wrongly outside review shows the correct answer
        // and the user's answer on separate lines. The same question answered correctly, or in
        // review, uses the single line.
        if ("7" == question.questionType && !isCorrect && !isReview) {
            rightAnswerLayout?.visibility = View.GONE
            multiAnswerLayout?.visibility = View.VISIBLE
            bindMultiAnswer(question)
        } else {
            rightAnswerLayout?.visibility = View.VISIBLE
            multiAnswerLayout?.visibility = View.GONE
            bindSingleAnswer(question)
        }
    }

    @Suppress("DEPRECATION")
    private fun bindSingleAnswer(info: QuizQuestionInfo) {
        // The right icon needs both a match and a counted answer, so an unanswered question always
        // shows the wrong icon.
        if (isCorrect && hasUserAnswer) {
            rightAnswerStatus?.setImageResource(R.drawable.classroom_quiz_answer_right_icon)
        } else {
            rightAnswerStatus?.setImageResource(R.drawable.classroom_quiz_answer_wrong_icon)
        }
        var spannable: SpannableStringBuilder? = null
        // Types "1" and "7" show answers as text. Any type other than these and "43" leaves
        // spannable null, which clears the text.
        if ("1" == info.questionType || "7" == info.questionType) {
            spannable = SpannableStringBuilder("")
            // Type "1" takes only the first entry, while type "7" joins all entries, so [A, C]
            // becomes AC. A null list, or for type "1" an empty one, falls back to the
            // placeholder.
            val yourAnswer = if ("1" == info.questionType) info.answerSelection?.firstOrNull()
                ?: "无" else info.answerSelection?.joinToString("") ?: "无"
            val rightAnswer = if ("1" == info.questionType) info.correctAnswers?.firstOrNull()
                ?: "无" else info.correctAnswers?.joinToString("") ?: "无"
            // The correct answer is hidden only during a replay the user did not answer.
            if (answered || !isReplay) {
                val rightAnswerStr = String.format("正确答案：%s", rightAnswer)
                spannable.append(rightAnswerStr)
                // The span covers only the answer at the end of the string. For AC the text is
                // seven characters long and the span runs from 5 to 7, so the prefix keeps its
                // default style.
                spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.classroom_quiz_answer_text_right_color)),
                    spannable.length - rightAnswer.length, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), spannable.length - rightAnswer.length,
                    spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Nothing is added when the user answered correctly, which leaves only the correct
            // answer.
            if (!hasUserAnswer) {
                if (isReplay && !answered) {
                    spannable.append("    本次回放未作答")
                } else {
                    spannable.append("    你未作答")
                }
            } else if (!isCorrect) {
                val yourAnswerStr = String.format("    你的答案：%s", yourAnswer)
                spannable.append(yourAnswerStr)
                spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.classroom_quiz_answer_text_wrong_color)),
                    spannable.length - yourAnswer.length, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(StyleSpan(Typeface.BOLD), spannable.length - yourAnswer.length,
                    spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else if ("43" == info.questionType) {
            // Missing entries default to "1", which selects the right icon below.
            val yourAnswer = info.answerSelection?.firstOrNull() ?: "1"
            val rightAnswer = info.correctAnswers?.firstOrNull() ?: "1"
            if (!answered && isReplay) {
                spannable = SpannableStringBuilder("本次回放未作答")
            } else {
                // The trailing # is a placeholder character that the image span at length - 1
                // draws over with an icon.
                spannable = SpannableStringBuilder("正确答案：#")
                val rightAnswerIcon = resources.getDrawable(if (rightAnswer == "1") R.drawable.classroom_quiz_answer_text_right_icon
                else R.drawable.classroom_quiz_answer_text_wrong_icon)
                // An image span needs drawable bounds; using the intrinsic size keeps the icon at
                // its natural dimensions.
                rightAnswerIcon.setBounds(0, 0, rightAnswerIcon.intrinsicWidth, rightAnswerIcon.intrinsicHeight)
                val rightImageSpan = BetterImageSpan(rightAnswerIcon, BetterImageSpan.ALIGN_CENTER)
                spannable.setSpan(rightImageSpan, spannable.length - 1,
                    spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (!hasUserAnswer) {
                    spannable.append("     你未作答")
                } else if (!isCorrect) {
                    // The same # placeholder is appended for the user's answer, so the span again
                    // sits on the last character.
                    spannable.append("     你的答案：#")
                    val yourAnswerIcon = resources.getDrawable(if (yourAnswer == "1") R.drawable.classroom_quiz_answer_text_right_icon
                    else R.drawable.classroom_quiz_answer_text_wrong_icon)
                    yourAnswerIcon.setBounds(0, 0, yourAnswerIcon.intrinsicWidth, yourAnswerIcon.intrinsicHeight)
                    val yourImageSpan = BetterImageSpan(yourAnswerIcon, BetterImageSpan.ALIGN_CENTER)
                    spannable.setSpan(yourImageSpan, spannable.length - 1,
                        spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        rightAnswerText?.text = spannable
    }

    @Suppress("DEPRECATION")
    private fun bindMultiAnswer(info: QuizQuestionInfo) {
        // bindAnswer calls this only when isCorrect is false, so the wrong icon is the one set.
        if (isCorrect && hasUserAnswer) {
            multiAnswerStatus?.setImageResource(R.drawable.classroom_quiz_answer_right_icon)
        } else {
            multiAnswerStatus?.setImageResource(R.drawable.classroom_quiz_answer_wrong_icon)
        }
        val rightSpannable = SpannableStringBuilder("")
        val yourAnswer = info.answerSelection?.joinToString("") ?: "无"
        val rightAnswer = info.correctAnswers?.joinToString("") ?: "无"
        // Same rule as the single layout: the correct-answer line stays empty during an unanswered
        // replay.
        if (answered || !isReplay) {
            val rightAnswerStr = String.format("正确答案：%s", rightAnswer)
            rightSpannable.append(rightAnswerStr)
            rightSpannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.classroom_quiz_answer_text_right_color)),
                rightSpannable.length - rightAnswer.length, rightSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            rightSpannable.setSpan(StyleSpan(Typeface.BOLD), rightSpannable.length - rightAnswer.length,
                rightSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        multiRightAnswerText?.text = rightSpannable
        val yourSpannable = SpannableStringBuilder("")
        if (!hasUserAnswer) {
            if (isReplay && !answered) {
                yourSpannable.append("本次回放未作答")
            } else {
                yourSpannable.append("你未作答")
            }
        } else {
            // The user's answer is always coloured as wrong, which fits because this layout is
            // used only for incorrect answers.
            val yourAnswerStr = String.format("你的答案：%s", yourAnswer)
            yourSpannable.append(yourAnswerStr)
            yourSpannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.classroom_quiz_answer_text_wrong_color)),
                yourSpannable.length - yourAnswer.length, yourSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            yourSpannable.setSpan(StyleSpan(Typeface.BOLD), yourSpannable.length - yourAnswer.length,
                yourSpannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        multiYourAnswerText?.text = yourSpannable
    }

    /**
     * Clears only the displayed content; the next bindAnswer call sets the icons, text and
     * visibility again.
     */
    override fun reset() {
        rightAnswerStatus?.setImageDrawable(null)
        rightAnswerText?.text = ""
        multiAnswerStatus?.setImageDrawable(null)
        multiRightAnswerText?.text = ""
        multiYourAnswerText?.text = ""
    }

}
