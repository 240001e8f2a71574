/*
 * Container that inflates a loading spinner layout into itself and keeps the spinner's visibility
 * matched to its own. It mirrors the value whenever visibility is set and again when the container
 * is attached to a window.
 */
package com.ss.android.ugc.tools.view.widget.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.edu.android.daliketang.R

/**
 * 显示Loading转圈view的容器
 */
open class LoadingLayout(
    context: Context, attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    protected var progress: View? = null

    init {
        // The inflate call attaches the layout to this container, so the returned root is searched
        // for the spinner view.
        progress = LayoutInflater.from(context)
            .inflate(R.layout.tools_layout_loading, this, true)
            .findViewById(R.id.double_loading_view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Copies visibility again on attach, because a value set before attachment may not have
        // reached the spinner.
        this.progress?.visibility = visibility
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        this.progress?.visibility = visibility
    }

    /**
     * Returns null when the spinner is missing or its params are not this container's FrameLayout
     * params.
     */
    fun getProgressLayoutParams(): LayoutParams? = progress?.layoutParams as? LayoutParams

}
