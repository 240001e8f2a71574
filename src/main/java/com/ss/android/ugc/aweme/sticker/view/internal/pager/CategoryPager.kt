/*
 * Category page host that also lets callers register ViewPager page-change listeners.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager

import androidx.viewpager.widget.ViewPager
import com.ss.android.ugc.aweme.sticker.view.api.CategoryPageHost

interface CategoryPager : CategoryPageHost {
    fun addPageChangeListener(listener: ViewPager.OnPageChangeListener)
}
