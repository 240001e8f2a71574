/*
 * A TabLayout whose tabs each use an inflated view holding a text, a badge and an indicator,
 * styled through the public fields. setupWithViewPager attaches one inner page listener that does
 * the styling. onPageScrolled interpolates text size, tab width and the indicator offset between
 * the current and next tab. onPageSelected snaps colours, typefaces and the indicator to the
 * selected tab, and also snaps sizes when the pager is idle. onPageScrollStateChanged records the
 * state that gates this. updateTabTitles and setBadgeVisible reach each tab view through
 * findTabView.
 */
package com.edu.android.daliketang.mycourse.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.mycourse.R
import com.edu.android.daliketang.mycourse.reward.v2.RewardStyles
import com.google.android.material.tabs.TabLayout
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.math.roundToInt

class RewardTabLayout(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    //indicator 底部距离
    var indicatorMarginBottom = 0

    //tab 间距
    var horizontalMargin = 0

    //是否使用自定义指示器
    var customIndicatorEnable = false

    //固定文字宽度
    var fixedTextWidth = false

    /**
     * Kept so a later setup can detach the listener from the old pager, and so updateTabTitles can
     * read the adapter and current item.
     */
    private var viewPager: ViewPager? = null
    /**
     * Last value from onPageScrollStateChanged; onPageSelected resizes text only while this equals
     * SCROLL_STATE_IDLE.
     */
    private var scrollState = 0
    /**
     * One instance for the whole layout, so the remove and add calls in setupWithViewPager refer
     * to the same listener.
     */
    private val extraOnPageChangeListener = ExtraOnPageChangeListener()

    //字号变化
    var textAnimation = false

    /**
     * Applied through TextView.textSize, so both sizes are in sp.
     */
    var textSizeNormal = 14f

    var textSizeSelected = 20f

    //字体颜色
    var textColorNormal = Color.parseColor("#505050")

    var textColorSelected = Color.parseColor("#1e1e1e")

    //字体样式
    var textTypefaceNormal: Typeface? = Typeface.DEFAULT

    var textTypefaceSelected: Typeface? = Typeface.DEFAULT_BOLD

    /**
     * Clipping is turned off so the translated indicator and enlarged text can draw outside a
     * tab's bounds.
     */
    init {
        clipChildren = false
        clipToPadding = false
        // clipToOutline exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipToOutline = false
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    viewPager,
                    if (autoRefresh) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 13214
            ).isSupported
        ) {
            return
        }
        super.setupWithViewPager(viewPager, autoRefresh)
        // Detaching from the previous pager before replacing it keeps an old pager from still
        // restyling these tabs.
        this.viewPager?.removeOnPageChangeListener(extraOnPageChangeListener)
        this.viewPager = viewPager
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(extraOnPageChangeListener)
        }
    }

    /**
     * Each tab gets a TabItemView as its custom view. The padding and custom indicator background
     * are read only here, so changing horizontalMargin, indicatorMarginBottom or
     * customIndicatorEnable later affects only tabs created afterwards.
     */
    override fun newTab(): Tab {
        val result = PatchProxy.proxy(
            arrayOfNulls<Any>(
                0
            ), this, changeQuickRedirect, false, 13215
        )
        return if (result.isSupported) {
            result.result as Tab
        } else {
            val tabItemView = TabItemView(context)
            tabItemView.setPadding(
                horizontalMargin,
                0,
                horizontalMargin,
                indicatorMarginBottom
            )
            tabItemView.textView.textSize = textSizeNormal
            tabItemView.textView.setTextColor(textColorNormal)
            if (customIndicatorEnable) {
                tabItemView.indicator.background =
                    RewardStyles.createGradientBackground(context)
            }
            super.newTab().setCustomView(tabItemView)
        }
    }

    /**
     * 刷新tab标题
     */
    fun updateTabTitles() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(
                    0
                ), this, changeQuickRedirect, false, 13216
            ).isSupported
        ) {
            return
        }
        // With no pager or no adapter this does nothing.
        val pagerAdapter = (viewPager ?: return).adapter
        if (pagerAdapter != null) {
            for (i in 0 until pagerAdapter.count) {
                val tabItemView = findTabView(i)
                if (tabItemView != null) {
                    tabItemView.textView.text = pagerAdapter.getPageTitle(i)
                }
            }
            // Replays selection for the current item so the refreshed titles get the selected or
            // normal colour, typeface and indicator again.
            extraOnPageChangeListener.onPageSelected(viewPager!!.currentItem)
            // The new titles can change tab widths, so a new layout is requested.
            requestLayout()
        }
    }

    fun setBadgeVisible(index: Int, visible: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(index, if (visible) 1.toByte() else 0.toByte()),
                this,
                changeQuickRedirect,
                false,
                13217
            ).isSupported
        ) {
            return
        }
        val tabItemView = findTabView(index)
        if (tabItemView != null) {
            // INVISIBLE rather than GONE keeps the badge's space, so toggling it does not shift
            // the tab text.
            tabItemView.badgeView.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun findTabView(index: Int): TabItemView? {
        val result = PatchProxy.proxy(
            arrayOf<Any>(index), this, changeQuickRedirect, false, 13218
        )
        return if (result.isSupported) {
            result.result as TabItemView?
        } else {
            // getTabAt gives null for an index outside the tabs. The cast assumes every tab's
            // custom view came from newTab.
            val tab = getTabAt(index)
            if (tab != null) tab.customView as TabItemView? else null
        }
    }

    /**
     * Inflates view_badge_tab into itself and exposes its text, badge and indicator views.
     */
    private class TabItemView(
        context: Context,
        attrs: AttributeSet? = null
    ) : FrameLayout(
        context, attrs
    ) {
        val textView: TextView
        val badgeView: ImageView
        val indicator: View

        init {
            val root =
                LayoutInflater.from(context).inflate(R.layout.view_badge_tab, this)
            textView = root.findViewById(R.id.text_view)
            // Text sits at the bottom centre, so a larger size grows upward rather than moving its
            // bottom edge.
            textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            textView.setSingleLine()
            badgeView = root.findViewById(R.id.badge)
            indicator = root.findViewById(R.id.indicator)
            clipChildren = false
            clipToPadding = false
        }
    }

    private inner class ExtraOnPageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * -1 means not measured yet. widthDelta is set once, when both widths are known, and is
         * never recomputed afterwards.
         */
        private var normalTabWidth = -1
        private var selectedTabWidth = -1
        private var widthDelta = -1
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    ),
                    this,
                    changeQuickRedirect,
                    false,
                    13224
                ).isSupported
            ) {
                return
            }
            // The indicators of the current and next tab move together. Example: width 200 and
            // offset 0.25 put the current indicator at +50 and the next at -150, so it looks like
            // one bar moving right. All other indicators are hidden and reset.
            if (customIndicatorEnable) {
                for (i in 0 until tabCount) {
                    val tabItemView = findTabView(i)
                    if (tabItemView != null) {
                        if (i == position) {
                            tabItemView.indicator.visibility =
                                View.VISIBLE
                            tabItemView.indicator.translationX = tabItemView.width * positionOffset
                        } else if (i == position + 1) {
                            tabItemView.indicator.visibility =
                                View.VISIBLE
                            tabItemView.indicator.translationX =
                                tabItemView.width * (positionOffset - 1)
                        } else {
                            tabItemView.indicator.visibility = View.GONE
                            tabItemView.indicator.translationX = 0f
                        }
                    }
                }
            }
            if (textAnimation) {
                for (i in 0 until tabCount) {
                    val tabItemView = findTabView(i)
                    if (tabItemView != null) {
                        if (i == position) {
                            // Linear blend from the selected size down to the normal size. With
                            // sizes 14 and 20 and offset 0.25, the current tab gets 14 + 6 × 0.75
                            // = 18.5 and the next tab gets 15.5.
                            tabItemView.textView.textSize =
                                textSizeNormal + (textSizeSelected - textSizeNormal) * (1 - positionOffset)
                            // Widths change only after onPageSelected has measured a positive
                            // delta. With normal width 100, delta 40 and offset 0.25, the current
                            // tab gets 130 and the next tab gets 110.
                            if (fixedTextWidth && widthDelta > 0) {
                                val params = tabItemView.layoutParams
                                params.width =
                                    normalTabWidth + (widthDelta * (1 - positionOffset)).roundToInt()
                            }
                        } else if (i == position + 1) {
                            tabItemView.textView.textSize =
                                textSizeNormal + (textSizeSelected - textSizeNormal) * positionOffset
                            if (fixedTextWidth && widthDelta > 0) {
                                val params = tabItemView.layoutParams
                                params.width =
                                    normalTabWidth + (widthDelta * positionOffset).roundToInt()
                            }
                        } else {
                            tabItemView.textView.textSize = textSizeNormal
                            if (fixedTextWidth && widthDelta > 0) {
                                val params = tabItemView.layoutParams
                                params.width = normalTabWidth
                            }
                        }
                    }
                }
            }
            // Needed so the changed layoutParams widths take effect.
            requestLayout()
        }

        override fun onPageSelected(selectedPosition: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(selectedPosition),
                    this,
                    changeQuickRedirect,
                    false,
                    13225
                ).isSupported
            ) {
                return
            }
            // During a drag or settle, onPageScrolled already interpolates sizes, so sizes snap
            // here only when idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                for (i in 0 until tabCount) {
                    val tabItemView = findTabView(i)
                    if (tabItemView != null) {
                        tabItemView.textView.textSize =
                            if (i == selectedPosition) textSizeSelected else textSizeNormal
                        if (fixedTextWidth) {
                            // A one-shot layout listener per tab records the width of the selected
                            // tab and of a normal tab after they are laid out at their new sizes.
                            // Example: 140 and 100 give a widthDelta of 40.
                            tabItemView.viewTreeObserver
                                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                    override fun onGlobalLayout() {
                                        if (PatchProxy.proxy(
                                                arrayOfNulls<Any>(0),
                                                this,
                                                changeQuickRedirect,
                                                false,
                                                13227
                                            ).isSupported
                                        ) {
                                            return
                                        }
                                        if (widthDelta == -1) {
                                            if (selectedPosition == i) {
                                                selectedTabWidth = tabItemView.width
                                            } else {
                                                normalTabWidth = tabItemView.width
                                            }
                                            if (selectedTabWidth > 0 && normalTabWidth > 0) {
                                                widthDelta = selectedTabWidth - normalTabWidth
                                            }
                                        }
                                        // The listener removes itself after its first call, so
                                        // each tab is measured at most once per selection.
                                        tabItemView.viewTreeObserver
                                            .removeOnGlobalLayoutListener(this)
                                    }
                                })
                        }
                    }
                }
            }
            // Colour, typeface and indicator are applied on every selection, whatever the scroll
            // state.
            for (i in 0 until tabCount) {
                val tabItemView = findTabView(i)
                if (tabItemView != null) {
                    tabItemView.textView.setTextColor(
                        if (i == selectedPosition) textColorSelected else textColorNormal
                    )
                    tabItemView.textView.setTypeface(
                        if (i == selectedPosition) textTypefaceSelected else textTypefaceNormal
                    )
                    if (customIndicatorEnable && selectedPosition == i) {
                        tabItemView.indicator.visibility = View.VISIBLE
                        // The translation is reset because onPageScrolled may have left the
                        // indicator offset mid-swipe.
                        tabItemView.indicator.translationX = 0f
                    } else {
                        tabItemView.indicator.visibility = View.GONE
                        tabItemView.indicator.translationX = 0f
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(state),
                    this,
                    changeQuickRedirect,
                    false,
                    13226
                ).isSupported
            ) {
                return
            }
            // Recorded before onPageSelected reads it to decide whether to snap sizes.
            scrollState = state
        }
    }

    /**
     * Static redirect passed by every PatchProxy guard in this class and its inner classes.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
