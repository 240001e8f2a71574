package com.edu.android.questioncard.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.edu.android.questioncard.adapter.PagerTitleAdapter

/**
 * A row of page indicators for a ViewPager whose adapter is a PagerTitleAdapter.IndicatorAdapter:
 * a tap on an indicator shows its page, and the indicator of the shown page is checked.
 */
class PageScrollTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollView(context, attrs) {

    private val tabs = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var viewPager: ViewPager? = null
    private var autoScrollToTarget = true

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            refresh()
            if (autoScrollToTarget) {
                scrollToPage(position, -1, true)
            }
        }
    }

    init {
        isHorizontalScrollBarEnabled = false
        addView(tabs, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(pageListener)
        viewPager = pager
        pager?.addOnPageChangeListener(pageListener)
        refresh()
    }

    fun setEnableAutoScrollToTarget(enable: Boolean) {
        autoScrollToTarget = enable
    }

    /**
     * Builds the indicators again from the adapter, reusing the views already shown.
     */
    fun refresh() {
        val adapter = viewPager?.adapter as? PagerTitleAdapter.IndicatorAdapter
        val count = adapter?.getCount() ?: 0
        while (tabs.childCount > count) {
            tabs.removeViewAt(tabs.childCount - 1)
        }
        for (position in 0 until count) {
            val old = tabs.getChildAt(position)
            val view = adapter!!.getIndicatorView(position, old, tabs)
            (view as? Checkable)?.isChecked = position == viewPager?.currentItem
            view.setOnClickListener { viewPager?.currentItem = position }
            if (view !== old) {
                if (old != null) tabs.removeViewAt(position)
                tabs.addView(view, position)
            }
        }
    }

    /**
     * Scrolls the row so that the indicator of the page stands at offset pixels from the left; a
     * negative offset centres it.
     */
    fun scrollToPage(position: Int, offset: Int, smooth: Boolean) {
        val tab: View = tabs.getChildAt(position) ?: return
        val left = if (offset < 0) tab.left - (width - tab.width) / 2 else tab.left - offset
        if (smooth) smoothScrollTo(left, 0) else scrollTo(left, 0)
    }
}
