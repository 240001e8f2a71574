// Stand-in for the tools SDK's style helpers (com.ss.android.ugc.tools.view.style), outside code that can't be had:
// the style views read their text style and their drawn background from style attributes of the SDK's own theme. This
// app declares none of those (its ToolsStyleView styleable holds only margins and text colours), so no text style is
// applied and no background is built: each view keeps the background its layout gives it.
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/** The background a style view draws, kept so the view can change and redraw it. */
class StyleBackgroundHolder(private var background: Drawable) {
    fun drawable(): Drawable = background

    /** a plain shape background: a GradientDrawable shape (0 a rectangle with corners, 1 an oval), a fill and a stroke */
    class Builder {
        private val shape = GradientDrawable()

        fun setShape(shape: Int) = apply { this.shape.shape = shape }

        fun setSolidColor(color: Int) = apply { shape.setColor(color) }

        fun setStroke(color: Int, width: Int) = apply { shape.setStroke(width, color) }

        fun setRadius(radius: Float) = apply { shape.cornerRadius = radius }

        fun build(): Drawable = shape
    }

    companion object {
        fun builder() = Builder()
    }
}

@Suppress("UNUSED_PARAMETER")
fun TextView.applyTextStyle(attrs: AttributeSet?) {
}

@Suppress("UNUSED_PARAMETER")
fun View.createBackgroundDrawable(context: Context, attrs: AttributeSet?, ignoreDefault: Boolean = true): Drawable? =
    createBackgroundHolder(context, attrs)?.drawable()

@Suppress("UNUSED_PARAMETER")
fun View.createBackgroundHolder(context: Context, attrs: AttributeSet?): StyleBackgroundHolder? = null
