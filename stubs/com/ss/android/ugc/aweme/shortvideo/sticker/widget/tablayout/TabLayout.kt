// Stand-in for the recorder tools SDK's sticker tab layout (com.ss.android.ugc.aweme.shortvideo.sticker.widget), its
// fork of the Material tab layout, outside code that can't be had: the served Material TabLayout, plus a margin
// (in dp) around each tab.
package com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

open class TabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : com.google.android.material.tabs.TabLayout(context, attrs, defStyleAttr) {

    private var tabMarginPx = 0

    fun setTabMargin(dp: Int) {
        tabMarginPx = (dp * resources.displayMetrics.density).toInt()
        applyTabMargin()
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        applyTabMargin()
    }

    private fun applyTabMargin() {
        val strip = getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until strip.childCount) {
            (strip.getChildAt(i).layoutParams as? MarginLayoutParams)?.let {
                it.leftMargin = tabMarginPx / 2
                it.rightMargin = tabMarginPx / 2
            }
        }
    }
}
