/*
 * Drives a quiz bottom bar: a rounded card holding answer options and previous, next, submit and
 * back-to-report buttons, which a toggle button animates between a full-width pill and a small
 * circle. The constructor inflates the layout and then builds one stretch animator, whose update
 * listener resizes the card from isClosed and currentHeight. The toggle flips isClosed before
 * starting that animator. The overridden callbacks set the card height and button visibility from
 * quizInfoManager and fill the option grid. Taps on an option go through OptionClickListener to
 * selectOption, which updates both the views' selected state and the question's selected options.
 */
package com.edu.classroom.quiz.ui.normal.view.bottombar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.gridlayout.widget.GridLayout

import com.edu.android.daliketang.R
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.ui.normal.AudioPlayState
import com.edu.classroom.quiz.ui.normal.QuizReporter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.quiz.QuestionType

import kotlin.Pair

import org.jetbrains.anko.dip

class QuizBottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBottomBar(context, attrs, defStyleAttr) {

    /**
     * Toggle button; it rotates during the stretch animation and switches image level between the
     * expanded (1) and collapsed (2) looks.
     */
    private var answerHolder: ImageView? = null
    /**
     * Card whose width, height and corner radius the stretch animator and setCardHeight change
     * directly through its layoutParams.
     */
    private var operationContainer: androidx.cardview.widget.CardView? = null
    /**
     * Inner operations area, hidden as soon as a collapse starts and shown again when expanding
     * starts or in clearState.
     */
    private var animationContainer: ConstraintLayout? = null
    private var optionContainer: GridLayout? = null
    private var quizAnswerView: QuizAnswerView? = null
    /**
     * Set by the click handler and onAnimationStart, and cleared on end or cancel, so a second tap
     * during a run is ignored.
     */
    private var animating = false
    /**
     * Read only once in setupStretchAnimation, so changing it after construction has no effect on
     * the animator.
     */
    private var animDuration = 400L

    /**
     * Both the side of the collapsed circle and the default card height, in pixels (52dp).
     */
    private var collapsedSize = 0
    /**
     * Card height used when a question on the answering page has more than four options.
     */
    private var expandedHeight = 0
    /**
     * Card height used on the review page for a multiple-choice question whose selection does not
     * match its answers.
     */
    private var multipleChoiceHeight = 0
    /**
     * Last height applied by setCardHeight; the stretch animator collapses from it and expands
     * back to it, and clearState restores it.
     */
    private var currentHeight = 0


    /**
     * Sizes are computed first because setupStretchAnimation and setCardHeight read them.
     * bindViews must run before setupStretchAnimation, since that step configures answerHolder.
     * Because currentHeight starts at collapsedSize, a first setCardHeight(collapsedSize) changes
     * nothing.
     */
    init {
        collapsedSize = context.dip(52)
        expandedHeight = context.dip(94)
        multipleChoiceHeight = context.dip(68)
        currentHeight = collapsedSize
        bindViews()
        setupStretchAnimation()
    }

    private fun bindViews() {
        // Inflating with this bar as root attaches the layout's views to the bar. The lookups that
        // follow also fill the base class's navigation and submit view references used later in
        // this class.
        quizBottomBarView = inflate(context, R.layout.new_courseware_quiz_bottom_bar_layout, this)
        quizBottomBarView?.apply {
            answerHolder = findViewById(R.id.quiz_answer_holder)
            operationContainer = findViewById(R.id.quiz_operation_container)
            animationContainer = findViewById(R.id.quiz_animation_operation_container)
            optionContainer = findViewById(R.id.quiz_option_container)
            quizAnswerView = findViewById(R.id.quiz_answer)
            backToReportView = findViewById(R.id.quiz_btn_back_to_report)
            ivPrevious = findViewById(R.id.quiz_btn_previous)
            ivNext = findViewById(R.id.quiz_btn_next)
            tvSubmit = findViewById(R.id.quiz_btn_submit)
            submitLoadingView = findViewById(R.id.quiz_submit_loading)
        }
    }

    private fun setupStretchAnimation() {
        // Starts in the expanded look, matching the open branch of onAnimationStart and
        // clearState.
        answerHolder?.setImageLevel(1)
        stretchAnimator = ValueAnimator.ofFloat(0f, 1f)
            .setDuration(animDuration)
            .also {
                it.addUpdateListener { animation ->
                    val multiply = animation.animatedValue as Float
                    // Over a run the button turns from 180° to 360°; onAnimationStart first resets
                    // it to 180° so each run starts from the same angle.
                    answerHolder?.rotation = 180 + 180f * multiply
                    if (isClosed) {
                        // Collapsing: the width goes from the bar width minus 20dp (at 0) down to
                        // collapsedSize (at 1). For example, with a 400px bar, 20dp = 60px and
                        // collapsedSize = 156px, the width is 156 - (156 - 400 + 60) = 340 at the
                        // start and 156 at the end.
                        operationContainer?.layoutParams?.width = (collapsedSize.toFloat() - (collapsedSize - width + context.dip(20)) * (1 - multiply)).toInt()
                        // The height falls from currentHeight to collapsedSize (for example 282 →
                        // 156px). The radius tracks half the height, so the pill ends as a circle.
                        operationContainer?.layoutParams?.height = (currentHeight - (currentHeight - collapsedSize) * multiply).toInt()
                        operationContainer?.radius = (currentHeight - (currentHeight - collapsedSize) * multiply) / 2
                    } else {
                        // Expanding mirrors the isClosed branch: the width grows from collapsedSize
                        // to the bar width minus 20dp, and the height grows back to currentHeight.
                        operationContainer?.layoutParams?.width = (collapsedSize.toFloat() - (collapsedSize - width + context.dip(20)) * multiply).toInt()
                        operationContainer?.layoutParams?.height = (currentHeight - (currentHeight - collapsedSize) * (1 - multiply)).toInt()
                        operationContainer?.radius = (currentHeight - (currentHeight - collapsedSize) * (1 - multiply)) / 2
                    }
                    // Changing layoutParams fields does not relayout the card by itself, so each
                    // frame requests it.
                    operationContainer?.requestLayout()
                }
                it.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        animating = true
                        if (isClosed) {
                            // When collapsing, the inner operations disappear at the first frame
                            // rather than at the end.
                            animationContainer?.visibility = View.GONE
                            answerHolder?.setImageLevel(2)
                            answerHolder?.rotation = 180f
                        } else {
                            animationContainer?.visibility = View.VISIBLE
                            answerHolder?.setImageLevel(1)
                            answerHolder?.rotation = 180f
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Both end and cancel clear the flag; otherwise the toggle would stay
                        // blocked after an interrupted run.
                        animating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        animating = false
                    }
                })

                // A factor of 3 makes most of the size change happen early in the 400ms.
                it.interpolator = DecelerateInterpolator(3f)
            }

        answerHolder?.setOnClickListener {
            if (!animating) {
                animating = true
                // isClosed is flipped before start(), so onAnimationStart and the update listener
                // already see the new state.
                isClosed = !isClosed
                // Cancelling first makes start() always run from 0, so the size formulas begin
                // from the fully opposite state.
                stretchAnimator?.cancel()
                stretchAnimator?.start()
                // Reports the new isClosed value together with the current question info, which
                // may be null.
                QuizReporter.reportUnfoldQuestionDetail(isClosed, quizInfoListener?.getCurrentQuestionInfo())
            }
        }
    }

    /**
     * Snaps a collapsed card straight back to the expanded state without animating. Width becomes
     * MATCH_PARENT rather than the animated "bar width minus 20dp". Rotation 0° looks the same as
     * the 360° an expand run ends at.
     */
    override fun clearState() {
        if (isClosed) {
            operationContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            operationContainer?.layoutParams?.height = currentHeight
            // Integer division halves the height, e.g. 282/2 = 141px.
            operationContainer?.radius = (currentHeight / 2).toFloat()
            animationContainer?.visibility = View.VISIBLE
            answerHolder?.setImageLevel(1)
            answerHolder?.rotation = 0f
            isClosed = false
        }
    }

    override fun onQuestionUpdated(position: Int, count: Int, questionInfo: QuizQuestionInfo?) {
        // Ended or playable states only hide the answer view and back-to-report; the navigation
        // and submit buttons are left as they were.
        if (quizInfoManager.isEndedOrPlayable) {
            backToReportView?.visibility = View.GONE
            quizAnswerView?.visibility = View.GONE
            return
        }
        // Card height is settled before the visibility changes below, for both the review and
        // answering branches.
        updateCardHeight(questionInfo)
        quizAnswerView?.visibility = View.GONE
        if (quizInfoManager.isInfoValid) {
            quizAnswerView?.visibility = View.VISIBLE
            // 更新普通选择题的状态
            quizAnswerView?.updateAnswer(questionInfo, quizInfoManager.isAnswerable, quizInfoManager.isInfoValid, false)
            // 回顾页没有这两个Button
            submitLoadingView?.visibility = View.GONE
            tvSubmit?.visibility = View.GONE

            if (quizInfoManager.isAnswered) {
                backToReportView?.visibility = View.VISIBLE
            } else {
                backToReportView?.visibility = View.GONE
            }

            // Navigation on the review page: for example count 3 at position 0 disables previous
            // and enables next, and at position 2 it does the reverse.
            if (count == 1) {
                // 单个题目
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
                if (position == count - 1) {
                    disableView(ivNext)
                } else {
                    enableView(ivNext)
                }
            }

        } else {
            backToReportView?.visibility = View.GONE

            // On the answering page a single question shows only submit. With several questions,
            // the last one swaps next for submit; for example, count 3 at position 2 gives
            // previous enabled, next hidden and submit shown.
            if (count == 1) {
                ivPrevious?.visibility = View.GONE
                ivNext?.visibility = View.GONE
                updateSubmitState(View.GONE)
                tvSubmit?.visibility = View.VISIBLE
            } else {
                ivPrevious?.visibility = View.VISIBLE
                if (position == 0) {
                    disableView(ivPrevious)
                } else {
                    enableView(ivPrevious)
                }
                // Using >= means a position past the end is also treated as the last page.
                if (position >= count - 1) {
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

    private fun updateCardHeight(questionInfo: QuizQuestionInfo?) {
        // A null question leaves the current height unchanged.
        questionInfo ?: return

        if (!quizInfoManager.isInfoValid) {
            // 非回顾页，按照选项来选高度
            updateHeightForOptionCount(questionInfo)
        } else {
            // 如果是回顾页，则只有多选未作答时，会使用多选的高度，其余均为单选的卡高度
            this.updateHeightForMultiple(questionInfo)
        }
        operationContainer?.requestLayout()
    }

    private fun updateHeightForOptionCount(questionInfo: QuizQuestionInfo) {
        // Counts option keys; missing texts count as 0, which gives the collapsed height.
        val optionCnt = questionInfo.optionTexts?.keys?.size ?: 0
        if (optionCnt > 4) {
            this.setCardHeight(expandedHeight)
        } else {
            this.setCardHeight(collapsedSize)
        }
    }

    private fun updateHeightForMultiple(questionInfo: QuizQuestionInfo) {
        // Compares the question's current selection with its answers; only a multiple-choice
        // question that does not match gets the taller card.
        val isAnswersCorrect = questionInfo.matchesAnswers(questionInfo.selectedOptions)
        if (QuestionType.QuestionTypeMultiple == questionInfo.questionType && !isAnswersCorrect) {
            this.setCardHeight(multipleChoiceHeight)
        } else {
            this.setCardHeight(collapsedSize)
        }
    }

    private fun setCardHeight(height: Int) {
        // Skips the update when the height is already current, so repeated calls do not reset
        // layoutParams or radius.
        if (currentHeight != height) {
            currentHeight = height
            operationContainer?.layoutParams?.height = height
            operationContainer?.radius = (height / 2).toFloat()
        }
    }

    override fun onAudioPlayStateChanged(@AudioPlayState audioState: Int) {
        // States 0 and 1 set the buttons from the page position, but only when the question is not
        // answerable. Any other state enables next, and enables previous unless the listener's
        // current item is 0.
        if (audioState == 0 || audioState == 1) {
            if (!quizInfoManager.isAnswerable) {// 未提交时，根据当前页位置设置前后按钮的可用状态
                val questionItemData = quizInfoListener?.getCurrentQuestionItemData()
                        ?: return
                val questionInfo = questionItemData.questionInfo ?: return
                // The page count comes from the number of content URLs, not from the question
                // count used in onQuestionUpdated.
                val questionCount = questionInfo.contentUrlInfos?.size ?: 0
                if (questionCount > 1) {
                    val position = questionItemData.questionPageIndex
                    // For example, 3 pages at index 0 gives previous disabled and next enabled,
                    // index 2 the reverse, and index 1 both enabled.
                    if (position == 0) {
                        disableView(ivPrevious)
                        enableView(ivNext)
                    } else if (position == questionCount - 1) {
                        enableView(ivPrevious)
                        disableView(ivNext)
                    } else {
                        enableView(ivPrevious)
                        enableView(ivNext)
                    }
                } else {
                    disableView(ivPrevious)
                    disableView(ivNext)
                }
            }
        } else {
            if (quizInfoListener?.getCurrentItem() != 0) {
                enableView(ivPrevious)
            }
            enableView(ivNext)
        }
    }

    override fun bindQuestion(question: QuizQuestionInfo) {
        // Nothing is bound while the listener has no current question, even though a question is
        // passed in.
        quizInfoListener?.getCurrentQuestionInfo() ?: return
        val options = ArrayList<Pair<String, Any?>>()
        if (quizInfoManager.isInfoValid) {
            // INVISIBLE keeps the grid's space in the layout on the review page, where options are
            // not shown.
            optionContainer?.visibility = View.INVISIBLE
            return
        }
        optionContainer?.let { grid ->
            if (QuestionType.QuestionTypeSingle == question.questionType
                    || QuestionType.QuestionTypeMultiple == question.questionType) {
                question.optionTexts?.let { textsMap ->
                    for (key in textsMap.keys) {
                        options.add(Pair(key, textsMap[key]))
                    }
                }
            } else if (QuestionType.QuestionTypeTrueOrFalse == question.questionType) {
                // True/false options use keys "1" and "0" and carry a drawable resource instead of
                // text. Any other question type leaves the list empty, so every grid child is
                // removed below.
                options.add(Pair("1", R.drawable.courseware_option_true))
                options.add(Pair("0", R.drawable.courseware_option_false))
            }

            grid.visibility = View.VISIBLE

            // 移除多余的选项
            for (i in (grid.childCount - 1).downTo(options.size)) {
                grid.removeViewAt(i)
            }

            options.forEachIndexed { index, pair ->
                var optionView = grid.getChildAt(index) as TextView?
                if (optionView == null) {
                    // Existing children at an index are reused. Missing ones are inflated without
                    // attaching and then added, so the new child lands at the index being filled.
                    optionView = LayoutInflater.from(context)
                            .inflate(
                                    R.layout.new_courseware_view_keynote_option,
                                    grid,
                                    false
                            ) as TextView
                    grid.addView(optionView)
                }
                // Each bind replaces the listener, so a tap always refers to the question and
                // index of the latest bind.
                optionView.setOnClickListener(OptionClickListener(index, pair, grid, this, question, options))
                if (QuestionType.QuestionTypeSingle == question.questionType
                        || QuestionType.QuestionTypeMultiple == question.questionType) {
                    optionView.setTextColor(
                            resources.getColorStateList(R.color.courseware_keynote_option_text_color)
                    )
                    optionView.text = pair.first
                    optionView.tag = pair.first
                    optionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else if (QuestionType.QuestionTypeTrueOrFalse == question.questionType) {
                    optionView.text = ""
                    optionView.tag = pair.first
                    // Padding is set only here; a reused view keeps this padding if a later bind
                    // switches it to single or multiple choice.
                    optionView.setCompoundDrawablesWithIntrinsicBounds(pair.second as Int, 0, 0, 0)
                    optionView.setPadding(context.dip(10), context.dip(4), context.dip(10), context.dip(4))
                }
                // Selection is restored from the question's stored selectedOptions, so rebinding
                // shows earlier picks.
                optionView.isSelected = (question.selectedOptions?.contains(pair.first) ?: false)
            }

        }
    }

    private fun selectOption(position: Int, question: QuizQuestionInfo?, optionKey: String) {
        // Taps do nothing on a non-answerable review page or when the listener has no current
        // question.
        if ((!quizInfoManager.isAnswerable && quizInfoManager.isInfoValid)
                || quizInfoListener?.getCurrentQuestionInfo() == null) { // do nothing
        } else if (QuestionType.QuestionTypeMultiple == question?.questionType) {
            // Multiple choice toggles only the tapped child and adds or removes its key on the
            // question.
            var selectedView: View? = optionContainer?.getChildAt(position)
            if (selectedView != null) {
                if (selectedView.isSelected) {
                    selectedView.isSelected = false
                    question?.unselectOption(optionKey)
                } else {
                    selectedView.isSelected = true
                    question?.selectOption(optionKey)
                }
            }
        } else {
            // Every other case, including a null question, is treated as single selection: only
            // the child at position stays selected. For example, tapping index 1 of 4 clears 0, 2
            // and 3, and the question's selection becomes just that key.
            optionContainer?.also { grid ->
                var i = 0
                val count = grid.childCount
                while (i < count) {
                    var selectedView: View? = grid.getChildAt(i)
                    selectedView?.isSelected = (i == position)
                    i++
                }
            }
            question?.selectedOptions?.clear()
            question?.selectOption(optionKey)
        }
    }

    /**
     * Nested rather than inner, so it holds the bar explicitly. A tap forwards only its stored
     * index, the question and the pair's key to selectOption.
     */
    class OptionClickListener(private val index: Int, private val pair: Pair<String, *>, private val grid: GridLayout, private val bar: QuizBottomBar, private val info: QuizQuestionInfo, private val list: ArrayList<Pair<String, Any?>>) : View.OnClickListener {

        override fun onClick(view: View) {
            bar.selectOption(index, info, pair.first)
        }
    }


}
