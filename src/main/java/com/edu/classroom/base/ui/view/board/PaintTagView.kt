/*
 * Draws a round color swatch: a white disc, then a smaller disc in the chosen color set one dp
 * inside it, so the color shows with a thin white rim. setPaintColor stores the color and asks for
 * a redraw. onDraw draws nothing of its own while the color is still Int.MIN_VALUE. A white color
 * gets an extra dark ring half a dp inside the rim so that it stays visible. Each method runs its
 * PatchProxy check first, and a supported result replaces the method's own work.
 */
package com.edu.classroom.base.ui.view.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PaintTagView : View {

    private val paint: Paint = Paint()
    private val borderWidth = 1.0f
    /**
     * Int.MIN_VALUE means no color has been set. Assigning this field directly does not call
     * invalidate, unlike setPaintColor.
     */
    var mPaintColor = Int.MIN_VALUE

    init {
        paint.isAntiAlias = true
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context,
        attributeSet, defStyleAttr)

    fun setPaintColor(color: Int) {
        if (PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 25090).isSupported) {
            return
        }
        this.mPaintColor = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 25091).isSupported) {
            return
        }
        super.onDraw(canvas)

        if (mPaintColor == Int.MIN_VALUE) {
            return
        }

        canvas?.apply {
            // The halves are taken in Int before the conversion to Float, so an odd width of 41 px
            // gives a cx of 20.0. The radius comes from the height alone.
            val cx = ((right - left) / 2).toFloat()
            val cy = ((bottom - top) / 2).toFloat()
            val radius = (bottom - top) / 2.0f

            paint.color = Color.WHITE
            drawCircle(cx, cy, radius, paint)

            if (mPaintColor == Color.WHITE) {
                paint.color = Color.parseColor("#FF2E3039")
                drawCircle(cx, cy, radius - dpToPx(0.5f), paint)
            }

            paint.color = mPaintColor
            drawCircle(cx, cy, radius - dpToPx(borderWidth), paint)
        }
    }

    private fun dpToPx(value: Float) : Float {
        val patchRedirect = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 25092)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Float
        }

        return value * context.resources.displayMetrics.density
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
