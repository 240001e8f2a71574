/*
 * Draws a round colour swatch: after setPaintColor it paints a disc in that colour inside a thin
 * white ring, adding a dark ring when the colour is white so the swatch stays visible against the
 * white. Until a colour is set it draws nothing.
 */
package edu.jalbelia.classroom.base.ui.view.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PaintTagView : View {
    private val borderWidth: Float = 1F
    /**
     * Int.MIN_VALUE marks that no colour has been chosen, and onDraw returns early while it holds.
     */
    var mPaintColor = Int.MIN_VALUE
    private val paint = Paint()

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context) : super(context) {}

    fun setPaintColor(color: Int) {
        if (!PatchProxy.proxy(arrayOf(color), this, changeQuickRedirect, false, 19893).isSupported) {
            mPaintColor = color
            invalidate()
        }
    }

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 19894).isSupported) {
            return
        }

        super.onDraw(canvas)
        if(mPaintColor == Int.MIN_VALUE) {
            return
        }

        canvas?.let {
            val cx = (width / 2).toFloat()
            val cy = (height / 2).toFloat()
            // The radius comes from height only and the disc is centred, so a view narrower than
            // it is tall clips the sides. Example with height 40 px and density 2: the white disc
            // has radius 20, the dark one 19 (white colour only), the colour disc 18, leaving a 2
            // px white ring, or 1 px white plus 1 px dark.
            val radiate = height / 2F
            paint.color = Color.WHITE
            canvas.drawCircle(cx, cy, radiate, paint)

            if(mPaintColor == Color.WHITE) {
                paint.color = Color.parseColor("#FF2E3039")
                canvas.drawCircle(
                    cx,
                    cy,
                    radiate - dpToPx(0.5F),
                    paint
                )
            }

            paint.color = mPaintColor
            canvas.drawCircle(
                cx,
                cy,
                radiate - dpToPx((borderWidth)),
                paint
            )
        }
    }

    private fun dpToPx(dp: Float): Float {
        val patch = PatchProxy.proxy(arrayOf(dp), this, changeQuickRedirect, false, 19895)
        if (patch.isSupported) {
            return patch.result as Float
        }
        return dp * context.resources.displayMetrics.density
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
