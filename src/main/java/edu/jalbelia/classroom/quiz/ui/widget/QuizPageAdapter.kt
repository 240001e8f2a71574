/*
 * Turns a quiz into ViewPager pages: an optional report page first, then one question page for
 * each option of each question, in order. setQuiz or setReportData rebuild the items list and
 * refresh the pager, which then creates or removes views through instantiateItem and destroyItem.
 * Question pages are tracked by position so that startPlayback and setSelectedPosition can reach
 * them. Play or select requests that arrive before any question page exists are queued and applied
 * when the page at that position is instantiated.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bytedance.common.utility.Logger
import edu.jalbelia.classroom.quiz.api.model.AnswerSheet
import edu.jalbelia.classroom.quiz.api.model.QuizInfo
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.widget.item.QuizPageItem
import edu.jalbelia.classroom.quiz.ui.widget.item.QuizPageType

/**
 * 互动答题卡页面适配器，管理题目页与报告页，并向题目页分发播放与选中状态。
 */
class QuizPageAdapter(private val quizListener: QuizListener, private val mode: Int) : PagerAdapter() {

    private var quizId: String? = null
    private var quizInfo: QuizInfo? = null
    private var reportData: AnswerSheet? = null
    /**
     * Only one report view is ever built; it is reused each time the report page is instantiated.
     */
    private var reportView: IndexedQuizReportView? = null
    private var reportListener: IndexedQuizReportView.OnQuestionClickListener? = null
    private var playbackMode: Boolean = false

    /**
     * Holds only the question pages now attached, keyed by pager position; the report view is
     * never stored here.
     */
    @SuppressLint("UseSparseArrays")
    private val viewsByPosition: MutableMap<Int, PageCallback> = HashMap(3)
    /**
     * Positions whose startPlay call waits for the page to exist; each entry is used once and then
     * dropped.
     */
    private val pendingPlayPositions: MutableSet<Int> = LinkedHashSet()
    /**
     * Positions that should get onSelected as soon as their page is created.
     */
    private val pendingPausePositions: MutableSet<Int> = LinkedHashSet()

    /**
     * Rebuilt from scratch by buildItems, so positions shift whenever the report page appears or
     * disappears.
     */
    private val items: MutableList<QuizPageItem> = mutableListOf()


    override fun getCount(): Int {
        return items.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Every notifyDataSetChanged makes the pager drop and rebuild all pages, because item
     * positions may have shifted.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position]
        Logger.d(TAG, "destroyItem position::$position type:" + item.type)
        return when (item.type) {
            QuizPageType.REPORT -> {
                // setReportListener must be called with a non-null listener before the first
                // report page is built.
                if (reportView == null) {
                    reportView = IndexedQuizReportView(container.context, null)
                    // The same view is bound again with the current quiz and report, so the reused
                    // view shows the latest data.
                    reportView!!.setReportListener(reportListener!!)
                }
                reportView!!.bindQuiz(quizInfo!!, reportData!!)
                // 报告页已在容器中时不重复添加
                if (container.getChildAt(0) !is IndexedQuizReportView) {
                    container.addView(reportView)
                }
                reportView!!
            }

            QuizPageType.QUESTION -> {
                val questionInfo = item.question
                val optionInfo = item.option
                val pageView = QuestionPageView(container.context)
                pageView.setQuizListener(quizListener)
                // Registered before the pending state is applied, so later calls can reach this
                // page.
                viewsByPosition[position] = pageView
                pageView.setPlaybackMode(playbackMode)
                // quizId and the item's question and option must be non-null here, or Kotlin
                // throws NullPointerException.
                pageView.bindQuestion(quizInfo, quizId!!, questionInfo!!, optionInfo!!, quizInfo?.isReviewMode ?: false)
                applyPendingState(position, pageView)
                container.addView(pageView)
                pageView
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        Logger.d(TAG, "destroyItem position::$position")
        // Only question pages have callbacks and tracking to clear; the report view is just
        // removed from the container.
        if (`object` is PageCallback) {
            val view = `object`
            view.onDestroyItem()
            viewsByPosition.remove(position)
            removePendingState(position)
        }
        container.removeView(`object` as View)
    }

    /**
     * 设置答题卡数据
     */
    fun setQuiz(quizId: String?, quizInfo: QuizInfo?) {
        this.quizId = quizId
        this.quizInfo = quizInfo
        this.reportData = quizInfo?.answerSheet
        buildItems()
        notifyDataSetChanged()
    }

    /**
     * 构建页面卡片数据
     */
    private fun buildItems() {
        items.clear()
        // For example, a finished quiz with the report shown and one question of three options
        // gives four items: the report at 0 and option pages at 1, 2 and 3.
        quizInfo?.let { info ->

            if (shouldShowReport()) {
                items.add(QuizPageItem(QuizPageType.REPORT))
            }

            info.questions?.forEach { questionInfo ->
                questionInfo.options?.forEachIndexed { index, optionInfo ->
                    items.add(QuizPageItem(QuizPageType.QUESTION, questionInfo, optionInfo, index))
                }
            }
        }
    }

    /**
     * 设置报告数据
     */
    fun setReportData(reportData: AnswerSheet?) {
        this.reportData = reportData
        buildItems()
        notifyDataSetChanged()
    }

    /**
     * 设置报告点击监听
     */
    fun setReportListener(reportListener: IndexedQuizReportView.OnQuestionClickListener?) {
        this.reportListener = reportListener
    }

    /**
     * 设置是否为回放模式
     */
    fun setPlaybackMode(playbackMode: Boolean) {
        this.playbackMode = playbackMode
    }

    /**
     * 释放所有子页面资源
     */
    fun releaseAll() {
        // Only pages still attached are released; detached pages were already cleaned up in
        // destroyItem.
        for (view in viewsByPosition.values) {
            view.release()
        }
        viewsByPosition.clear()
        clearPendingState()
    }

    /**
     * 根据位置获取对应卡片
     */
    fun getItem(position: Int): QuizPageItem? {
        // Positions outside 0 until count return null instead of throwing.
        if (position < 0 || getCount() <= position) return null
        return items[position]
    }

    /**
     * 根据位置获取题目数据
     */
    fun getQuestion(position: Int): QuizQuestionInfo? {
        if (position < 0 || getCount() <= position) return null
        return items[position].question
    }

    /**
     * 触发指定位置视图开始播放
     */
    fun startPlayback(position: Int) {
        // Queued only when no question page exists at all; if other pages exist but not this one,
        // the request is dropped.
        if (viewsByPosition.isEmpty()) {
            pendingPlayPositions.add(position)
            return
        }
        for ((key, value) in viewsByPosition) {
            if (key == position) {
                value.startPlay()
                break
            }
        }
    }

    /**
     * 根据题目 ID 查找位置
     */
    fun indexOfQuestion(questionId: String?): Int {
        // Option pages share their question, so this returns the first option page of a matching
        // question, or -1 if none matches.
        items.forEachIndexed { index, item ->
            val info = item.question
            if (info != null && info.id == questionId) {
                return index
            }
        }
        return -1
    }

    /**
     * 切换当前选中位置并通知各页面选中状态
     */
    fun setSelectedPosition(position: Int) {
        // When pages exist, every attached page is told whether it is the selected one or not.
        if (viewsByPosition.isEmpty()) {
            pendingPausePositions.add(position)
            return
        }
        for ((key, value) in viewsByPosition) {
            if (key == position) {
                value.onSelected()
            } else {
                value.onUnselected()
            }
        }
    }

    /**
     * 是否显示报告卡片
     */
    private fun shouldShowReport(): Boolean {
        // The report shows only if the quiz is finished, reports are enabled, and report data is
        // present.
        quizInfo?.let { info ->
            if (info.isFinished && info.isReportEnabled) {
                return reportData != null
            }
        }
        return false
    }

    /**
     * 应用待处理的播放或选中状态
     */
    private fun applyPendingState(position: Int, view: PageCallback) {
        // The play request is used up here, but the select entry stays until destroyItem or
        // releaseAll clears it.
        if (pendingPlayPositions.contains(position)) {
            view.startPlay()
            pendingPlayPositions.remove(position)
        }
        if (pendingPausePositions.contains(position)) {
            view.onSelected()
        }
    }

    /**
     * 移除指定位置的待处理状态
     */
    private fun removePendingState(position: Int) {
        pendingPlayPositions.remove(position)
        pendingPausePositions.remove(position)
    }

    /**
     * 清空全部待处理状态
     */
    private fun clearPendingState() {
        pendingPlayPositions.clear()
        pendingPausePositions.clear()
    }

    companion object {
        private const val TAG: String = "QuizPageAdapter"
    }
}
