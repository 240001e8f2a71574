/*
 * An AppCompatEditText that hands its attribute set to applyTextStyle during construction, on
 * every constructor path.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class StyleEditText : AppCompatEditText {
    /**
     * Reaches applyStyle through the two-argument constructor with null attributes, so it is not
     * run twice.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle(context, attrs)
    }

    private fun applyStyle(context: Context, attributeSet: AttributeSet?) {
        applyTextStyle(attributeSet)
    }
}
