/*
 * A RelativeLayout that, at construction, installs the drawable from createBackgroundDrawable as
 * its background, leaving the constructor's own background when that call returns null.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class StyleRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        val backgroundDrawable = createBackgroundDrawable(context, attrs)
        if (backgroundDrawable != null) {
            background = backgroundDrawable
        }
    }
}
