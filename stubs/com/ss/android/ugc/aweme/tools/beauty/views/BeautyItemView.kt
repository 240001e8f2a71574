// Stand-in for the tools SDK's beauty item view (com.ss.android.ugc.aweme.tools.beauty.views), outside code that can't
// be had: one beauty's icon over its name, built from the list's item settings, marked when selected, dimmed when its
// beauty can't be used, with a dot. Called members only.
package com.ss.android.ugc.aweme.tools.beauty.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class BeautyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val imageView = ImageView(context)
    var textView: TextView? = TextView(context)
    private val dot = View(context)
    private var config = Config()

    var showDot: Boolean = false
        set(value) {
            field = value
            dot.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        addView(FrameLayout(context).apply {
            addView(imageView)
            addView(dot, FrameLayout.LayoutParams(12, 12, Gravity.END or Gravity.TOP))
        })
        addView(textView)
        showDot = false
    }

    private fun apply(config: Config) {
        this.config = config
        isEnabled = config.isEnabled
        imageView.layoutParams = FrameLayout.LayoutParams(config.width, config.height)
        if (config.defaultIcon != 0) imageView.setImageResource(config.defaultIcon)
        textView?.visibility = if (config.showLabel) View.VISIBLE else View.GONE
        textView?.setPadding(0, config.spacing, 0, 0)
        if (config.textColor != 0) textView?.setTextColor(ContextCompat.getColor(context, config.textColor))
        if (config.indicatorColor != 0) dot.setBackgroundColor(ContextCompat.getColor(context, config.indicatorColor))
        setCustomSelected(false)
    }

    fun setText(text: String?) {
        textView?.text = text
    }

    /** the selected item's name takes the selected colour */
    fun setCustomSelected(selected: Boolean) {
        isSelected = selected
        val color = if (selected) config.selectedColor else config.unselectedColor
        if (color != 0) textView?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setEnableState(enable: Boolean, selected: Boolean) {
        alpha = if (enable) 1f else 0.34f
        setCustomSelected(enable && selected)
    }

    class Config {
        var isEnabled = true
        var spacing = 0
        var height = LayoutParams.WRAP_CONTENT
        var width = LayoutParams.WRAP_CONTENT
        var defaultIcon = 0
        var showLabel = true
        var showDivider = false
        var selectedColor = 0
        var indicatorColor = 0
        var strokeColor = 0
        var strokeWidth = 0
        var unselectedColor = 0
        var textColor = 0
    }

    companion object {
        fun create(context: Context, configure: Config.() -> Unit): BeautyItemView =
            BeautyItemView(context).apply { apply(Config().apply(configure)) }
    }
}
