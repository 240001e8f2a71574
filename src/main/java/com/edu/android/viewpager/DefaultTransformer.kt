/*
 * Cancels ViewPager's sideways slide and moves each page vertically by the same fraction, so
 * paging appears to slide up and down.
 */
package com.edu.android.viewpager

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DefaultTransformer : ViewPager.PageTransformer {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun transformPage(view: View, position: Float) {
        if (PatchProxy.proxy(arrayOf(view, position), this, quickRedirect, false, 21632).isSupported) {
            return
        }
        view.alpha = 1f
        // With width 1080, height 1920 and position 1, translationX is -1080 and translationY is
        // 1920, which places the page one screen below.
        view.translationX = view.width * -position
        view.translationY = position * view.height
    }
}
