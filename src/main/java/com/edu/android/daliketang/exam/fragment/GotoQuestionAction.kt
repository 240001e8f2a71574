/*
 * Navigates an ExamPaperFragment's pager when invoked with a Long it does not read. With no target
 * it jumps to page 0 and posts ScrollToPageRunnable; otherwise it asks the fragment to go to the
 * question id and may post ScrollToQuestionRunnable. Both runnables read this object's fragment
 * and questionId back.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.daliketang.exam.R
import com.edu.android.widget.NonSwipeableViewPager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Moves the pager to [questionId], or to the first page when it is null.
 */
class GotoQuestionAction(val fragment: ExamPaperFragment, val questionId: Pair<String, Int>?) : (Long) -> Unit {

    override fun invoke(p1: Long) {
        if (PatchProxy.proxy(arrayOf(java.lang.Long.valueOf(p1)), this, changeQuickRedirect, false, 7726).isSupported) {
            return
        } else {
            if (questionId == null) {
                fragment.view?.findViewById<NonSwipeableViewPager>(R.id.viewPager)?.apply {
                    // false turns off the smooth scroll, and post runs the reset after the current
                    // main-thread message; nothing happens if the fragment has no view.
                    setCurrentItem(0, false)
                    post(ScrollToPageRunnable(this, this@GotoQuestionAction))
                }
            } else {
                with(fragment) {
                    // gotoQuestionId holds the pair only while gotoQuestionById runs and is null
                    // again afterwards.
                    gotoQuestionId = questionId
                    gotoQuestionById(questionId.first)
                    gotoQuestionId = null
                    // A second value of -1 skips the inner scroll; for example ("q1", 2) applies
                    // item state 2 after 100 ms.
                    if (questionId.second != -1) {
                        view?.findViewById<NonSwipeableViewPager>(R.id.viewPager)?.apply {
                            postDelayed(ScrollToQuestionRunnable(this, this@GotoQuestionAction), 100)
                        }
                    }
                }
            }
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
