/*
 * Converts dp and sp values to pixels with the context's display metrics, reads the screen width
 * and finds a list element's neighbours. The DimensionUtils object and the top-level functions
 * only forward to these extensions.
 */
package com.bytedance.em.lib.answer.keyboard.inputview

import android.content.Context

fun Context.sp2px(sp: Int): Float {
    // scaledDensity includes the user's font scale, so sp sizes follow the system text size
    // setting.
    return sp * resources.displayMetrics.scaledDensity
}

fun Context.dip2px(dip: Int): Float {
    return dip * resources.displayMetrics.density
}

fun Context.dip2px(dip: Float): Float {
    return dip * resources.displayMetrics.density
}

fun Context.screenWidth(): Int {
    return resources.displayMetrics.widthPixels
}

fun <T> List<T>.previous(item: T): T? {
    if (isEmpty()) return null
    // indexOf finds the first match, so with duplicates the neighbour of the first one is
    // returned; the first element has no previous one.
    val idx = indexOf(item)
    return if (idx == 0) null else this[idx - 1]
}

fun <T> List<T>.next(item: T): T? {
    if (isEmpty()) return null
    val idx = indexOf(item)
    return if (idx == size - 1) null else this[idx + 1]
}

fun dipToPx(context: Context, dip: Int): Float = context.dip2px(dip)

fun spToPx(context: Context, sp: Int): Float = context.sp2px(sp)

fun Context.dipToPxFromInt(dip: Int): Float = dip2px(dip)

object DimensionUtils {
    fun dipToPx(context: Context, dip: Int): Float = context.dip2px(dip)

    fun dipToPx(context: Context, dip: Float): Float = context.dip2px(dip)

    // toInt truncates toward zero, so 1.5 px becomes 1.
    fun dipToPxInt(context: Context, dip: Int): Int = context.dip2px(dip).toInt()

    fun spToPx(context: Context, sp: Int): Float = context.sp2px(sp)

    fun screenWidth(context: Context): Int = context.screenWidth()

    fun <T> previous(list: List<T>, item: T): T? = list.previous(item)

    fun <T> next(list: List<T>, item: T): T? = list.next(item)
}
