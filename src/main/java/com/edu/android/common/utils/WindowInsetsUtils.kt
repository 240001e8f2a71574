/*
 * Makes a view pass insets down with the keyboard-free stable bottom inset in place of the system
 * window bottom, and report its own system window insets as consumed. Either each child or the
 * view itself receives the rewritten insets.
 */
@file:JvmName("WindowInsetsUtils")

package com.edu.android.common.utils

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * 给 View 注册 OnApplyWindowInsetsListener：把底部替换为 stableInsetBottom 的 WindowInsets
 * 分发给子 View（非 ViewGroup 时分发给自身），然后返回已消费的 WindowInsets。
 */
fun <T : View> T.dispatchWindowInsets() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        if (view is ViewGroup) {
            // Each child gets its own freshly built copy, so a child that consumes its insets does
            // not affect its siblings.
            repeat(view.childCount) { i ->
                ViewCompat.dispatchApplyWindowInsets(view.getChildAt(i), toStableInsets(insets))
            }
        } else {
            ViewCompat.onApplyWindowInsets(view, toStableInsets(insets))
        }

        // This return value is what the view reports back to the framework: the original insets
        // with the system window part consumed.
        insets.consumeSystemWindowInsets()
    }
}

/**
 * [WindowInsetsCompat.getSystemWindowInsetLeft]
 * [WindowInsetsCompat.getSystemWindowInsetTop]
 * [WindowInsetsCompat.getSystemWindowInsetRight]
 * [WindowInsetsCompat.getStableInsetBottom]
 *
 * 底部用 stableInsetBottom 代替 systemWindowInsetBottom
 */
fun toStableInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
    // Example: left 0, top 72, right 0 and a keyboard-enlarged system bottom of 800 with a stable
    // bottom of 126 give (0, 72, 0, 126).
    return insets.replaceSystemWindowInsets(insets.systemWindowInsetLeft, insets.systemWindowInsetTop,
        insets.systemWindowInsetRight, insets.stableInsetBottom)
}
