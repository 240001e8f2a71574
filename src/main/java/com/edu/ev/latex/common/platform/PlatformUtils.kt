/*
 * Extension helpers on Context that turn density-independent values into pixels using the display
 * metrics, plus a string helper that adds a trailing suffix.
 */
package com.edu.ev.latex.common.platform

import android.content.Context

// Platform specific helpers
internal val Context.xdpi: Float
    get() = resources.displayMetrics.xdpi

internal fun Context.dip(value: Int): Int {
    val scale = resources.displayMetrics.density
    // Truncates toward zero: 3 at density 2.625 gives 7.875, which becomes 7.
    return (value * scale).toInt()
}

internal fun Context.dip(value: Float): Int {
    val scale = resources.displayMetrics.density
    return (value * scale).toInt()
}

// URL helpers
internal fun String.appendSuffix(suffix : String) : String {
    // "a/" stays "a/", while "a" becomes "a/".
    return if (endsWith(suffix)) this else "$this$suffix"
}

/**
 * Keeps the fractional pixels that dip drops.
 */
internal fun Context.dipToPx(value: Float): Float = value * resources.displayMetrics.density

internal fun Context.dipToPx(value: Int): Float = dipToPx(value.toFloat())
