// Stand-in for the tools SDK's item view of the filter and sticker lists (com.ss.android.ugc.tools.view.widget),
// outside code that can't be had: an image with its name under it, a small dot marking a new item, and a border
// while the item is selected. Config is what a list's item style hands the view (the sticker list's builder, under the
// names its callers use): b whether the name shows, k the name's colour, d and e the item's width and height, g the
// name's distance from the image; its border config (widget.e.a_2) adds the selected border's colour and width.
package com.ss.android.ugc.tools.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class FilterItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    open class Config {
        var showText = true
        var textColorRes = 0
        var width = 0
        var height = 0
        var textMarginTop = 0

        fun b(show: Boolean) {
            showText = show
        }

        fun k(colorRes: Int) {
            textColorRes = colorRes
        }

        fun d(width: Int) {
            this.width = width
        }

        fun e(height: Int) {
            this.height = height
        }

        fun g(marginTop: Int) {
            textMarginTop = marginTop
        }
    }

    private var borderColor = Color.WHITE
    private var borderWidth = (2 * resources.displayMetrics.density).toInt()

    /** Applies a list's item style. */
    fun applyConfig(config: Config) {
        textView.visibility = if (config.showText) View.VISIBLE else View.GONE
        if (config.textColorRes != 0) textView.setTextColor(resources.getColor(config.textColorRes, null))
        if (config.width > 0) imageView.layoutParams.width = config.width
        if (config.height > 0) imageView.layoutParams.height = config.height
        (textView.layoutParams as LayoutParams).topMargin = (config.textMarginTop * resources.displayMetrics.density).toInt()
        if (config is com.ss.android.ugc.tools.view.widget.e.a_2) {
            if (config.borderColorRes != 0) borderColor = resources.getColor(config.borderColorRes, null)
            if (config.borderWidth > 0) borderWidth = config.borderWidth
        }
    }

    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private val markView = View(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val size = (54 * resources.displayMetrics.density).toInt()
        addView(imageView, LayoutParams(size, size))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val dot = (6 * resources.displayMetrics.density).toInt()
        markView.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
        markView.visibility = View.GONE
        addView(markView, LayoutParams(dot, dot))
    }

    fun getImageView(): ImageView = imageView

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    /** Shows or hides the dot that marks a new item. */
    fun setMarked(marked: Boolean) {
        markView.visibility = if (marked) View.VISIBLE else View.GONE
    }

    /** A selected item's image gets a border. */
    fun setCustomSelected(selected: Boolean) {
        isSelected = selected
        imageView.background = if (selected) GradientDrawable().apply {
            setStroke(borderWidth, borderColor)
        } else null
    }
}
