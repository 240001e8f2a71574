/*
 * Optional hooks for building the sticker content view. One is a factory that makes an empty view
 * and a retry view inside a given container, two more configure the ViewPager and TabLayout, and
 * the last is the animation interpolator. A null hook is simply not applied, and the interpolator
 * defaults to DefaultStickerInterpolator.
 */
package com.ss.android.ugc.aweme.sticker.panel

import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import androidx.viewpager.widget.ViewPager
import com.ss.android.ugc.aweme.animation.DefaultStickerInterpolator
import com.ss.android.ugc.aweme.shortvideo.sticker.widget.tablayout.TabLayout

data class StickerContentViewConfig(
    val emptyRetryView: ((ViewGroup) -> Pair<View, View>)? = null,
    val viewPagerConfig: ((ViewPager) -> Unit)? = null,
    val tabLayoutConfig: ((TabLayout) -> Unit)? = null,
    val interpolator: Interpolator = DefaultStickerInterpolator()
)
