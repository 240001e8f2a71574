/*
 * Horizontal layout manager that caps rightward scrolling at card width times currentPage. When a
 * rightward drag moves nothing, ScrollListener is told, with a flag that is true once currentPage
 * reaches itemCount.
 */
package com.edu.android.daliketang.exam.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.exam.widget.SpeechPageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * ITEM 从左向右滚动，最多只能滚动到当前页；无法继续向右滚动时回调 [ScrollListener]。
 */
class SpeechLayoutManager(private val context: Context, private val listener: SpeechLayoutManager.ScrollListener) :
        LinearLayoutManager(context, 0, false) {

    private var currentPage = 0

    /**
     * Values at or above itemCount lift the cap.
     */
    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler,
                                      state: RecyclerView.State): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(dx, recycler, state), this, changeQuickRedirect, false, 8183)
        if (result.isSupported) {
            return result.result as Int
        }
        // For example, with card width 300, currentPage 2 and offset 500, delt is 100. A dx of 40
        // then scrolls 40 and a dx of 150 scrolls 100. Past the cap, delt is negative and pulls
        // the view back left.
        var delt = if (currentPage < itemCount) {
            SpeechPageView.getCardWidth(this.context) * currentPage -
                    computeHorizontalScrollOffset(
                            state)
        } else {
            dx
        }
        delt = Math.min(delt, dx)
        var scrolled = delt
        if (delt != 0) {
            scrolled =
                super.scrollHorizontallyBy(delt, recycler, state)
        }
        // Fires only for rightward drags that moved nothing.
        if (scrolled == 0 && dx > 0) {
            listener.onScrolled(dx, if (currentPage < itemCount) false else true)
        }
        return scrolled
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    interface ScrollListener {
        /**
         * @param isLastQuestion 是否最后一题
         */
        fun onScrolled(dx: Int, isLastQuestion: Boolean)

    }
}
