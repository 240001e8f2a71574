/*
 * Shows a cloze question page: a scrollable passage whose blanks are clickable OptionSpans, above
 * a ViewPager with one options page per blank, split by a draggable divider. Tapping a blank moves
 * the pager to that blank's page. Selecting a page highlights the matching span, scrolls the
 * passage so the blank's line is visible and reports first/last-page state to the listener.
 * Choosing an option redraws the span and may advance via gotoNextQuestion. bindQuestionPage must
 * run before any span or pager callback, because clozeBoxSpans is lateinit and is indexed by page
 * position.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.Logger
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.ClozeOptionsPageAdapter
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.span.OptionSpan
import com.edu.android.utils.ClickIntervalChecker
import kotlinx.android.synthetic.main.exam_view_cloze_question_page.view.*
import org.jetbrains.anko.dip
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ViewConstructor")
class ExamClozeQuestionPageView(context: Context, paperListener: SubjectiveQuestionListener) :
    BaseQuestionView(context, paperListener) {
    private var pageAdapter = ClozeOptionsPageAdapter()
    /**
     * A tap on an already highlighted blank is ignored. Otherwise every span is walked, the pager
     * moves to the tapped span's list position, and only that span stays highlighted. This relies
     * on clozeBoxSpans being in the same order as the pager pages.
     */
    private val clozeSpanListener = object : OptionSpan.ClickListener {
        override fun onOptionClick(span: OptionSpan) {
            if (span.isHighlighted()) {
                return
            }
            clozeBoxSpans.forEachIndexed { index, boxSpan ->
                if (boxSpan == span) {
                    if (viewPager.currentItem != index) {
                        viewPager.currentItem = index
                    }
                    boxSpan.setHighlighted(true)
                } else {
                    boxSpan.setHighlighted(false)
                }
            }
            tvQuestionContent.invalidate()
        }
    }

    private val optionSelectListener = object :
        ClozeOptionsView.ClozeOptionsListener {
        // The span is matched by its own index field, not its list position; if no span matches,
        // nothing happens. An empty optionKey redraws the span but does not advance.
        override fun onClozeOptionChanged(index: Int, optionKey: String) {
            val optionSpan = clozeBoxSpans.find { it.index == index }
            if (optionSpan != null) {
                optionSpan.updateLayout(showAnswer)
                tvQuestionContent.invalidate()

                if (optionKey.isNotEmpty()) {
                    proxyPaperListener.gotoNextQuestion(optionSpan.questionNode.points)
                }
            }
        }
    }

    /**
     * These are written by the pager's scroll-state callback and read in onPageSelected to tell a
     * user swipe from a page change made in code.
     */
    @Volatile
    private var isDragging = false

    @Volatile
    private var lastPosition = 0
    /**
     * Holds the first non-zero height seen by onSizeChanged; layoutDragger does nothing while it
     * is 0.
     */
    private var contentHeight = 0
    private var touchStartY = 0f
    /**
     * Assigned in bindQuestionPage; any tap or page callback before that throws.
     */
    private lateinit var clozeBoxSpans: List<OptionSpan>

    init {
        inflate(context, R.layout.exam_view_cloze_question_page, this)

        scrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, _: Int, _: Int, _: Int ->
            // 滚动时同步调整音频布局的位置
            adjustAudioLayout(scrollView.scrollY)
        }

        ivGuide.setOnClickListener {
            // Taps that arrive before the click interval has elapsed are ignored.
            if (!ClickIntervalChecker.isIntervalElapsed()) {
                return@setOnClickListener
            }
            hideGuide()
        }

        // LinkMovementMethod is what routes touches in the text to the clickable OptionSpans.
        tvQuestionContent.movementMethod = LinkMovementMethod.getInstance()
        // TextView禁止选中
        tvQuestionContent.highlightColor = 0

        pageAdapter.paperListener = proxyPaperListener
        pageAdapter.clozeOptionsListener = optionSelectListener
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> isDragging = false
                    // 处于拖动状态
                    ViewPager.SCROLL_STATE_DRAGGING -> isDragging = true
                }
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                // Direction is reported only for user drags: a higher position reports false and a
                // lower one true. lastPosition is updated only here, so page changes made in code
                // leave it behind.
                if (isDragging) {
                    // 向左滑动
                    if (lastPosition >= 0) {
                        if (position > lastPosition) {
                            proxyPaperListener?.onPageScrolledByDrag(false)
                        }
                    }
                    // 向右滑动
                    if (lastPosition > position) {
                        proxyPaperListener?.onPageScrolledByDrag(true)
                    }
                    lastPosition = position
                }

                val top = tvQuestionContent.top + clozeBoxSpans[position].lineTop - scrollView.scrollY
                val bottom =
                    tvQuestionContent.top + clozeBoxSpans[position].lineBottom - scrollView.scrollY
                if (top < 0) {
                    scrollView.scrollBy(0, top - context.dip(5))
                } else if (bottom > viewPager.top - context.dip(26)) {
                    scrollView.scrollBy(
                        0,
                        bottom - viewPager.top + context.dip(29)
                    )
                }

                updatePageEdgeStateAt(position)
                selectClozeBoxAt(position)
            }

        })
        viewPager.adapter = pageAdapter

        // On each move, the finger's offset from the down point is added to the container's top
        // padding. The result is clamped to at least 66dp and at most the view height minus 248dp
        // minus the visible check-answer height. The upper clamp is applied last, so on very short
        // views it wins over the 66dp floor. The bottom spacer is kept as tall as the area below
        // the divider.
        btnDragger.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartY = event.y
                        hideGuide()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        var paddingTop =
                            draggerContainer.paddingTop + (event.y - touchStartY).toInt()
                        paddingTop = max(paddingTop, context.dip(66))
                        val checkAnswerHeight =
                            if (checkAnswerLayout?.isVisible == true) {
                                checkAnswerLayout!!.height
                            } else {
                                0
                            }
                        paddingTop = min(
                            paddingTop,
                            this@ExamClozeQuestionPageView.height - context.dip(248) - checkAnswerHeight
                        )
                        draggerContainer.setPadding(
                            0,
                            paddingTop,
                            0,
                            0
                        )
                        contentBottomSpace.minimumHeight =
                            this@ExamClozeQuestionPageView.height - paddingTop
                        return true
                    }
                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_UP -> {
                        // Up and cancel call performClick; returning true consumes every event
                        // from the handle.
                        v.performClick()
                    }
                }
                return true
            }

        })
    }

    @SuppressLint("SetTextI18n")
    override fun bindQuestionPage(questionPage: QuestionPage, isReplay: Boolean) {
        super.bindQuestionPage(questionPage, isReplay)
        subtitleView.bindPage(questionPage, isReplay)

        // answerImages is cast to a list of OptionSpan without a check. Each span gets the tap
        // listener and lays itself out for replay mode.
        clozeBoxSpans = mQuestionNode.answerImages as List<OptionSpan>
        clozeBoxSpans.forEach {
            it.setClickListener(clozeSpanListener)
            it.updateLayout(isReplay)
        }
        // Binding resets to the first page. The first highlight is posted so that it runs after
        // this binding pass.
        viewPager.currentItem = 0
        tvQuestionContent.setSpanText(mQuestionNode.contentSpannable)

        // When examType equals 1000, the page count comes from the sub-question list; otherwise it
        // comes from totalCount.
        val count =
            if (questionPage.examType == 1000) mQuestionNode.questionNodes.size else questionPage.totalCount
        pageAdapter.setQuestion(
            mQuestionNode,
            questionCorrectInfo.quesMeta.quesName,
            count,
            isReplay,
            questionPage.examType
        )

        viewPager.post {
            selectClozeBoxAt(0)
        }
        layoutDragger()
        // 切换题目时重置滑动为0
        scrollView.scrollY = 0
    }

    /**
     * Jumps to the first sub-question whose points is at least rightCount; if there is none, the
     * pager stays put.
     */
    override fun onAnswerVisibilityChanged(rightCount: Int, requestFocus: Boolean) {
        val idx = mQuestionNode.questionNodes.indexOfFirst { subQuestion ->
            subQuestion.points >= rightCount
        }
        if (idx != -1) {
            viewPager.setCurrentItem(idx, requestFocus)
        }
    }

    /**
     * isNext is ignored; the current page is always the target.
     */
    override fun getTargetQuestionPosition(isNext: Boolean): Int {
        return viewPager.currentItem
    }

    /**
     * The button reads "next question" while later pages remain and "check answer" on the last
     * page.
     */
    private fun showAnswer() {
        if (btnCheckAnswer != null && btnCheckAnswer?.isVisible == true) {
            if (viewPager.currentItem < pageAdapter.count - 1) {
                btnCheckAnswer!!.setText(R.string.exam_wrong_paper_next_question)
            } else {
                btnCheckAnswer!!.setText(R.string.exam_wrong_paper_check_answer)
            }
        }
    }

    override fun checkAnswer() {
        // Each call steps the pager forward one page; only on the last page does it fall through
        // to the base check.
        if (viewPager.currentItem < pageAdapter.count - 1) {
            viewPager.currentItem = viewPager.currentItem + 1
            showAnswer()
        } else {
            super.checkAnswer()
        }
    }

    override fun setKeyboardListening(listening: Boolean) {
        super.setKeyboardListening(listening)
        // When listening starts, the edge state is refreshed and the drag tip is shown once per
        // user, guarded by a stored flag, then auto-hidden after 3 seconds. When listening stops,
        // the pending hide is cancelled.
        if (listening) {
            viewPager?.let { updatePageEdgeStateAt(it.currentItem) }
            if (PreferenceStore.getUserPrefs(context).getBoolean("exam_drag_tip_show", false)) {
                hideGuide()
            } else {
                //show exam drag tip
                ivGuide.visibility = View.VISIBLE
                var ivDraggerLayoutParams = ivDragger.layoutParams as RelativeLayout.LayoutParams
                ivDraggerLayoutParams.topMargin = context.dip(63)
                ivDragger.layoutParams = ivDraggerLayoutParams
                PreferenceStore.getUserEditor(context).putBoolean("exam_drag_tip_show", true)
                    .apply()
                postDelayed(dismissGuideRunnable, 3000L)
            }
        } else {
            removeCallbacks(dismissGuideRunnable)
            hideGuide()
        }
    }

    /**
     * Any throwable from hiding is logged and swallowed instead of escaping the posted callback.
     */
    private val dismissGuideRunnable = object : Runnable {

        override fun run() {
            try {
                hideGuide()
            } catch (throwable: Throwable) {
                Logger.d("xqdebug dismiss tips runnable throwable:" + throwable.message)
            }
        }

    }

    /**
     * With a single page, both checks report false.
     */
    private fun updatePageEdgeStateAt(currentItem: Int) {
        // 判断是否为最后页
        if (currentItem == pageAdapter.count - 1) {
            proxyPaperListener.onCheckLastPage(false)
        } else {
            proxyPaperListener.onCheckLastPage(true)
        }

        // 判断是否为第一页
        if (currentItem == 0) {
            proxyPaperListener.onCheckFirstPage(false)
        } else {
            proxyPaperListener.onCheckFirstPage(true)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first non-zero height is recorded, so later size changes leave the divider
        // where it is. Layout is posted so that it runs after this size pass.
        if (h != contentHeight && contentHeight == 0) {
            contentHeight = h
            post {
                layoutDragger()
            }
        }
    }

    private fun layoutDragger() {
        if (contentHeight == 0) {
            return
        }
        // The divider is placed at 38.2% of the content height; for example, 2000 gives 764 of
        // padding and a 1236 spacer.
        val paddingTop = (contentHeight * .382f).toInt()
        draggerContainer.setPadding(
            0,
            paddingTop,
            0,
            0
        )
        contentBottomSpace.minimumHeight = (contentHeight - paddingTop)
    }

    private fun hideGuide() {
        // Returns early if the tip is already gone; otherwise it clears the 63dp top margin set on
        // the dragger when the tip was shown.
        if (ivGuide != null && ivGuide.visibility == View.GONE) {
            return
        }
        ivGuide?.visibility = View.GONE
        var ivDraggerLayoutParams = ivDragger?.layoutParams as RelativeLayout.LayoutParams
        ivDraggerLayoutParams.topMargin = 0
    }

    override fun loadAudioLayout(examId: String, eaCDNPrefix: String, currentPosition: Int) {
        super.loadAudioLayout(examId, eaCDNPrefix, currentPosition)
        // The spacer reserves room at the top for the audio layout.
        audioContainerSpace.minimumHeight = audioSpaceHeight
    }

    override fun adjustAudioLayout(scrollY: Int) {
        val audio = audioLayout
        if (audio?.isVisible == true) {
            // The audio layout shifts up by the scroll amount, so it moves with the passage.
            audio.translationY = -scrollY.toFloat()
        }
    }

    private fun selectClozeBoxAt(index: Int) {
        // Span highlighting changes only when answers are not shown; the adapter selection and
        // button label are updated in both cases.
        if (!showAnswer) {
            clozeBoxSpans.forEachIndexed { idx, boxSpan -> boxSpan.setHighlighted(idx == index) }
            tvQuestionContent.invalidate()
        }
        pageAdapter.setSelectedPosition(index)
        showAnswer()
    }
}
