/*
 * Draws a collapsible bottom bar for a half-screen quiz, with option buttons, previous and next
 * arrows, submit and back-to-report buttons, and an answer view. The init block inflates the
 * layout and then builds the stretch animator, which toggles isClosed and slides
 * operationContainer vertically. onQuestionUpdated sets visibility, width and arrow state from
 * quizInfoManager's flags and the position. bindQuestion rebuilds the option buttons for the
 * current question. A tap on an option goes through selectOption, which writes the one chosen
 * option back into the question.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.QuizReporter
import edu.drariza.quiz.QuestionType
import org.jetbrains.anko.g

open class QuizHalfBottomBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseBottomBar(context, attrs, defStyleAttr) {
    /**
     * These are nullable because they are only filled by initViews, and each lookup yields null if
     * the layout lacks that id.
     */
    var quizAnswerView: QuizHalfAnswerView? = null
    var operationContainer: ConstraintLayout? = null
    var optionLayout: LinearLayout? = null
    var vAnimatorSwitcher: View? = null

    /**
     * Passed to g.a to get the collapsed offset; updateBottomBarLocation scales the result by the
     * animation progress.
     */
    private val closedTranslation = 54

    /**
     * Width of operationContainer, passed through g.a. It is used when there is one question and
     * the info is not valid; the next is for several questions, and the last whenever isInfoValid
     * is true. Subclasses may override all three.
     */
    open var oneQuestionWidth = 366
    open var moreQuestionWidth = 444
    open var moreQuestionSubmittedWidth = 564

    /**
     * initViews must run first, since initAnimators attaches its click listener to
     * vAnimatorSwitcher; before initViews that view is null and the safe call would skip it.
     */
    init {
        initViews()
        initAnimators()
    }


    open fun initViews() {
        // With `this` as the root, the layout is attached to this bar, and the lookups below
        // search the inflated children.
        quizBottomBarView = View.inflate(context, R.layout.half_courseware_quiz_bottom_bar_layout, this)
        operationContainer = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_operation_container)
        optionLayout = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_option_container)
        quizAnswerView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_answer)
        backToReportView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_btn_back_to_report)
        ivPrevious = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_previous)
        ivNext = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_next)
        tvSubmit = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_submit)
        submitLoadingView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_submit_loading)
        vAnimatorSwitcher = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_animator_switch)
    }

    private fun initAnimators() {
        // The animator yields progress from 0 to 1 over 400 ms, and each frame moves the container
        // by that fraction.
        stretchAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400).apply {
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Float
                updateBottomBarLocation(progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // isClosed is flipped when the animation starts, so each run moves toward the
                    // new state, and every later progress value is read against it.
                    isClosed = !isClosed
                    // The container is made visible here, so it is shown during a slide even if it
                    // was hidden before.
                    operationContainer?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Calling with the default progress of 1 puts the container exactly at the
                    // final offset for the current state. Cancel does the same, so an interrupted
                    // slide ends in its target position rather than midway.
                    updateBottomBarLocation()
                }

                override fun onAnimationCancel(animation: Animator) {
                    updateBottomBarLocation()
                }
            })
            interpolator = DecelerateInterpolator(3f)
        }
        vAnimatorSwitcher?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancelling first snaps the container to the end of any running slide, and then
                // starting again flips isClosed back, so a tap during a slide reverses its
                // direction.
                stretchAnimator?.cancel()
                stretchAnimator?.start()
                QuizReporter.reportUnfoldQuestionDetail(isClosed, quizInfoListener?.getCurrentQuestionInfo())
            }
        })
    }

    /**
     * Puts the bar back to open at once, with no animation; when it is already open nothing
     * changes.
     */
    override fun clearState() {
        if (isClosed) {
            operationContainer?.translationY = 0f
            isClosed = false
        }
    }

    /**
     * Closed moves from 0 to the full offset, and open moves back from full to 0. With an offset
     * of v, closing at progress 0.5 gives 0.5v, and opening at progress 0.25 gives 0.75v.
     */
    private fun updateBottomBarLocation(progress: Float = 1f) {
        if (isClosed) {
            operationContainer?.translationY = g.a(context, closedTranslation) * progress
        } else {
            operationContainer?.translationY = g.a(context, closedTranslation) * (1 - progress)
        }
    }

    override fun onQuestionUpdated(position: Int, total: Int, info: QuizQuestionInfo?) {
        when {
            // In the ended or playable state the controls, report button and answer view are all
            // hidden.
            quizInfoManager.isEndedOrPlayable -> {
                operationContainer?.visibility = View.GONE
                backToReportView?.visibility = View.GONE
                quizAnswerView?.visibility = View.GONE
            }
            else -> {
                operationContainer?.visibility = View.VISIBLE
                quizAnswerView?.visibility = View.GONE
                // With valid info the answer view is shown, the submit button and its loading view
                // are hidden, and the bar takes the widest width.
                if (quizInfoManager.isInfoValid) {
                    operationContainer?.layoutParams?.let {
                        it.width = g.a(context, moreQuestionSubmittedWidth)
                    }
                    operationContainer?.visibility = View.VISIBLE
                    // Re-applies the offset for the current isClosed, because the width change and
                    // visibility reset could otherwise show the container out of place.
                    updateBottomBarLocation()
                    quizAnswerView?.visibility = View.VISIBLE
                    quizAnswerView?.updateAnswer(info, quizInfoManager.isAnswerable, quizInfoManager.isInfoValid, false)

                    submitLoadingView?.visibility = View.GONE
                    tvSubmit?.visibility = View.GONE
                    if (quizInfoManager.isAnswered) {
                        backToReportView?.visibility = View.VISIBLE
                    } else {
                        backToReportView?.visibility = View.GONE
                    }
                    // The arrows are only shown when there is more than one question. They are
                    // disabled at the ends: with total 3, position 0 disables previous and
                    // position 2 disables next.
                    if (total == 1) {
                        ivPrevious?.visibility = View.GONE
                        ivNext?.visibility = View.GONE
                    } else {
                        ivPrevious?.visibility = View.VISIBLE
                        ivNext?.visibility = View.VISIBLE
                        if (position == 0) {
                            disableView(ivPrevious)
                        } else {
                            enableView(ivPrevious)
                        }
                        if (position == total - 1) {
                            disableView(ivNext)
                        } else {
                            enableView(ivNext)
                        }
                    }
                } else {
                    backToReportView?.visibility = View.GONE
                    // When the info is not valid, a single question shows only submit, at the
                    // narrow width.
                    if (total == 1) {
                        operationContainer?.layoutParams?.let {
                            it.width = g.a(context, oneQuestionWidth)
                        }
                        ivPrevious?.visibility = View.GONE
                        ivNext?.visibility = View.GONE
                        updateSubmitState(View.GONE)
                        tvSubmit?.visibility = View.VISIBLE
                    } else {
                        operationContainer?.layoutParams?.let {
                            it.width = g.a(context, moreQuestionWidth)
                        }
                        ivPrevious?.visibility = View.VISIBLE
                        if (position == 0) {
                            disableView(ivPrevious)
                        } else {
                            enableView(ivPrevious)
                        }

                        // On the last question, submit replaces the next arrow. With total 3 and
                        // position 2, next is hidden and submit is shown.
                        if (position >= total - 1) {
                            ivNext?.visibility = View.GONE
                            updateSubmitState(View.GONE)
                            tvSubmit?.visibility = View.VISIBLE
                        } else {
                            enableView(ivNext)
                            ivNext?.visibility = View.VISIBLE
                            submitLoadingView?.visibility = View.GONE
                            tvSubmit?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun bindQuestion(question: QuizQuestionInfo) {
        // Without a current question nothing is rebound, so the options from the previous question stay as they
        // were.
        if (quizInfoListener?.getCurrentQuestionInfo() == null) {
            return
        }
        // Holds pairs of option id and background drawable in display order, and its size decides
        // how many child views are kept.
        val optionInfo = ArrayList<Pair<String, Int>>()
        if (!quizInfoManager.isInfoValid) {
            optionLayout?.let { group ->
                when (question.questionType) {
                    QuestionType.QuestionTypeSingle -> {
                        question.optionTexts?.let {
                            // Keys follow the iteration order of optionTexts. Any key other than A
                            // to D gets A's background.
                            optionInfo.addAll(it.keys.map { key ->
                                when (key) {
                                    "A" -> Pair(key, R.drawable.half_courseware_quiz_bottom_bar_option_a_bg)
                                    "B" -> Pair(key, R.drawable.half_courseware_quiz_bottom_bar_option_b_bg)
                                    "C" -> Pair(key, R.drawable.half_courseware_quiz_bottom_bar_option_c_bg)
                                    "D" -> Pair(key, R.drawable.half_courseware_quiz_bottom_bar_option_d_bg)
                                    else -> Pair(key, R.drawable.half_courseware_quiz_bottom_bar_option_a_bg)
                                }
                            })
                        }
                    }
                    QuestionType.QuestionTypeTrueOrFalse -> {
                        // The true and false options use the ids "1" and "0"; these are what is
                        // stored in selectedOptions.
                        optionInfo.add(Pair("1", R.drawable.half_courseware_quiz_bottom_bar_option_true_bg))
                        optionInfo.add(Pair("0", R.drawable.half_courseware_quiz_bottom_bar_option_false_bg))
                    }
                    else -> {}
                }
                group.visibility = View.VISIBLE
                // Removes the extra children from the end. For example, 4 existing views and 2
                // true-or-false options remove indices 3 and then 2.
                for (i in group.childCount - 1 downTo optionInfo.size) {
                    group.removeViewAt(i)
                }
                // Existing children are reused and only the missing ones are inflated. Listener,
                // image, tag and selection are reset on each one, so no state from the previous
                // question stays on a reused view.
                optionInfo.forEachIndexed { index, pair ->
                    var option = group.getChildAt(index) as ImageView?
                    if (option == null) {
                        option = LayoutInflater.from(context).inflate(R.layout.half_courseware_quiz_bottom_bar_option, group, false) as ImageView
                        group.addView(option)
                    }
                    option.setOnClickListener {
                        selectOption(index, question, pair.first)
                    }
                    option.setImageResource(pair.second)
                    option.tag = pair.first
                    // The selection is restored from the question's own selectedOptions, so coming
                    // back to a question shows what was picked before.
                    option.isSelected = question.selectedOptions?.contains(pair.first) == true
                }
            }
        } else {
            optionLayout?.visibility = View.INVISIBLE
        }
    }

    private fun selectOption(index: Int, info: QuizQuestionInfo?, optionId: String) {
        // Taps are ignored only when the info is valid and not answerable; when the info is not
        // valid, the tap goes through.
        if (!quizInfoManager.isAnswerable && quizInfoManager.isInfoValid) {
            return
        }
        if (quizInfoListener?.getCurrentQuestionInfo() == null) {
            return
        }

        // Selects only the tapped index and clears all others, so at most one option view is
        // selected.
        optionLayout?.apply {
            for (i in 0 until childCount) {
                val target = i == index
                getChildAt(i)?.isSelected = target
            }
        }

        // Clearing before the add keeps a single selected option in the model, to match the views.
        info?.selectedOptions?.clear()
        info?.selectOption(optionId)
    }

    companion object
}
