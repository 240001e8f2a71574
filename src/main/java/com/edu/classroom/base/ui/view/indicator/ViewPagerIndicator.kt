/*
 * Shows a horizontally scrolling row of tabs with an underline that follows a ViewPager. setTabs
 * adds each tab's content view to the row, selects tab 0, and posts a step that runs after layout
 * to place the underline under the pager's current item. As the pager scrolls, onPageScrolled
 * moves the underline between the centers of two tabs' indicator views, and onPageSelected updates
 * selection and scrolls the chosen tab into view. settledPosition, updated when scrolling goes
 * idle, tells onPageScrolled which way a drag is heading. setViewPager only stores the pager and
 * does not register this object as its listener.
 */
package com.edu.classroom.base.ui.view.indicator

import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ViewPagerIndicator protected constructor() : RelativeLayout(null), ViewPager.OnPageChangeListener {

    private lateinit var mTabsContainer: LinearLayout // 包含所有tab的容器
    private lateinit var mBottomContainer: LinearLayout // 绘制底部跟随移动的Line
    private lateinit var mTabsScrollContainer: TabScrollView // tabs的滚动布局
    private var viewPager: ViewPager? = null

    private var tabs: ArrayList<Tab> = ArrayList() // 存储所有Tab的List
    private var selectedPosition = 0 // 当前选中Tab的位置
    private var tabMargin: Int = 0 // Tab之间的间隔大小
    private var bottomLineWidth: Int = 0 // 底部Line的宽度
    private var bottomLineEnabled: Boolean = false // 底线是否显示
    private var scrollState: Int = 0 // ViewPager的滚动状态
    private var settledPosition: Int = 0 // ViewPager切换后的处于哪个位置


    /**
     * Returns the same list object that setTabs stored, not a copy.
     */
    fun getTabs(): List<Tab> {
        return tabs
    }

    /**
     * ------------------------------- 外部API：设置底线是否可用 -------------------------------
     */
    fun setBottomLineEnable(enable: Boolean) {
        // Most methods here open with this Robust guard, which skips the original body when a
        // patch handles the call.
        if (PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, 25112).isSupported) {
            return
        }
        this.bottomLineEnabled = enable
        // With no tabs the flag is only stored, and the posted step in the next setTabs call
        // applies it.
        if (tabs.isNotEmpty()) {
            mBottomContainer.visibility = if (bottomLineEnabled) {
                VISIBLE
            } else {
                GONE
            }
        }
    }

    /**
     * ------------------------------- 外部API：设置是否居中显示 -------------------------------
     */
    fun setTabsCenterHorizontal(isCenterHorizontal: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(isCenterHorizontal), this, changeQuickRedirect, false, 25113).isSupported) {
            return
        }
        val tabsScrollContainerLp = mTabsScrollContainer.layoutParams as RelativeLayout.LayoutParams
        // The rule is added to the existing params, which are then assigned back so the change
        // takes effect in layout.
        if (isCenterHorizontal) {
            tabsScrollContainerLp.addRule(CENTER_HORIZONTAL)
        } else {
            tabsScrollContainerLp.addRule(ALIGN_PARENT_LEFT)
        }
        mTabsScrollContainer.layoutParams = tabsScrollContainerLp
    }

    /**
     * ------------------------------- 外部API：设置底线高度 -------------------------------
     */
    fun setLineHeight(height: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(height), this, changeQuickRedirect, false, 25114).isSupported) {
            return
        }
        mBottomContainer.layoutParams.height = height
    }

    /**
     * ------------------------------- 外部API：关联ViewPager -------------------------------
     */
    fun setViewPager(viewPager: ViewPager) {
        if (PatchProxy.proxy(arrayOf<Any?>(viewPager), this, changeQuickRedirect, false, 25115).isSupported) {
            return
        }
        this.viewPager = viewPager
    }

    /**
     * ------------------------------- 外部API：设置Tab数据源 -------------------------------
     */
    fun setTabs(tabs: ArrayList<Tab>) {
        if (PatchProxy.proxy(arrayOf<Any?>(tabs), this, changeQuickRedirect, false, 25116).isSupported) {
            return
        }
        // Keeps a reference to the caller's list, so later changes to that list show up in getTabs
        // and in position clamping.
        this.tabs = tabs
        mTabsContainer.removeAllViews()
        // 组装tab
        var position = 0
        tabs.forEach {
            // A tab without its own params gets wrap_content width and match_parent height, and
            // every tab after the first gets tabMargin as its left margin.
            val childLp = it.layoutParams
                    ?: LinearLayout.LayoutParams(-2, -1).apply {
                        //设置tab之间的margin
                        if (position > 0) leftMargin = tabMargin
                    }
            mTabsContainer.addView(it.tabView.contentView, childLp)
            position++
        }
        // Setting -1 first stops setSelectedPosition(0) from returning early as unchanged, so
        // every tab's selected state is refreshed; with an empty list the value stays -1.
        selectedPosition = -1 // 重置当前Tab选中的位置
        setSelectedPosition(0)
        setLineWidth(bottomLineWidth)
        // Hides the underline until the posted step runs, so it is not drawn at a stale spot while
        // the new tabs are laid out.
        mBottomContainer.visibility = INVISIBLE
        // Runs after the new tabs have been laid out, so their widths and positions can be read.
        post {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25135).isSupported) {
                return@post
            }
            // Passing the same index twice with percent 0 centers the underline under that tab;
            // without a pager it goes under tab 0.
            val selectedIndex = viewPager?.currentItem ?: 0
            if (bottomLineEnabled) {
                if (tabs.isEmpty()) {
                    mBottomContainer.visibility = INVISIBLE
                } else {
                    mBottomContainer.visibility = VISIBLE
                }
            }
            updateIndicatorPosition(selectedIndex, selectedIndex, 0f)
        }
    }

    /**
     * ------------------------------- 工具函数：设置底线宽度 -------------------------------
     */
    private fun setLineWidth(width: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(width), this, changeQuickRedirect, false, 25117).isSupported) {
            return
        }
        mBottomContainer.layoutParams.width = width
    }

    /**
     * ------------------------------- 工具函数：更新底线的位置 -------------------------------
     */
    fun updateIndicatorPosition(curPosition: Int, destinationPosition: Int, percent: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(curPosition, destinationPosition, percent), this, changeQuickRedirect, false, 25118).isSupported) {
            return
        }
        if (tabs.isEmpty()) {
            return
        }
        // Both indices are clamped into the list, e.g. while the last page is dragged,
        // onPageScrolled passes position + 1, which equals tabs.size and becomes the last index.
        val realCurrentPosition = when {
            curPosition >= tabs.size -> tabs.size - 1
            curPosition < 0 -> 0
            else -> curPosition
        }
        val realDestinationPosition = when {
            destinationPosition >= tabs.size -> tabs.size - 1
            destinationPosition < 0 -> 0
            else -> destinationPosition
        }
        val curView = tabs[realCurrentPosition].tabView.indicatorView
        val destinationView = tabs[realDestinationPosition].tabView.indicatorView
        // Both left edges subtract the current scrollX before the centers are computed.
        val scrollOffset = mTabsScrollContainer.scrollX
        val curViewLeftOffsetSelf = n.a(curView, mTabsScrollContainer)[0] - scrollOffset
        val destinationViewLeftOffsetSelf = n.a(destinationView, mTabsScrollContainer)[0] - scrollOffset
        Logger.d("maxtest", "scrollTo curPosition=$realCurrentPosition destinationPosition=$realDestinationPosition curViewLeft=$curViewLeftOffsetSelf destinationViewLeft=$destinationViewLeftOffsetSelf scrollx=$scrollOffset percent=$percent")

        // The underline's center is interpolated between the two tabs' centers, and half the
        // underline width is subtracted to get its left edge. Both branches start from the
        // lower-index tab, matching ViewPager's positionOffset, which runs from page position
        // toward position + 1. Example: centers 100 and 300, underline width 40, percent 0.25
        // gives 100 + 200 * 0.25 - 20 = 130.
        val offset: Int = if (realCurrentPosition > realDestinationPosition) {
            (destinationViewLeftOffsetSelf + destinationView.width / 2 + (curViewLeftOffsetSelf + curView.width / 2 -
                    (destinationViewLeftOffsetSelf + destinationView.width / 2)) * percent - mBottomContainer.width / 2).toInt()
        } else {
            (curViewLeftOffsetSelf + curView.width / 2 + (destinationViewLeftOffsetSelf + destinationView.width / 2 -
                    (curViewLeftOffsetSelf + curView.width / 2)) * percent - mBottomContainer.width / 2).toInt()
        }

        val targetPos = offset.toFloat()
        val deltaX = mBottomContainer.translationX - targetPos

        val distance = Math.abs(deltaX)
        // The threshold is the average tab slot width, e.g. a 600 px container with 4 tabs gives
        // 150, so only jumps over 100 px animate.
        val segmentThreshold = mTabsScrollContainer.width * 1f / tabs.size
        // Small steps, such as the frames of a finger drag, are set directly; large jumps, such as
        // the first placement after setTabs or a sudden page change, play the elastic animation.
        if (isMoveAnimNeeded(segmentThreshold, distance)) {
            playMoveAnim(mBottomContainer.translationX, targetPos)
        } else {
            mBottomContainer.translationX = targetPos
        }
    }

    /**
     * ------------------------------- 工具函数：设置当前Tab的选择位置 -------------------------------
     */
    fun setSelectedPosition(position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 25119).isSupported) {
            return
        }
        // Repeated or out-of-range positions are ignored.
        if (position != selectedPosition && isValidPosition(position)) {
            selectedPosition = position
            val it = tabs.iterator()
            var p = 0
            while (it.hasNext()) {
                val tab = it.next()
                // Exactly one tab ends up selected and the others are cleared.
                tab.tabView.setSelected(p == selectedPosition)
                p++
            }
        }
    }

    /**
     * ------------------------------- 工具函数：滚动 index 到可见区域 -------------------------------
     */
    private fun scrollPositionToVisible(index: Int, isSmoothScroll: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(index, isSmoothScroll), this, changeQuickRedirect, false, 25120).isSupported) {
            return
        }
        if (index < 0 || index >= tabs.size) {
            return
        }
        val currentView = tabs[index].tabView.indicatorView
        val frontScrollx = mTabsScrollContainer.scrollX
        val currentLeft = n.a(currentView, mTabsScrollContainer)[0]
        val currentRight = currentLeft + currentView.width
        val tabsScrollContainerWidth = mTabsScrollContainer.width
        Logger.d("maxtest", "scrollPosition2Visible position=$index")
        // A tab left of the visible window is scrolled so its left edge meets the window's left
        // edge. A tab past the right edge is scrolled so its right edge meets the window's right
        // edge: width 300, scrollX 0 and a tab spanning 280 to 360 scroll to 60. A tab already
        // fully visible does not scroll.
        if (currentLeft < frontScrollx) {
            //要显示的view在可见区域的左侧
            if (isSmoothScroll) {
                mTabsScrollContainer.smoothScrollTo(currentLeft, 0)
            } else {
                mTabsScrollContainer.scrollTo(currentLeft, 0)
            }
        } else if (currentRight > frontScrollx + tabsScrollContainerWidth) {
            //要显示的view在可见区域的右侧
            if (isSmoothScroll) {
                mTabsScrollContainer.smoothScrollTo(currentRight - tabsScrollContainerWidth, 0)
            } else {
                mTabsScrollContainer.scrollTo(currentRight - tabsScrollContainerWidth, 0)
            }
        }

    }

    /**
     * ------------------------------- 工具函数：判断position是否有效 -------------------------------
     */
    private fun isValidPosition(position: Int): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 25122)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Valid positions are 0 through tabs.size - 1.
        return position in 0 until tabs.size
    }

    /**
     * ------------------------------- 以下为实现OnPageChangeListener -------------------------------
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(position, positionOffset, positionOffsetPixels), this, changeQuickRedirect, false, 25123).isSupported) {
            return
        }
        if (viewPager == null) return

        var curPosition: Int
        var destinationPosition: Int

        when {
            // A drag forward from the settled page reports position equal to it, so the underline
            // moves from position to position + 1. A drag back reports the page before it, e.g.
            // settled 2 with position 1, so it moves from 2 to 1.
            settledPosition <= position -> {
                curPosition = position
                destinationPosition = position + 1
            }
            else -> {
                curPosition = position + 1
                destinationPosition = position
            }
        }

        updateIndicatorPosition(curPosition, destinationPosition, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        // 仅用于设置选中的position，手动移动在onScroll中处理
        if (PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 25124).isSupported) {
            return
        }
        // During a drag, settledPosition stays on the page the gesture started from, so
        // onPageScrolled keeps its direction until the pager goes idle.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settledPosition = position
        }
        // Besides selection, this scrolls the newly selected tab into view with a smooth scroll.
        setSelectedPosition(position)
        scrollPositionToVisible(position, true)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(state), this, changeQuickRedirect, false, 25125).isSupported) {
            return
        }
        scrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // When scrolling ends, the pager's current item becomes the reference point for the
            // next drag.
            settledPosition = if (viewPager == null) 0 else viewPager!!.currentItem
        }
    }

    /**
     * 移动底线信号灯动画
     * @param from 移动起始位置
     * @param to 移动终点位置
     */
    private fun playMoveAnim(from: Float, to: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(from, to), this, changeQuickRedirect, false, 25127).isSupported) {
            return
        }
        // Builds one translationX animator on the underline from `from` to `to`, with the elastic
        // interpolator and ANIMATION_DURATION, and starts it right away.
        animatorGroup {
            if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 25133).isSupported) {
                return@animatorGroup
            }
            addAnimator {
                if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 25134).isSupported) {
                    return@addAnimator
                }
                targets = listOf(mBottomContainer)
                animateTranslationX(from, to)
                interpolator = ElasticInterpolator(2.94f)
                duration = ANIMATION_DURATION
            }
        }.start()
    }

    /**
     * 判断是否需要移动动画，其实主要判断两点之间的距离(单位px)来判断：
     * 当且仅当两点之间的距离大于平均每个tab宽度的2/3时才需要移动动画
     * @param distThreshold 距离阈值
     * @param deltaDis      当前绘制点与上次绘制点的距离大小
     */
    private fun isMoveAnimNeeded(distThreshold: Float, deltaDis: Float): Boolean {
        return deltaDis > distThreshold * 0.66666667f
    }


    /**
     * Pairs a TabView with optional layout params; null params make setTabs build defaults.
     */
    class Tab
    constructor(
            val tabView: TabView,
            val layoutParams: LinearLayout.LayoutParams?
    )


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Duration of the underline move animation, in milliseconds.
        private const val ANIMATION_DURATION: Long = 360
    }

}
