/*
 * Shows a row of tabs in a horizontally scrolling container, with a bottom line that follows a
 * ViewPager as it scrolls. setTabs rebuilds the tab views and selects the first tab. It hides the
 * line, then positions it in a posted block once layout has run. As a page-change listener, the
 * class feeds the pager's scroll offsets into scrollIndicator and feeds page selection into
 * setSelectedPosition and ensureTabVisible. currentPage, refreshed only while idle, tells
 * onPageScrolled which way the user is swiping.
 */
package edu.jalbelia.classroom.base.ui.view.indicator

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.m
import edu.jalbelia.classroom.base.ui.interpolator.OvershootInterpolator
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import kotlin.math.abs

/**
 * ViewPager的指示器
 * 自动显示indicatorView的范围内的tab
 */
class ViewPagerIndicator protected constructor() : RelativeLayout(null), ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var tabs = ArrayList<Tab>()

    private lateinit var mTabsContainer: LinearLayout
    private lateinit var mTabsScrollContainer: IndicatorScrollView
    private lateinit var mBottomContainer: LinearLayout

    private var bottomLineEnable = false

    /**
     * The visibility is applied at once only when tabs exist; otherwise the flag is just stored
     * and read by the posted block in setTabs.
     */
    fun setBottomLineEnable(bottomLineEnable: Boolean) {
        this.bottomLineEnable = bottomLineEnable
        if (tabs.isNotEmpty()) {
            mBottomContainer.visibility = if (!bottomLineEnable) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Swaps the two rules so only one of centering or left alignment is active, then reassigns the
     * params so the change is laid out.
     */
    fun setTabsCenterHorizontal(isCenter: Boolean) {
        val layoutParams = mTabsScrollContainer.layoutParams as LayoutParams
        if (isCenter) {
            layoutParams.removeRule(ALIGN_PARENT_LEFT)
            layoutParams.addRule(CENTER_HORIZONTAL)
        } else {
            layoutParams.removeRule(CENTER_HORIZONTAL)
            layoutParams.addRule(ALIGN_PARENT_LEFT)
        }
        mTabsScrollContainer.layoutParams = layoutParams
    }

    fun setLineHeight(height: Int) {
        mBottomContainer.layoutParams.height = height
    }

    /**
     * scrollState mirrors the last pager state, and currentPage is the page a gesture started
     * from; neither changes mid-drag.
     */
    private var scrollState = 0
    private var selectedPosition = 0
    private var currentPage = 0

    /**
     * tabSpacing becomes the left margin of every tab after the first that brings no params of its
     * own; lineWidth is applied to the bottom line on each setTabs.
     */
    private var tabSpacing = 0
    private var lineWidth = 0

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    /**
     * The lateinit containers must already be initialised, because this removes and adds views on
     * them directly. Tabs that carry their own layoutParams are added as given, with no spacing
     * added.
     */
    fun setTabs(tabs: ArrayList<Tab>) {
        this.tabs = tabs
        mTabsContainer.removeAllViews()
        tabs.forEachIndexed { index, it ->
            val layoutParams: LinearLayout.LayoutParams = it.layoutParams ?: LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            ).also { params ->
                if (index > 0) {
                    params.leftMargin = tabSpacing
                }
            }
            mTabsContainer.addView(it.indicator.view, layoutParams)
        }
        // Resetting to -1 keeps the equality check in setSelectedPosition from skipping position
        // 0. With an empty list, 0 is rejected as invalid and the value stays -1.
        selectedPosition = -1
        setSelectedPosition(0)
        setLineWidth(lineWidth)

        // 先隐藏指示线，布局完成后再显示并定位
        mBottomContainer.visibility = View.INVISIBLE
        // Runs after layout so tab widths and positions are measured; the position comes from the
        // pager at that moment, or 0 without a pager.
        post {
            val position = viewPager?.currentItem ?: 0
            if (bottomLineEnable) {
                if (tabs.isEmpty()) {
                    mBottomContainer.visibility = View.INVISIBLE
                } else {
                    mBottomContainer.visibility = View.VISIBLE
                }
            }
            // Equal from and to with offset 0 centres the line under that tab.
            scrollIndicator(position, position, 0f)
        }
    }

    private fun setLineWidth(width: Int) {
        mBottomContainer.layoutParams.width = width
    }

    fun scrollIndicator(fromPosition: Int, toPosition: Int, positionOffset: Float) {
        if (tabs.isEmpty()) return
        // Both positions are clamped into 0..size-1, so an out-of-range page still maps to an edge
        // tab.
        val curPosition = if (fromPosition >= tabs.size) tabs.size - 1 else fromPosition
        val desPosition = if (toPosition >= tabs.size) tabs.size - 1 else toPosition
        val curPositionFix = if (curPosition < 0) 0 else curPosition
        val desPositionFix = if (desPosition < 0) 0 else desPosition
        val curItemTab = tabs[curPositionFix].indicator.contentView
        val targetItemTab = tabs[desPositionFix].indicator.contentView
        val scrollX = mTabsScrollContainer.scrollX
        val curViewLeft = m.a(curItemTab, mTabsScrollContainer)[0] - scrollX
        val desViewLeft = m.a(targetItemTab, mTabsScrollContainer)[0] - scrollX
        Logger.d("maxtest", "scrollTo curPosition=$curPositionFix destinationPosition=$desPositionFix curViewLeft=$curViewLeft destinationViewLeft=$desViewLeft scrollx=$scrollX percent=$positionOffset")
        // Both branches compute the left tab's centre plus offset times the gap to the right tab's
        // centre, minus half the line width. Example: centres 100 and 300, offset 0.25, line width
        // 40 give 100 + 50 - 20 = 130.
        val scrollTo = if (curPositionFix > desPositionFix) {
            desViewLeft + targetItemTab.width / 2 + (curViewLeft + curItemTab.width / 2 - (desViewLeft + targetItemTab.width / 2)) * positionOffset - mBottomContainer.width / 2
        } else {
            curViewLeft + curItemTab.width / 2 + (desViewLeft + targetItemTab.width / 2 - (curViewLeft + curItemTab.width / 2)) * positionOffset - mBottomContainer.width / 2
        }.toInt()

        val diffX = mBottomContainer.translationX - scrollTo
        // Jumps larger than two-thirds of one tab slot are animated. Example: container 600 px
        // wide with 3 tabs gives a 200 px slot, so any move over about 133 px animates, and small
        // drag steps are set directly.
        if (isOverThreshold(mTabsScrollContainer.width * 1f / tabs.size, abs(diffX))) {
            playMoveAnim(mBottomContainer.translationX, scrollTo.toFloat())
        } else {
            mBottomContainer.translationX = scrollTo.toFloat()
        }
    }

    fun setSelectedPosition(position: Int) {
        // Ignores repeats and out-of-range positions; otherwise every tab is updated so only the
        // chosen one is selected.
        if (position == selectedPosition || !isValidPosition(position)) return
        selectedPosition = position
        tabs.forEachIndexed { index, it ->
            it.indicator.setSelected(index == selectedPosition)
        }
    }

    /**
     * Scrolls only as far as needed: it aligns the tab's left edge when it sits left of scrollX,
     * or its right edge with the visible right edge when it overflows.
     */
    private fun ensureTabVisible(position: Int, smooth: Boolean) {
        if (position < 0 || position >= tabs.size) return
        val tabView = tabs[position].indicator.contentView
        val scrollX = mTabsScrollContainer.scrollX
        val viewLeft = m.a(tabView, mTabsScrollContainer)[0]
        val viewRight = viewLeft + tabView.width
        val containerWidth = mTabsScrollContainer.width
        Logger.d("maxtest", "scrollPosition2Visible position=$position")
        if (viewLeft < scrollX) {
            if (smooth) {
                mTabsScrollContainer.smoothScrollTo(viewLeft, 0)
            } else {
                mTabsScrollContainer.scrollTo(viewLeft, 0)
            }
        } else if (viewRight > scrollX + containerWidth) {
            if (smooth) {
                mTabsScrollContainer.smoothScrollTo(viewRight - containerWidth, 0)
            } else {
                mTabsScrollContainer.scrollTo(viewRight - containerWidth, 0)
            }
        }
    }

    fun getTabs(): List<Tab> = this.tabs

    private fun isValidPosition(position: Int): Boolean {
        return !(position < 0 || position >= tabs.size)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (viewPager == null) {
            return
        }

        val curPage: Int
        val targetPage: Int
        // ViewPager always reports the left page as position. Example: starting on page 2 and
        // swiping back gives position 1, so cur is 2 and target is 1.
        if (currentPage <= position) {
            curPage = position
            targetPage = position + 1
        } else {
            curPage = position + 1
            targetPage = position
        }
        scrollIndicator(curPage, targetPage, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // During a drag currentPage stays at the start page so the direction test in
        // onPageScrolled keeps holding.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position
        }
        setSelectedPosition(position)
        ensureTabVisible(position, true)
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            // Once scrolling settles, currentPage syncs to the pager's item, or 0 without a pager.
            currentPage = viewPager?.currentItem ?: 0
        }
    }

    /**
     * Animates translationX from the current value to the target with an overshoot tension of 2.94
     * over 360 ms.
     */
    private fun playMoveAnim(translationToFrom: Float, translationTo: Float) {
        AnimUtils.animate {
            animator {
                targets(listOf(mBottomContainer))
                translationX(translationToFrom, translationTo)
                interpolator(OvershootInterpolator(2.94f))
                duration(360)
            }
        }.start()
    }

    private fun isOverThreshold(width: Float, distance: Float): Boolean {
        val ratio = 2f / 3
        return distance > width * ratio
    }

    /**
     * A null layoutParams means setTabs uses wrap-content width, match-parent height and the tab
     * spacing.
     */
    class Tab(val indicator: IndicatorTabView, val layoutParams: LinearLayout.LayoutParams?)
}
