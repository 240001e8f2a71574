// Stand-in for the tools SDK's item view of the filter and sticker lists (com.ss.android.ugc.tools.view.widget),
// outside code that can't be had: an image with its name under it, a small dot marking a new item, and a border
// while the item is selected. Config is what a list's item style hands the view (the sticker list's builder).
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

    class Config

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
            setStroke((2 * resources.displayMetrics.density).toInt(), Color.WHITE)
        } else null
    }
}
