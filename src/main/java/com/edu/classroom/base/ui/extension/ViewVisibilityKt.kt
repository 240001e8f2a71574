package com.edu.classroom.base.ui.extension

import android.view.View

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

/**
 * Stops the view's running animation and puts it back at full size and opacity in its own place, so the next
 * animation starts from the view as laid out; then runs onReset.
 */
fun resetView(view: View?, onReset: (() -> Unit)?) {
    view?.apply {
        animate().cancel()
        alpha = 1f
        scaleX = 1f
        scaleY = 1f
        translationX = 0f
        translationY = 0f
    }
    onReset?.invoke()
}
