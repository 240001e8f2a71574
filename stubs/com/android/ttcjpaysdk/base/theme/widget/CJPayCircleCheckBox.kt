// Stand-in for the cashier SDK's (CJPay) round check box of a payment method row: a filled blue circle when
// checked; unchecked, a grey ring when asked for one, else nothing; a disabled box is drawn faded.
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CJPayCircleCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var withCircleWhenUnchecked = false
    private var iesNewStyle = false

    var isChecked = false
        private set

    fun setChecked(checked: Boolean) {
        isChecked = checked
        invalidate()
    }

    fun setWithCircleWhenUnchecked(withCircle: Boolean) {
        withCircleWhenUnchecked = withCircle
        invalidate()
    }

    /** The new IES style draws a red check instead of the blue one. */
    fun setIESNewStyle(newStyle: Boolean) {
        iesNewStyle = newStyle
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.4f
    }

    override fun onDraw(canvas: Canvas) {
        val radius = Math.min(width, height) / 2f - 2f
        if (radius <= 0) return
        if (isChecked) {
            paint.style = Paint.Style.FILL
            paint.color = if (iesNewStyle) Color.parseColor("#E53935") else Color.parseColor("#1E88E5")
        } else if (withCircleWhenUnchecked) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2f
            paint.color = Color.parseColor("#9E9E9E")
        } else {
            return
        }
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
