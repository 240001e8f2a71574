/*
 * Sets the font resource din_font on spanned text. The typeface is loaded once at construction and
 * applied to the paint for both measuring and drawing, so measured widths match the drawn text. If
 * loading throws, the typeface stays null and the paint keeps its current typeface.
 */
package com.edu.android.daliketang.course.outline.viewbinder

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import com.edu.android.daliketang.course.R

class DinFontSpan(context: Context) : MetricAffectingSpan() {

    private var typeface: Typeface? = null

    init {
        typeface = try {
            ResourcesCompat.getFont(context, R.font.din_font)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        applyTypeface(textPaint)
    }

    override fun updateDrawState(tp: TextPaint?) {
        applyTypeface(tp)
    }

    fun applyTypeface(paint: TextPaint?) {
        // A null paint or a null typeface makes this a no-op.
        paint ?: return
        typeface?.let { tf ->
            paint.typeface = tf
        }
    }
}
