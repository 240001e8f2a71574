/*
 * Tells the callback whether the list should keep following new items. A drag turns following off,
 * and it turns back on when a drag stops at the bottom or a fling settles.
 */
package com.edu.classroom.im.ui.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addAutoScrollListener(autoScrollCallBack: (isAutoScroll: Boolean) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        private var previousState = RecyclerView.SCROLL_STATE_IDLE
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    when (previousState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> this@addAutoScrollListener.canScrollVertically(1).let {
                            autoScrollCallBack(!it)
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> autoScrollCallBack(true)
                    }
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> autoScrollCallBack(false)
                // A fling that starts from a drag returns before previousState is updated, so the
                // later IDLE is still judged by the bottom-of-list check.
                RecyclerView.SCROLL_STATE_SETTLING -> if (previousState == RecyclerView.SCROLL_STATE_DRAGGING) return
            }
            previousState = newState
        }
    })
}
