/*
 * Provides an error panel that inflates its layout into itself and exposes the tip text and retry
 * button so callers can set text and click handling.
 */
package com.edu.android.cocos.render.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.edu.android.daliketang.R

class RenderErrorView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = -1) : FrameLayout(context, attributeSet) {

    var mLoadTip: TextView

    var mRetryButton: TextView

    init {
        // With this FrameLayout as root, inflate attaches the layout and returns the container
        // itself, so both lookups search the inflated children.
        val view = inflate(context, R.layout.core_render_error_view, this)
        mLoadTip = view.findViewById(R.id.load_tip)
        mRetryButton = view.findViewById(R.id.retry)
    }
}
