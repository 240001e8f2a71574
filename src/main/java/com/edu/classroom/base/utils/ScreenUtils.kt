/*
 * Reads the screen size in pixels from a Context's display metrics. The companion members are
 * static for Java callers, and each first defers to PatchProxy.
 */
package com.edu.classroom.base.utils

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ScreenUtils {

    companion object ScreenMetrics {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun getScreenWidth(ctx: Context): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(ctx), this, changeQuickRedirect, false, 25550)
            return if (result.isSupported) {
                result.result as Int
            } else ctx.resources.displayMetrics.widthPixels
        }

        @JvmStatic
        fun getScreenHeight(ctx: Context): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(ctx), this, changeQuickRedirect, false, 25551)
            return if (result.isSupported) {
                result.result as Int
            } else ctx.resources.displayMetrics.heightPixels
        }
    }
}
