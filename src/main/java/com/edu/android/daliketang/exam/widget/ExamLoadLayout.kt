/*
 * A full-size overlay for exam pages that shows either a loading indicator or a network-error view
 * with a retry listener, or hides itself. showLoading and showError make the layout visible and
 * show one child. hide collapses the layout and both children. The error image and text are set
 * once at construction.
 */
package com.edu.android.daliketang.exam.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.edu.android.daliketang.R
import com.edu.android.widget.EmptyErrorView
import com.edu.android.widget.LoadingView

class ExamLoadLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        // Inflating first puts the children in place for the cached lookups that follow.
        inflate(context, R.layout.exam_layout_load, this)
        (findViewCached(R.id.errorView) as EmptyErrorView).setImageResource(R.drawable.ic_network_error)
        (findViewCached(R.id.errorView) as EmptyErrorView).setText("网络异常")
    }

    fun showLoading() {
        visibility = View.VISIBLE
        (findViewCached(R.id.errorView) as EmptyErrorView).visibility = View.GONE
        (findViewCached(R.id.loadingView) as LoadingView).visibility = View.VISIBLE
    }

    fun showError() {
        visibility = View.VISIBLE
        (findViewCached(R.id.errorView) as EmptyErrorView).showErrorState()
        (findViewCached(R.id.loadingView) as LoadingView).visibility = View.GONE
    }

    fun hide() {
        visibility = View.GONE
        (findViewCached(R.id.errorView) as EmptyErrorView).visibility = View.GONE
        (findViewCached(R.id.loadingView) as LoadingView).visibility = View.GONE
    }

    fun setRetryClickListener(clickListener: OnClickListener) {
        (findViewCached(R.id.errorView) as EmptyErrorView).setRetryClickListener(clickListener)
    }

    private var viewCache: HashMap<Int, View>? = null
    /**
     * Public, and it memoizes findViewById per id; an id absent from the inflated layout caches
     * null and makes t!! throw.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var t = viewCache!![id]
        if (t == null) {
            t = findViewById(id)
            viewCache!![id] = t
        }
        return t!!
    }
}
