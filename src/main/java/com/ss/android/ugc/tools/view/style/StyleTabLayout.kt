/*
 * A TabLayout styled at construction with colors from resources, no overscroll and a tab margin of
 * 16, whose tab-selection callbacks reach at most one caller-supplied listener. A forwarding
 * listener is registered with the base class once, and each callback relays to the stored listener
 * field.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout.TabLayout

class StyleTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr) {
    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0
    /**
     * Null until addOnTabSelectedListener is called, so events arriving before that are dropped.
     */
    private var listener : OnTabSelectedListener? = null

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        selectedColor = context.resources.getColor(R.color.tools_styleview_text_selected)
        unselectedColor = context.resources.getColor(R.color.tools_styleview_text_unselected)

        overScrollMode = OVER_SCROLL_NEVER
        setTabTextColors(unselectedColor, selectedColor)
        setSelectedTabIndicatorColor(selectedColor)
        setTabMargin(16)

        // Registers a single forwarding listener; the outer listener is swapped in by addOnTabSelectedListener
        super.addOnTabSelectedListener(object : OnTabSelectedListener{
            override fun onTabSelected(tab: Tab) {
                listener?.onTabSelected(tab)
            }

            override fun onTabUnselected(tab: Tab) {
                listener?.onTabUnselected(tab)
            }

            override fun onTabReselected(tab: Tab) {
                listener?.onTabReselected(tab)
            }

        })
    }

    /**
     * A later call replaces the earlier listener, which then stops receiving events.
     */
    override fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    companion object
}
