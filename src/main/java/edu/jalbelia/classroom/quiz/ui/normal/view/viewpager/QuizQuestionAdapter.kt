/*
 * Feeds a ViewPager with one page for each content URL of each quiz question, flattening the
 * questions held by the quiz info manager into an ordered list of page items. refreshPages
 * rebuilds that list, and because getItemPosition answers POSITION_NONE for every item, the pager
 * rebuilds all pages. Live page views are tracked by position. Finish and select requests that
 * arrive while no page view exists are queued by position and replayed by instantiateItem when
 * that page is created. Every method first calls PatchProxy and returns early with its result when
 * it reports support.
 */
package edu.jalbelia.classroom.quiz.ui.normal.view.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.quiz.api.model.QuizQuestionInfo
import edu.jalbelia.classroom.quiz.ui.normal.QuizInfoManager

class QuizQuestionAdapter(private var quizInfoManager: QuizInfoManager) : PagerAdapter() {

    /**
     * Live page views keyed by adapter position; instantiateItem adds them, and destroyItem or
     * clearViews removes them.
     */
    private val pageViews = HashMap<Int, QuizPageView>(3)
    /**
     * Positions whose finish was requested while no page view existed; it keeps insertion order
     * and ignores duplicates.
     */
    private val pendingFinishIndexes = LinkedHashSet<Int>()
    /**
     * Positions to select once their page is created; entries stay after being applied and are
     * dropped only by destroyItem or clearViews.
     */
    private val pendingStartIndexes = LinkedHashSet<Int>()
    /**
     * Flattened pages in display order, rebuilt by loadPageItems.
     */
    private val pageItems: MutableList<QuizItemData> = mutableListOf()

    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28741)
        if (result.isSupported) {
            return result.result as Int
        }
        return pageItems.size
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        val result = PatchProxy.proxy(arrayOf(view, `object`), this, changeQuickRedirect, false, 28742)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // 当instantiateItem和destroyItem结束时，需要判断两个对象是否对应
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = PatchProxy.proxy(arrayOf(container, position), this, changeQuickRedirect, false, 28743)
        if (result.isSupported) {
            return result.result
        }
        // The position indexes the flattened list, so it maps to one content URL of one question.
        val itemData = pageItems[position]
        val questionInfo = itemData.questionInfo
        val contentUrlInfo = itemData.contentUrlInfo
        // 初始化控件,并将控件添加为容器的子View
        val pageView = QuizPageView(container.context)
        pageView.setQuizInfoManager(quizInfoManager)
        // The view is registered and bound before restorePageState, so replayed finish or select
        // requests act on a page that is already filled.
        pageViews[position] = pageView
        // questionInfo must be non-null here; the !! throws otherwise.
        pageView.bind(questionInfo!!, contentUrlInfo, quizInfoManager.displayConfig, quizInfoManager)
        restorePageState(position, pageView)
        container.addView(pageView)
        // Returning the view makes it its own key for isViewFromObject and destroyItem.
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (PatchProxy.proxy(arrayOf(container, position, `object`), this, changeQuickRedirect, false, 28744).isSupported) {
            return
        }
        // 将被回收的控件移除掉
        if (`object` is QuizPageView) {
            // Only quiz pages are recycled and untracked; any other view is still removed from the
            // container below.
            `object`.recycle()
            pageViews.remove(position)
            // Drops queued requests so a page later recreated at this position starts without
            // them.
            forgetPageState(position)
        }
        container.removeView(`object` as View)
    }

    fun refreshPages() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28746).isSupported) {
            return
        }
        loadPageItems()
        // Since every item reports POSITION_NONE, this destroys and recreates all live pages
        // against the new list.
        notifyDataSetChanged()
    }

    private fun loadPageItems() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28747).isSupported) {
            return
        }
        pageItems.clear()
        val quizInfo = quizInfoManager.quizInfo
        // A null quiz or question list leaves no pages. A question with three content URLs adds
        // three consecutive pages carrying indexes 0, 1 and 2, and one with null content URLs adds
        // none.
        quizInfo?.questions?.forEach { questionInfo ->
            questionInfo.contentUrlInfos?.forEachIndexed { i, contentUrlInfo ->
                pageItems.add(QuizItemData(questionInfo, contentUrlInfo, i))
            }
        }
    }

    fun clearViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28748).isSupported) {
            return
        }
        pageViews.values.forEach {
            // Each live view is released, but none is removed from its container here.
            it.release()
        }
        pageViews.clear()
        clearPageStates()
    }

    fun getPageItem(position: Int): QuizItemData? {
        val result = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 28749)
        if (result.isSupported) {
            return result.result as QuizItemData?
        }
        // Out-of-range positions, including -1 from indexOfQuestion, give null instead of
        // throwing.
        return if (position in 0 until count) pageItems[position] else null
    }

    fun getQuestionInfo(position: Int): QuizQuestionInfo? {
        val result = PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 28750)
        if (result.isSupported) {
            return result.result as QuizQuestionInfo?
        }
        return if (position in 0 until count) pageItems[position].questionInfo else null
    }

    fun finishPageAt(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 28751).isSupported) {
            return
        }
        // With live views the request goes only to the view at that position and is not queued;
        // with none, it waits for restorePageState.
        if (pageViews.isNotEmpty()) {
            pageViews.forEach { (pagePosition, pageView) ->
                if (pagePosition == position) {
                    pageView.finish()
                    // Returns from finishPageAt itself, since Map.forEach is inline.
                    return
                }
            }
        } else {
            pendingFinishIndexes.add(position)
        }
    }

    fun indexOfQuestion(questionId: String?): Int {
        val result = PatchProxy.proxy(arrayOf(questionId), this, changeQuickRedirect, false, 28752)
        if (result.isSupported) {
            return result.result as Int
        }
        // Pages follow question order, so this yields the first page of the matching question;
        // after a question with two content URLs, the next question starts at index 2.
        pageItems.forEachIndexed { index, item ->
            val questionInfo = item.questionInfo
            if (questionInfo != null && questionId == questionInfo.questionId) {
                return index
            }
        }
        return -1
    }

    fun setActivePage(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 28753).isSupported) {
            return
        }
        if (pageViews.isEmpty()) {
            // Queued so that restorePageState selects the page when it is created at this
            // position.
            pendingStartIndexes.add(position)
        } else {
            // The live page at this position gets onPageSelected, and every other live page gets
            // onPageUnselected.
            pageViews.forEach { (pagePosition, pageView) ->
                if (pagePosition == position) pageView.onPageSelected() else pageView.onPageUnselected()
            }
        }
    }

    private fun restorePageState(position: Int, pageView: QuizPageView) {
        if (PatchProxy.proxy(arrayOf(position, pageView), this, changeQuickRedirect, false, 28754).isSupported) {
            return
        }
        if (pendingFinishIndexes.contains(position)) {
            pageView.finish()
            // A queued finish is applied once and then removed.
            pendingFinishIndexes.remove(position)
        }
        if (pendingStartIndexes.contains(position)) {
            // The start index is left queued, so any new view created here is selected too until
            // forgetPageState drops it.
            pageView.onPageSelected()
        }
    }

    private fun forgetPageState(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 28755).isSupported) {
            return
        }
        pendingFinishIndexes.remove(position)
        pendingStartIndexes.remove(position)
    }

    private fun clearPageStates() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28756).isSupported) {
            return
        }
        pendingFinishIndexes.clear()
        pendingStartIndexes.clear()
    }

    override fun getItemPosition(`object`: Any): Int {
        val result = PatchProxy.proxy(arrayOf(`object`), this, changeQuickRedirect, false, 28745)
        if (result.isSupported) {
            return result.result as Int
        }
        return PagerAdapter.POSITION_NONE
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
