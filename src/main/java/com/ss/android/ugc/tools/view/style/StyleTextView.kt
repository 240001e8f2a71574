/*
 * A text view that, on construction, applies text style, an attribute-driven background and a text
 * color, and guards long click, accessibility and visibility callbacks against exceptions.
 * applyTextColor runs last in applyStyle, and even without attributes it still sets the default
 * selected color.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatTextView
import com.edu.android.daliketang.R

open class StyleTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle(context, attrs)
    }

    /**
     * Called from the constructors, so an override runs before the subclass's own properties are
     * initialized.
     */
    protected open fun applyStyle(context: Context, attributeSet: AttributeSet?) {
        applyTextStyle(attributeSet)

        val backgroundDrawable = createBackgroundDrawable(context, attributeSet, false)

        if (backgroundDrawable != null) {
            background = backgroundDrawable
        }

        applyTextColor(context, attributeSet)
    }

    private fun applyTextColor(context: Context, attributeSet: AttributeSet?) {
        val ta = if (attributeSet != null) {
            context.obtainStyledAttributes(attributeSet, R.styleable.ToolsStyleView)
        } else {
            null
        }
        var isEnableTextColor = true
        var colorList: ColorStateList? = null
        // Without attributes, text color stays enabled and colorList stays null, so the default
        // color below is used.
        if (ta != null) {
            isEnableTextColor = ta.getBoolean(R.styleable.ToolsStyleView_ts_enable_text_color, true)
            colorList = ta.getColorStateList(R.styleable.ToolsStyleView_ts_text_color)
            ta.recycle()
        }

        // Setting ts_enable_text_color to false leaves the color from the TextView constructor
        // untouched.
        if (isEnableTextColor) {
            if (colorList != null) {
                setTextColor(colorList)
            } else {
                setTextColor(context.resources.getColor(R.color.tools_styleview_text_selected))
            }
        }
    }

    open fun handleLongClickFailure(text: CharSequence?){}

    /**
     * Any exception from the framework long-click path is passed to handleLongClickFailure with
     * the current text, and false reports the click as not handled.
     */
    override fun performLongClick(): Boolean {
        return try {
            super.performLongClick()
        } catch (e: Exception){
            handleLongClickFailure(text)
            false
        }

    }

    /**
     * Returns null instead of propagating an exception from building the node.
     */
    override fun createAccessibilityNodeInfo(): AccessibilityNodeInfo? {
        return try {
            super.createAccessibilityNodeInfo()
        } catch (e: Exception){
            e.printStackTrace()
            null
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only NullPointerException is swallowed; other exceptions still propagate.
        try {
            super.onVisibilityChanged(changedView, visibility)
        } catch (e: NullPointerException){
            e.printStackTrace()
        }
    }

    override fun toString(): String {
        return "${super.toString()}, text: $text"
    }

}
