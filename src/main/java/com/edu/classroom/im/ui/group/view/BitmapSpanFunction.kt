/*
 * Wraps each Bitmap emitted by a reactive stream in an ImageSpan drawn at the bitmap's own pixel
 * size, through one shared instance.
 */
package com.edu.classroom.im.ui.group.view

internal class BitmapSpanFunction private constructor() : io.reactivex.functions.Function<Any, Any> {
    override fun apply(`object`: Any): Any {
        // Casts the input, so any item that is not a Bitmap throws ClassCastException.
        return toImageSpan(`object` as android.graphics.Bitmap)
    }

    private fun toImageSpan(bitmap: android.graphics.Bitmap): android.text.style.ImageSpan {
        val drawable = android.graphics.drawable.BitmapDrawable(bitmap)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        return android.text.style.ImageSpan(drawable)
    }

    companion object {
        val instance = BitmapSpanFunction()
    }
}
