/*
 * Renders the answer feedback row of a quiz question: an overall status image, a correct-answer
 * label with its icon, and a label and icon for the learner's own choice. The constructor inflates
 * the layout into this view, and the init block then binds the five child views. updateAnswer
 * fills those views from a QuizQuestionInfo. It chooses what to show by question type, by whether
 * options were selected, by whether they match the expected answers, and by the replay and
 * answer-checking flags. reset clears the images and texts so a reused view starts blank, and
 * leaves visibility for the next updateAnswer to set.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.quiz.QuestionType

class QuizHalfAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : BaseAnswerView(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Inflating with this as root attaches the layout to this view and returns it. This
     * initializer must stay above the init block, which reads rootView, because initializers and
     * init blocks run in declaration order.
     */
    private val rootView: View? = View.inflate(context, R.layout.half_courseware_quiz_answer_layout, this)
    private var statusView: ImageView? = null
    private var rightTextView: TextView? = null
    private var rightIconView: ImageView? = null
    private var yourTextView: TextView? = null
    private var yourIconView: ImageView? = null

    override fun updateAnswer(questionInfo: QuizQuestionInfo?, replaying: Boolean, shouldCheckAnswer: Boolean, isLocked: Boolean) {
        // When the proxy reports the call as supported, the method returns without touching any
        // view.
        if (PatchProxy.proxy(arrayOf<Any?>(questionInfo, (if (replaying) 1 else 0).toByte(), (if (shouldCheckAnswer) 1 else 0).toByte(), (if (isLocked) 1 else 0).toByte()), this, patchRedirect, false, 37555).isSupported) {
            return
        }
        questionInfo ?: return
        // This is true only for a non-null, non-empty selection. A null list gives false, because
        // null == false is false.
        var hasAnswer = questionInfo.selectedOptions?.isEmpty() == false
        // This is computed even when nothing is selected, so the status choice below also needs
        // hasAnswer.
        val isCorrect = questionInfo.matchesAnswers(questionInfo.selectedOptions)
        // During a replay without answer checking, the question counts as unanswered
        if (replaying && !shouldCheckAnswer) {
            hasAnswer = false
        }

        // Example: a correct selection during a replay with shouldCheckAnswer false still shows
        // the wrong status, because hasAnswer was cleared above.
        if (isCorrect && hasAnswer) {
            statusView?.setImageResource(R.drawable.half_courseware_quiz_answer_right_status)

        } else {
            statusView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong_status)
        }
        // Branches below hide some of these four views, so each call first makes them all visible
        // again. Otherwise a view reused for another question would keep views hidden by an
        // earlier call.
        rightTextView?.visibility = View.VISIBLE
        rightIconView?.visibility = View.VISIBLE
        yourTextView?.visibility = View.VISIBLE
        yourIconView?.visibility = View.VISIBLE

        if (QuestionType.QuestionTypeSingle == questionInfo.questionType) {
            // The fallback for a missing option matches none of the cases below, so the icon keeps
            // whatever image it had. Only A to D set an image.
            val yourAnswer = questionInfo.selectedOptions?.firstOrNull() ?: "无"
            val rightAnswer = questionInfo.expectedAnswers?.firstOrNull() ?: "无"
            // The correct answer is filled in unless this is a replay without answer checking.
            if (shouldCheckAnswer || !replaying) {
                rightTextView?.text = "正确答案："
                when (rightAnswer) {
                    "A" ->
                        rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right_a)
                    "B" ->
                        rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right_b)
                    "C" ->
                        rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right_c)
                    "D" ->
                        rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right_d)

                }
            }

            if (!hasAnswer) {
                // The replay message appears whenever hasAnswer was forced false above, even if
                // options were actually selected.
                yourTextView?.text = if (replaying && !shouldCheckAnswer) "本次回放未作答" else "你未作答"
                yourIconView?.visibility = View.GONE

            } else {
                if (!isCorrect) {
                    yourTextView?.text = "你的选择："
                    when (yourAnswer) {
                        "A" ->
                            yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong_a)
                        "B" ->
                            yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong_b)
                        "C" ->
                            yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong_c)
                        "D" ->
                            yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong_d)

                    }
                } else {
                    // A correct answer needs no second line, so the learner's row is hidden.
                    yourTextView?.visibility = View.GONE
                    yourIconView?.visibility = View.GONE
                }
            }
        } else if (QuestionType.QuestionTypeTrueOrFalse == questionInfo.questionType) {
            // Here "1" selects the tick icon and any other value selects the cross icon. With no
            // option, the fallback "1" picks the tick. Example: expected answers ["0"] show the
            // cross icon as the correct answer.
            val yourAnswer = questionInfo.selectedOptions?.firstOrNull() ?: "1"
            val rightAnswer = questionInfo.expectedAnswers?.firstOrNull() ?: "1"
            if (shouldCheckAnswer || !replaying) {
                rightTextView?.text = "正确答案："
                if (rightAnswer != "1") {
                    rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong)
                } else {
                    rightIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right)
                }
            } else {
                // A replay without checking hides the correct answer and returns early. The code
                // after this would add nothing, since hasAnswer is already false in this case.
                rightTextView?.visibility = View.GONE
                rightIconView?.visibility = View.GONE
                yourTextView?.text = "本次回放未作答"
                yourIconView?.visibility = View.GONE
                return
            }

            if (!hasAnswer) {
                yourTextView?.text = "你未作答"
                yourIconView?.visibility = View.GONE

            } else {
                if (!isCorrect) {
                    yourTextView?.text = "你的选择："
                    if (yourAnswer != "1") {
                        yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_wrong)
                    } else {
                        yourIconView?.setImageResource(R.drawable.half_courseware_quiz_answer_right)
                    }
                } else {
                    yourTextView?.visibility = View.GONE
                    yourIconView?.visibility = View.GONE
                }
            }
        }


    }

    /**
     * Clearing the icons matters because updateAnswer leaves an icon unchanged for answer values
     * outside its cases.
     */
    override fun reset() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 37556).isSupported) {
            return
        }
        statusView?.setImageDrawable(null)
        yourTextView?.text =""
        yourIconView?.setImageDrawable(null)
        rightTextView?.text =""
        rightIconView?.setImageDrawable(null)
    }

    init {
        // Each id must exist in the inflated layout. A null lookup cast to a non-null type throws,
        // so a missing child view makes construction fail.
        statusView = rootView?.findViewById<View>(R.id.half_quiz_answer_status) as ImageView
        rightTextView = rootView?.findViewById<View>(R.id.half_quiz_answer_right_text) as TextView
        rightIconView = rootView?.findViewById<View>(R.id.half_quiz_answer_right_icon) as ImageView
        yourTextView = rootView?.findViewById<View>(R.id.half_quiz_answer_your_text) as TextView
        yourIconView = rootView?.findViewById<View>(R.id.half_quiz_answer_your_icon) as ImageView

    }
}
