/*
 * Builds a quiz bottom bar that inflates its own layout, slides its operation row with an
 * animation, and shows or hides navigation, submit, answer and option views for the current
 * question. updateQuizState picks an answer-review layout or an answering layout from the flags in
 * quizInfoManager and from where the question sits in the set. bindQuestion fills the option row
 * with image views, and onOptionClicked keeps one selection and writes it into the question.
 * isClosed is shared state: the animator flips it, applyStretch reads it to pick a direction, and
 * reset clears it.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.bottombar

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

import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.normal.NormalQuizLogger

import org.jetbrains.anko.g

class QuizHalfBottomBar : BaseBottomBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var operationContainer: ConstraintLayout? = null

    private var optionContainer: LinearLayout? = null

    private var answerView: QuizHalfAnswerView? = null

    /**
     * Input to g.a for the slide distance; the fully closed row sits at g.a(context,
     * stretchHeight) below its resting place.
     */
    private var stretchHeight = 54

    private var animatorSwitch: View? = null

    /**
     * This block runs after the property initializers above it, so bindViews assigns views after
     * the fields are set to null, not before. setupAnimators must follow bindViews because it
     * attaches the click listener to animatorSwitch, which bindViews looks up.
     */
    init {
        bindViews()
        setupAnimators()
    }

    private fun bindViews() {
        quizBottomBarView =
            View.inflate(context, R.layout.classroom_half_courseware_quiz_bottom_bar_layout, this)
        operationContainer =
            quizBottomBarView?.findViewById(R.id.half_courseware_quiz_operation_container)
        optionContainer =
            quizBottomBarView?.findViewById(R.id.half_courseware_quiz_option_container)
        answerView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_answer)
        backToReportView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_btn_back_to_report)
        ivPrevious = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_previous)
        ivNext = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_next)
        tvSubmit = quizBottomBarView?.findViewById<ImageView>(R.id.half_courseware_quiz_btn_submit)
        submitLoadingView = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_submit_loading)
        animatorSwitch = quizBottomBarView?.findViewById(R.id.half_courseware_quiz_animator_switch)
    }

    private fun setupAnimators() {
        // Animates a fraction from 0 to 1 over 400 ms, and applyStretch turns that fraction into a
        // translation.
        stretchAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(400L)
        stretchAnimator?.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Float
            applyStretch(value)
        }
        stretchAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The flag flips when the run starts, so applyStretch already sees the target
                // state. If the row is now closed it slides from 0 to the full offset; if it is
                // now open it slides back from the full offset to 0.
                isClosed = !isClosed
                operationContainer?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                applyStretch(1f)
            }

            // A cancelled run snaps to the end position of the state it was heading to, so the row
            // is never left halfway.
            override fun onAnimationCancel(animation: Animator) {
                applyStretch(1f)
            }
        })
        stretchAnimator?.interpolator = DecelerateInterpolator(3f)
        animatorSwitch?.setOnClickListener {
            // On a tap during a run, cancel first snaps the row to that run's end, then start
            // flips isClosed again and animates back the other way.
            stretchAnimator?.cancel()
            stretchAnimator?.start()
            // Logs isClosed as it stands after start() returns, together with the listener's
            // current question.
            NormalQuizLogger.logStretchToggle(isClosed, quizInfoListener?.getCurrentQuestionInfo())
        }
    }

    /**
     * Maps a fraction to translationY by direction. For example, at value 0.25 a closing row moves
     * a quarter of the offset down, while an opening row stays at three quarters of the offset.
     */
    private fun applyStretch(value: Float) {
        if (isClosed) {
            operationContainer?.translationY = g.a(context, stretchHeight) * value
        } else {
            operationContainer?.translationY = g.a(context, stretchHeight) * (1 - value)
        }
    }

    /**
     * Only a closed row is moved back and marked open. An open row is left as it is.
     */
    override fun reset() {
        if (isClosed) {
            operationContainer?.translationY = 0f
            isClosed = false
        }
    }

    override fun updateQuizState(index: Int, total: Int, question: QuizQuestionInfo?) {
        // When the bar is hidden, only these three views are changed, and the early return leaves
        // the navigation and submit buttons in whatever state they were in.
        if (quizInfoManager.isBottomBarHidden()) {
            operationContainer?.visibility = View.GONE
            backToReportView?.visibility = View.GONE
            answerView?.visibility = View.GONE
            return
        } else {
            operationContainer?.visibility = View.VISIBLE
            answerView?.visibility = View.GONE
        }
        if (quizInfoManager.isAnswerShown()) {
            // 展示答案，隐藏提交按钮
            operationContainer?.layoutParams?.width = g.a(context, 564)
            operationContainer?.visibility = View.VISIBLE
            // Puts the row at the resting position for the current isClosed value, which is not
            // always the open position.
            applyStretch(1f)
            answerView?.visibility = View.VISIBLE
            answerView?.bindAnswer(
                question,
                quizInfoManager.isAnswerEditable(),
                quizInfoManager.isAnswerShown(),
                false
            )
            submitLoadingView?.visibility = View.GONE
            tvSubmit?.visibility = View.GONE
            if (quizInfoManager.canBackToReport()) {
                backToReportView?.visibility = View.VISIBLE
            } else {
                backToReportView?.visibility = View.GONE
            }
            when {
                // total == 1 is checked first, so a single question never reaches the index == 0
                // branch. With total 3, index 0 disables previous, index 2 disables next, and
                // index 1 enables both.
                total == 1 -> {
                    ivPrevious?.visibility = View.GONE
                    ivNext?.visibility = View.GONE
                }
                index == 0 -> {
                    ivPrevious?.visibility = View.VISIBLE
                    ivNext?.visibility = View.VISIBLE
                    disableView(ivPrevious)
                    enableView(ivNext)
                }
                index == total - 1 -> {
                    ivPrevious?.visibility = View.VISIBLE
                    ivNext?.visibility = View.VISIBLE
                    enableView(ivPrevious)
                    disableView(ivNext)
                }
                else -> {
                    ivPrevious?.visibility = View.VISIBLE
                    ivNext?.visibility = View.VISIBLE
                    enableView(ivPrevious)
                    enableView(ivNext)
                }
            }
            return
        }

        // 答题页
        backToReportView?.visibility = View.GONE
        // Widths depend on the case: 564 for answer review, 366 for a single question, and 444 for
        // every other answering case, each passed through g.a.
        when {
            // 只有一道题目
            total == 1 -> {
                // 调整操作栏的宽度，仅展示提交按钮
                operationContainer?.layoutParams?.width = g.a(context, 366)
                ivPrevious?.visibility = View.GONE
                ivNext?.visibility = View.GONE
                updateSubmitState(View.GONE)
                tvSubmit?.visibility = View.VISIBLE
            }
            index == 0 && total > 1 -> {
                // 操作栏恢复正常宽度
                operationContainer?.layoutParams?.width = g.a(context, 444)
                // 首题，禁用上一题，显示下一题，隐藏提交按钮
                ivPrevious?.visibility = View.VISIBLE
                disableView(ivPrevious)
                enableView(ivNext)
                ivNext?.visibility = View.VISIBLE
                submitLoadingView?.visibility = View.GONE
                tvSubmit?.visibility = View.GONE
            }
            // This branch also catches an index past the end. The inner check covers total 0 with
            // index 0, which falls through the earlier cases and gets previous disabled.
            index >= total - 1 -> {
                // 操作栏恢复正常宽度
                operationContainer?.layoutParams?.width = g.a(context, 444)
                // 尾题，隐藏下一题，显示提交按钮
                if (index == 0) disableView(ivPrevious) else enableView(ivPrevious)
                ivPrevious?.visibility = View.VISIBLE
                ivNext?.visibility = View.GONE
                updateSubmitState(View.GONE)
                tvSubmit?.visibility = View.VISIBLE
            }
            else -> {
                // 操作栏恢复正常宽度
                operationContainer?.layoutParams?.width = g.a(context, 444)
                // 中间题目，启用上一题和下一题，隐藏提交按钮
                ivPrevious?.visibility = View.VISIBLE
                enableView(ivPrevious)
                enableView(ivNext)
                ivNext?.visibility = View.VISIBLE
                submitLoadingView?.visibility = View.GONE
                tvSubmit?.visibility = View.GONE
            }
        }
    }

    override fun bindQuestion(question: QuizQuestionInfo) {
        // The early return depends on the manager having a current question, but the options are
        // built from the question passed in.
        quizInfoManager.getCurrentQuestionInfo() ?: return
        // Each pair holds an answer key and the drawable for its option button.
        val options = mutableListOf<Pair<String, Int>>()
        if (!quizInfoManager.isAnswerShown()) {
            optionContainer?.let {
                when (question.questionType) {
                    // 选择题
                    "1" -> {
                        question.optionTexts?.let {
                            // Keys follow the iteration order of optionTexts. Any key other than A
                            // to D reuses the A background.
                            options += it.keys.map { key ->
                                when (key) {
                                    "A" -> key to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_a_bg
                                    "B" -> key to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_b_bg
                                    "C" -> key to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_c_bg
                                    "D" -> key to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_d_bg
                                    else -> key to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_a_bg
                                }
                            }
                        }
                    }
                    // 判断题
                    "43" -> {
                        // True/false questions always show two buttons, with keys "1" and "0". Any
                        // other question type leaves the list empty, so every child is removed and
                        // the container is shown empty.
                        options += "1" to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_true_bg
                        options += "0" to R.drawable.classroom_half_courseware_quiz_bottom_bar_option_false_bg
                    }
                }
                it.visibility = View.VISIBLE
                // Removes surplus children from the end. With 4 children and 2 options, the loop
                // removes index 3 and then index 2. When there are no more children than options,
                // the range is empty.
                val start = it.childCount - 1
                val end = options.size
                for (idx in start downTo end) {
                    it.removeViewAt(idx)
                }

                // Child i is reused for option i, and a view is inflated only when that position
                // is missing. The cast assumes every child is an ImageView.
                options.forEachIndexed { index, pair ->
                    var optionView = it.getChildAt(index) as ImageView?
                    if (null == optionView) {
                        optionView = LayoutInflater.from(context).inflate(R.layout.classroom_half_courseware_quiz_bottom_bar_option, it, false) as ImageView
                        it.addView(optionView)
                    }

                    // The index captured here matches the child's position, and onOptionClicked
                    // relies on that match.
                    optionView.setOnClickListener {
                        onOptionClicked(index, question, pair.first)
                    }
                    optionView.setImageResource(pair.second)
                    optionView.tag = pair.first
                    // A key is shown as selected if the stored answers contain it, or not selected
                    // when answerSelection is null.
                    optionView.isSelected = question.answerSelection?.contains(pair.first)
                        ?: false
                }
            }
        } else {
            optionContainer?.visibility = View.INVISIBLE
        }
    }

    private fun onOptionClicked(index: Int, currentQuestionInfo: QuizQuestionInfo?, key: String?) {
        // Clicks are ignored only when the answer is shown and editing is not allowed.
        if (!quizInfoManager.isAnswerEditable() && quizInfoManager.isAnswerShown()) {
            return
        }
        quizInfoManager.getCurrentQuestionInfo() ?: return
        optionContainer?.let {
            val childCount = it.childCount
            // Single choice: the clicked child becomes selected and every other child is cleared.
            for (i in 0 until childCount) {
                val child = it.getChildAt(i)
                val selected = i == index
                child?.isSelected = selected
            }
        }
        // The stored answer is replaced rather than added to, so the question holds only the last
        // key clicked.
        currentQuestionInfo?.answerSelection?.clear()
        currentQuestionInfo?.addAnswer(key)
    }

}
