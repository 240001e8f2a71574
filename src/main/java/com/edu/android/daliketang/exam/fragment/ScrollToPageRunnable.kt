/*
 * Resets the adapter's item state of the pager's current page to 0. GotoQuestionAction posts it
 * right after moving the pager to page 0.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.widget.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Scrolls the current page back to its first question.
 */
class ScrollToPageRunnable(private val pager: NonSwipeableViewPager, private val outer: GotoQuestionAction) : Runnable {

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7727).isSupported) {
            return
        }

        // currentItem is read when this runs, not when it was posted.
        outer.fragment.adapter.setItemState(pager.currentItem, 0)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
