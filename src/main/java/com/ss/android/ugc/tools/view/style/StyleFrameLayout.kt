/*
 * A FrameLayout that builds a background from its attributes at construction.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class StyleFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        val drawable = createBackgroundDrawable(context, attrs)
        // A null result keeps whatever background the FrameLayout constructor applied.
        if (drawable != null) {
            background = drawable
        }
    }
}
