package com.edu.android.daliketang.videohomework.core.adaption

import android.view.View

/**
 * Fits a preview of a given proportion into the screen of the adapting activity: the preview takes the whole
 * width or the whole height, whichever keeps its proportion inside the screen.
 */
object ScreenAdaptManager {

    private var screenWidth = 0
    private var screenHeight = 0
    private var fillsWidth = true
    private var fillsHeight = true

    fun updateScreen(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
    }

    /** Sizes [view] to the largest width:height box inside the screen. */
    fun adaptView(view: View, width: Int, height: Int) {
        if (screenWidth <= 0 || screenHeight <= 0 || width <= 0 || height <= 0) return
        // Cross-multiplied so that no rounding decides which side is filled.
        fillsWidth = screenWidth.toLong() * height <= screenHeight.toLong() * width
        fillsHeight = screenWidth.toLong() * height >= screenHeight.toLong() * width
        val params = view.layoutParams ?: return
        if (fillsWidth) {
            params.width = screenWidth
            params.height = (screenWidth.toLong() * height / width).toInt()
        } else {
            params.width = (screenHeight.toLong() * width / height).toInt()
            params.height = screenHeight
        }
        view.layoutParams = params
    }

    /** Whether the last adapted preview fills the screen's width and its height. */
    fun currentAdaptState(): Pair<Boolean, Boolean> = Pair(fillsWidth, fillsHeight)
}
