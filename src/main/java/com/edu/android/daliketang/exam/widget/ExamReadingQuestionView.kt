/*
 * Shows a reading passage in a scroll view with a ViewPager of its sub-questions laid over it,
 * split by a drag handle the user can move up and down. The init block inflates the layout and
 * wires the listeners. bindQuestionPage fills the passage and the optional experiment card, then
 * resets the pager to page 0. Page changes report drag direction and first/last-page state to
 * proxyPaperListener, and they relabel the check button. The split position is the top padding of
 * readingContainer. It is first set from the height captured in onSizeChanged, and it is then
 * changed by dragging btnDragger.
 */
package com.edu.android.daliketang.exam.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bytedance.common.utility.Logger
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.adapter.ReadingQuestionAdapter
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.exam.api.UploadImage
import com.edu.android.utils.ClickIntervalChecker
import com.edu.android.widget.SSViewPager
import com.edu.ev.latex.android.LaTeXtView
import kotlinx.android.synthetic.main.exam_view_reading_question_page.view.*
import org.jetbrains.anko.dip

@SuppressLint("ViewConstructor")
class ExamReadingQuestionView(context: Context, paperListener: SubjectiveQuestionListener) :
        BaseQuestionView(context, paperListener) {

    /**
     * The adapter's count drives the first/last-page checks, the check button label and how far
     * checkAnswer advances.
     */
    private var readingQuestionAdapter: ReadingQuestionAdapter = ReadingQuestionAdapter(proxyPaperListener, this)
    /**
     * Zero means the view has not been measured yet, and updateReadingPadding does nothing until
     * it is set.
     */
    private var readingHeight = 0
    /**
     * Inflated from the ViewStub only the first time a bound page has bindWay 1, then reused for
     * later pages.
     */
    private var experimentCardView: ExperimentCardView? = null

    init {
        RelativeLayout.inflate(context, R.layout.exam_view_reading_question_page, this)
        tvQuestionContent.setOnClickListener(itemClickListener)
        scrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Keeps the audio layout moving with the passage as it scrolls.
                adjustAudioLayout(scrollView.scrollY)
            }
        })

        ivGuide.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that come too soon after the previous click are dropped.
                if (!ClickIntervalChecker.isIntervalElapsed()) {
                    return
                }
                hideGuideTip()
            }
        })

        readingViewPager.adapter = readingQuestionAdapter
        readingViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Direction is reported only for user drags, so setCurrentItem calls from
                // bindQuestionPage or checkAnswer are not counted. Example: a drag from page 2
                // that lands on 3 reports false, and one from 3 to 2 reports true. Updating
                // dragStartPosition makes any later selection in the same drag compare against the
                // last page reached.
                if (isDragging) {
                    if (dragStartPosition >= 0 && position > dragStartPosition) {//左划
                        proxyPaperListener?.onPageScrolledByDrag(false)
                    }
                    if (dragStartPosition > position) {//右划
                        proxyPaperListener?.onPageScrolledByDrag(true)
                    }
                    dragStartPosition = position
                }
                updatePageBoundaries(position)
                onReset()
                //滑动
                showAnswer()
            }

            override fun onPageScrollStateChanged(state: Int) {
                // The keyboard closes as soon as paging starts, whether from a drag or from
                // settling.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    hideKeyboard()
                }
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                        dragStartPosition = readingViewPager.currentItem
                    }
                    ViewPager.SCROLL_STATE_IDLE -> isDragging = false
                }
            }
        })
        btnDragger.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // While this view holds focus, touches on the handle are consumed but the split
                // does not move.
                if (hasFocus()) {
                    return true
                }
                when (event.action) {
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        v.performClick()
                    }
                    MotionEvent.ACTION_DOWN -> {
                        touchStartY = event.y
                        // Stops ancestors from taking over the gesture, so MOVE events keep
                        // reaching the handle.
                        requestDisallowInterceptTouchEvent(true)
                        hideGuideTip()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The offset is measured from the y recorded on ACTION_DOWN and added to
                        // the current top padding. The result is clamped to at least 66dp and at
                        // most the view height minus 248dp minus the bottom reserve. Example at
                        // density 1 with height 1600 and no reserve: padding 300 dragged 50 gives
                        // 350, while a result of 1500 is cut to 1352. If the lower bound is above
                        // the upper one, the upper one wins.
                        val dragOffset = (event.y - touchStartY).toInt()
                        val readingOffset = readingContainer.paddingTop + dragOffset
                        val max = Math.max(readingOffset, dip(66))
                        var checkAnswerHeight = 0
                        // The bottom reserve is the check-answer layout height when that layout is
                        // visible. Otherwise, if the current page is a MixedSubjectiveView, it is
                        // that page's bottom height.
                        if (checkAnswerLayout != null && checkAnswerLayout!!.visibility == View.VISIBLE) {
                            checkAnswerHeight = checkAnswerLayout!!.height
                        } else if (readingQuestionAdapter.getPrimaryItem() is MixedSubjectiveView) {
                            val questionView = readingQuestionAdapter.getPrimaryItem()
                            checkAnswerHeight = (questionView as MixedSubjectiveView).getBottomHeight()
                        }
                        val min = Math.min(max, height - dip(248) - checkAnswerHeight)
                        readingContainer.setPadding(0, min, 0, 0)
                        // The bottom space grows by as much as the padding shrinks, so the passage
                        // can still scroll under the pager.
                        contentBottomSpace.minimumHeight = height - min
                    }
                }
                return true
            }
        })
    }

    private var touchStartY = 0f

    //正在拖动题目
    @Volatile
    private var isDragging: Boolean = false

    //拖动起始位置
    @Volatile
    private var dragStartPosition: Int = 0

    /**
     * Posted by setKeyboardListening to auto-hide the guide. Any throwable raised while hiding is
     * only logged.
     */
    private val hideGuideTipRunnable = object : Runnable {
        override fun run() {
            try {
                hideGuideTip()
            } catch (throwable: Throwable) {
                Logger.d("xqdebug dismiss tips runnable throwable:${throwable.message}")
            }
        }
    }

    override fun bindQuestionPage(questionPage: QuestionPage, isFacadeMode: Boolean) {
        super.bindQuestionPage(questionPage, isFacadeMode)

        //绑定实验
        val layoutParams = tvQuestionContent.layoutParams as ViewGroup.MarginLayoutParams
        // A page with bindWay 1 shows the experiment card above the content and drops the
        // content's top margin. Any other page gets a 16dp margin and a hidden card.
        val experimentInfo = mQuestionNode.tagInfo
        if (experimentInfo != null && experimentInfo.bindWay == 1) {
            experimentCardView =
                experimentCardView ?: findViewById<ViewStub>(R.id.experimentViewStub).inflate() as ExperimentCardView
            experimentCardView!!.bindExperiment(mQuestionNode.tagInfo!!, proxyPaperListener)
            layoutParams.topMargin = 0
        } else {
            layoutParams.topMargin = dip(16)
            experimentCardView?.visibility = View.GONE
        }

        tvQuestionContent.requestLayout()

        tvQuestionContent.setSpanText(mQuestionNode.contentSpannable)
        subtitleView.bindPage(questionPage, isFacadeMode)
        // Every newly bound page starts with the passage scrolled to the top.
        scrollView.scrollY = 0

        val pageCount: Int
        // With examType 1000 the pager has one page per sub-question node and loses its padding.
        // Otherwise the page count comes from totalCount.
        if (questionPage.examType == 1000) {//按小题数量分页
            readingViewPager.setPadding(0, 0, 0, 0)
            pageCount = mQuestionNode.questionNodes.size
        } else {
            pageCount = questionPage.totalCount
        }

        readingQuestionAdapter.setQuestionPage(questionPage, pageCount, isFacadeMode)
        // This jump is not animated, and because no drag is in progress it is not reported as a
        // drag.
        readingViewPager.setCurrentItem(0, false)

        // Restores the default split for the new page. Before the first measurement this call does
        // nothing.
        updateReadingPadding()

        showAnswer()
    }

    override fun setKeyboardListening(listening: Boolean) {
        super.setKeyboardListening(listening)
        if (listening) {
            val pager = readingViewPager
            pager?.let {
                updatePageBoundaries(it.currentItem)
            }

            // The guide appears only once per user, because the flag is written to the user prefs
            // as soon as the tip is shown.
            val needShowTip = !PreferenceStore.getCurrentUserPrefs(context).getBoolean("exam_drag_tip_show", false)
            if (!needShowTip) { //已显示过提示，不再显示
                hideGuideTip()
                return
            }
            ivGuide.visibility = View.VISIBLE
            // The drag icon is pushed 63dp down while the guide is visible, and hideGuideTip puts
            // its margin back to 0.
            val topMargin = dip(63)
            var params = ivDragger.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = topMargin
            ivDragger.layoutParams = params
            //保存状态-已显示
            PreferenceStore.getCurrentUserEditor(context).putBoolean("exam_drag_tip_show", true).apply()
            //3秒后自动隐藏提示
            postDelayed(hideGuideTipRunnable, 3000)
        } else {
            // Cancels any pending auto-hide so it cannot fire after listening stops.
            removeCallbacks(hideGuideTipRunnable)
            hideGuideTip()
        }
    }

    private fun hideGuideTip() {
        // Returns early when the guide is already gone, so repeated calls from taps, drags and the
        // runnable do no work.
        if (ivGuide != null && ivGuide.visibility == View.GONE) {
            return
        }
        ivGuide?.visibility = View.GONE
        val params = ivDragger?.layoutParams as RelativeLayout.LayoutParams
        params?.topMargin = 0
    }

    private fun updatePageBoundaries(currentPosition: Int) {
        // Example with 3 pages: position 0 gives last true and first false, while position 2 gives
        // last false and first true. With a single page both checks report false.
        if (currentPosition == readingQuestionAdapter.count - 1) {
            proxyPaperListener.onCheckLastPage(false)
        } else {
            proxyPaperListener.onCheckLastPage(true)
        }
        if (currentPosition == 0) {
            proxyPaperListener.onCheckFirstPage(false)
        } else {
            proxyPaperListener.onCheckFirstPage(true)
        }
    }


    override fun loadAudioLayout(examId: String, eaCDNPrefix: String, type: Int) {
        super.loadAudioLayout(examId, eaCDNPrefix, type)
        // Reserves room equal to audioSpaceHeight so the audio layout does not cover the start of
        // the passage.
        audioContainerSpace.minimumHeight = audioSpaceHeight
    }

    override fun getTargetQuestionPosition(hasFocus: Boolean): Int {
        val pager = readingViewPager
        // The adapter turns the current pager item and the focus flag into a question position.
        return readingQuestionAdapter.resolvePosition(pager.currentItem, hasFocus)
    }

    override fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {
        readingQuestionAdapter.setRecycledViewPool(recycledViewPool)
    }

    override fun onAnswerVisibilityChanged(questionPosition: Int, smoothScroll: Boolean) {
        // Posted so the switch runs after pending layout. The adapter converts the question
        // position into a page index.
        readingViewPager.post(object : Runnable {
            override fun run() {
                readingViewPager.setCurrentItem(readingQuestionAdapter.indexOfQuestion(questionPosition), smoothScroll)
            }

        })
    }

    override fun onAnswerImageClicked(answerImage: UploadImage) {
        val targetView = readingQuestionAdapter.getPrimaryItem()
        // The image click is forwarded only when the current page is a SubjectiveQuizPanel.
        if (targetView is SubjectiveQuizPanel) {
            targetView.onAnswerImageClicked(answerImage)
        }
    }

    override fun adjustAudioLayout(offset: Int) {
        if (audioLayout != null && audioLayout!!.visibility == View.VISIBLE) {
            // Translating by the negative scroll offset makes the audio layout scroll together
            // with the passage content.
            audioLayout!!.translationY = (-offset).toFloat()
        }
    }

    private fun showAnswer() {
        val btn = btnCheckAnswer
        if (btn != null && btn.visibility == View.VISIBLE) {
            // Every page before the last shows "next question", and the last page shows "check
            // answer".
            if (readingViewPager.currentItem < readingQuestionAdapter.count - 1) {
                btnCheckAnswer!!.setText(R.string.exam_wrong_paper_next_question)
            } else {
                btnCheckAnswer!!.setText(R.string.exam_wrong_paper_check_answer)
            }
        }
    }

    override fun checkAnswer() {
        // Before the last page this only advances one page. The base check runs only on the last
        // page.
        if (readingViewPager.currentItem < readingQuestionAdapter.count - 1) {
            readingViewPager.currentItem += 1
            showAnswer()
            return
        }
        super.checkAnswer()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first measured height is kept. readingContainer is fixed to that height, so
        // later size changes leave it alone. The padding update is posted so it runs after the new
        // height is laid out.
        if (readingHeight == 0 && h != readingHeight) {
            readingHeight = h
            readingContainer.layoutParams.height = readingHeight
            readingContainer.requestLayout()
            post(object : Runnable {
                override fun run() {
                    updateReadingPadding()
                }
            })
        }
    }

    private fun updateReadingPadding() {
        if (readingHeight == 0) return
        val paddingTop: Int
        // If the passage is empty but an explanation exists, the split sits just below the audio
        // space plus 44dp. Otherwise it sits at 38.2% of the height. Example: readingHeight 1000
        // gives padding 382 and a bottom space of 618.
        if (!mQuestionNode.analysis?.explainContent.isNullOrEmpty() && mQuestionNode.contentSpannable.isEmpty()) {
            paddingTop = audioSpaceHeight + dip(44)
        } else {
            paddingTop = (readingHeight * 0.382f).toInt()
        }
        readingContainer.setPadding(0, paddingTop, 0, 0)
        contentBottomSpace.minimumHeight = readingHeight - paddingTop
    }
}
