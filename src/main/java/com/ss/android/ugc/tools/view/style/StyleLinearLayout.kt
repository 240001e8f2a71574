/*
 * A LinearLayout whose background comes from a holder built from its attributes, and the holder is
 * reapplied after each updateBackground edit.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

open class StyleLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val backgroundHolder: StyleBackgroundHolder? = createBackgroundHolder(context, attrs)

    init {
        background = backgroundHolder?.drawable()
    }

    /**
     * Does nothing when draw is null or no holder exists; the edit must run before drawable() so
     * the new drawable reflects it.
     */
    fun updateBackground(draw: ((StyleBackgroundHolder) -> Unit)?) {
        if (draw == null) {
            return
        }
        val holder = backgroundHolder ?: return
        draw(holder)
        background = holder.drawable()
        invalidate()
    }
}
