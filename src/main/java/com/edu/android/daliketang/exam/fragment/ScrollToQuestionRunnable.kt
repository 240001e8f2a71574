/*
 * Sets the adapter's item state for the pager's current page to the second value of the target
 * question pair. GotoQuestionAction posts it 100 ms after navigating to a question id.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.widget.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Scrolls the current page to the sub-question given by the target question id.
 */
class ScrollToQuestionRunnable(private val pager: NonSwipeableViewPager, private val outer: GotoQuestionAction) : Runnable {

    override fun run() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 7728).isSupported) {
            return
        }

        // The !! holds because GotoQuestionAction posts this only when questionId is non-null, and
        // its second value is never -1 here.
        outer.fragment.adapter.setItemState(pager.currentItem, outer.questionId!!.second)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
