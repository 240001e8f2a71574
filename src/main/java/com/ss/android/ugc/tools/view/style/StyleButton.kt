/*
 * A button whose constructors pass the layout attribute set to applyTextStyle once per
 * construction, and the one-argument constructor reaches it through the two-argument one.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

open class StyleButton : AppCompatButton {
    /**
     * Delegates with null attributes, so applyStyle still runs.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyStyle(context, attrs)
    }

    private fun applyStyle(context: Context, attributeSet: AttributeSet?) {
        applyTextStyle(attributeSet)
    }
}
