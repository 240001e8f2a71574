/*
 * Base ViewPager adapter for exam papers that turns each ExamPaperPage in pages into a page view,
 * which subclasses build in createPageView. instantiateItem gives the subclass a recycled view of
 * the same ExamPageType when one is free, links question views to one shared RecyclerView pool,
 * binds the question and records the live view by position in pageViews. destroyItem removes and
 * pauses the page and returns it to its type's pool, so pageViews holds only pages the pager
 * currently has attached. updateSelection and releaseAllViews act on those live views, and
 * releaseAllViews also drains the pools.
 */
package com.edu.android.daliketang.exam.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.edu.android.daliketang.exam.entity.ExamPageType
import com.edu.android.daliketang.exam.entity.ExamPaperPage
import com.edu.android.daliketang.exam.entity.QuestionPage
import com.edu.android.daliketang.exam.fragment.SubjectiveQuestionListener
import com.edu.android.daliketang.exam.widget.BaseQuestionView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

abstract class AbsExamPaperAdapter : PagerAdapter() {
    companion object{
        // Robust hot-fix redirect; when a patch supports a method it handles the call instead
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    var currentPosition: Int = 1
    var examId:String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value),this,patchRedirect,false, 7061).isSupported){
                return
            }
            field = value
        }
    var paperName:String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value),this,patchRedirect,false, 7062).isSupported){
                return
            }
            field = value
        }
    /**
     * Page data; its size is the page count, and instantiateItem indexes it directly, so positions
     * must be in range.
     */
    val pages: ArrayList<ExamPaperPage> = ArrayList()
    /**
     * Live page views by pager position, added in instantiateItem and removed in destroyItem.
     */
    val pageViews:HashMap<Int,View> = HashMap()
    /**
     * One pool per ExamPageType, each holding at most two spare views; when a pool is full, a
     * released view is not kept.
     */
    private val viewPools = HashMap<ExamPageType, Pools.SimplePool<View>>()
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    var isAnswerVisible:Boolean = false
    lateinit var paperListener:SubjectiveQuestionListener

    /**
     * Creates a pool for every ExamPageType up front, so lookups by page type find a pool.
     */
    init {
        ExamPageType.values().forEach {
            viewPools[it]=Pools.SimplePool(2)
        }
    }

    fun getPageList():ArrayList<ExamPaperPage>{
        return pages
    }
    fun getPageView(page:Int):View?{
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(page),this,patchRedirect,false, 7073)
        if (patchResult.isSupported){
            return patchResult.result as View?
        }
        return pageViews[page]
    }

    /**
     * Returns null for a position outside pages instead of throwing.
     */
    open fun getPage(position: Int): ExamPaperPage? {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(position),this,patchRedirect,false, 7074)
        if (patchResult.isSupported){
            return patchResult.result as ExamPaperPage?
        }
        return pages.getOrNull(position)
    }
    abstract fun createPageView(
        context:Context,
        pageType: ExamPageType,
        position: Int,convertView:View?
    ): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(container, position),this,patchRedirect,false, 7066)
        if (patchResult.isSupported){
            return patchResult.result as Any
        }
        // Null when the pool for this type is empty; the subclass must then build a new view
        // rather than reuse one.
        val convertView = viewPools[pages[position].pageType]?.acquire()
        val pageType = pages[position].pageType
        val pageView: View = createPageView(container.context,  pageType,position,convertView)

        // All question pages share one RecycledViewPool. The cast throws ClassCastException if a
        // BaseQuestionView is created for a page that is not a QuestionPage.
        if (pageView is BaseQuestionView){
            pageView.setQuestionRecyclerPool(recycledViewPool)
            val questionPage = pages[position] as QuestionPage
            pageView.bindQuestionPage(questionPage,questionPage.showAnswer)
        }
        // The page type stored in the tag lets destroyItem return the view to the pool it came
        // from.
        pageView.tag = pageType
        pageViews[position] = pageView
        container.addView(pageView , ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        if (PatchProxy.proxy(arrayOf(container,position,any),this,patchRedirect,false, 7067).isSupported){
            return
        }
        // Audio is paused before the view goes back to a pool, so a reused view does not keep
        // playing sound from its old page.
        val view = any as View
        container.removeView(view)
        pageViews.remove(position)
        if (any is BaseQuestionView){
            any.pauseAudio()

        }
        viewPools[view.tag]?.release(view)
    }

    fun updateSelection(selectPosition:Int){
        if (PatchProxy.proxy(arrayOf(selectPosition),this,patchRedirect,false, 7068).isSupported){
            return
        }
        // Only the page at selectPosition listens for keyboard input; every other live question
        // page stops listening.
        pageViews.forEach { entry ->
            val child = entry.value
            if (child is BaseQuestionView) {
                child.setKeyboardListening(
                    entry.key == selectPosition
                )
            }
        }
    }

    /**
     * Releases audio in attached pages and in pooled ones; acquiring empties every pool, so later
     * pages are always built fresh.
     */
    fun releaseAllViews(){
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(),this,patchRedirect,false, 7069)
        if (patchResult.isSupported){
            return
        }
        pageViews.forEach { entry ->
            val child = entry.value
            if (child is BaseQuestionView) {
                child.releaseAudio()
            }
        }
        viewPools.forEach { entry ->
            do {
                val view = entry.value.acquire()
                if (view != null && view is BaseQuestionView) {
                   view.releaseAudio()
                }
            } while (view != null)
        }
    }
    override fun getCount(): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(),this,patchRedirect,false, 7070)
        if (patchResult.isSupported){
            return patchResult.result as Int
        }
        return pages.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(view,any),this,patchRedirect,false, 7071)
        if (patchResult.isSupported){
            return patchResult.result as Boolean
        }
        return view == any;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and recreate every page on notifyDataSetChanged,
     * so each page is re-bound to current data rather than kept.
     */
    override fun getItemPosition(any: Any): Int {
        val patchResult: PatchProxyResult = PatchProxy.proxy(arrayOf(any),this,patchRedirect,false, 7072)
        if (patchResult.isSupported){
            return patchResult.result as Int
        }
        return POSITION_NONE; // 须刷新
    }
}
