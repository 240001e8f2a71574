/*
 * FrameLayout that forwards each size change, after the framework handles it, to an optional
 * listener as new width, new height, old width, old height.
 */
package com.edu.android.questioncard.questionitem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class QuestionContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onSizeChangedListener: ((Int, Int, Int, Int) -> Unit)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangedListener?.invoke(w, h, oldw, oldh)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared on detach so the lambda and what it captures are released; a reattached view
        // needs it set again.
        onSizeChangedListener = null
    }
}
