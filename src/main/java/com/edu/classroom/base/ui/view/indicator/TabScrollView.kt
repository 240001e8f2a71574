/*
 * Horizontal scroll view that reports each scroll change to one listener, passing itself with the
 * new and old scroll offsets after the base class has handled the scroll. ViewPagerIndicator uses
 * it as the scrolling row of tabs.
 */
package com.edu.classroom.base.ui.view.indicator

import android.view.View
import android.widget.HorizontalScrollView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TabScrollView
protected constructor() : HorizontalScrollView(null) {

    private var listener: OnTabScrollChangeListener? = null

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // When a Robust patch reports that it handled this call, the original body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(l, t, oldl, oldt), this, changeQuickRedirect, false, 25107).isSupported) {
            return
        }
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onTabScrolled(this, l, t, oldl, oldt)
    }

    fun setOnTabScrollChangeListener(listener: OnTabScrollChangeListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 25108).isSupported) {
            return
        }
        // Keeps only the latest listener and replaces any earlier one.
        this.listener = listener
    }

    interface OnTabScrollChangeListener {

        fun onTabScrolled(tab: View, l: Int, t: Int, oldl: Int, oldt: Int)
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
