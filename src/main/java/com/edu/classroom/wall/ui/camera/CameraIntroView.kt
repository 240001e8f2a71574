/*
 * Draws maskColor over the whole view and, in highlight mode, clears a centered 4:3 window through
 * it, optionally outlined in white. Mask and clear go into an offscreen layer bounded by
 * highlightBounds, which onSizeChanged keeps at the view size. getHighlightRect derives the window
 * from the current size and is public, so callers can crop to the same area; setting either flag
 * redraws.
 */
package com.edu.classroom.wall.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.bytedance.common.utility.n

class CameraIntroView : View {
    var enableHighlightBorder: Boolean = false
        set(value) {
            field = value
            invalidate()
        }
    var enableHighlightMode: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    private val maskColor = n.a(Color.BLACK, 128)
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val borderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = getBorderWidth()
            color = Color.WHITE
            style = Paint.Style.STROKE
        }
    }
    private var highlightBounds = RectF()

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    private fun getBorderWidth(): Float {
        return n.b(context, 1f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        highlightBounds.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas ?: return

        // only support new than 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        //create layer
        val saveCount = canvas.saveLayer(highlightBounds, null)
        canvas.drawColor(maskColor)
        paint.xfermode = clearXfermode
        val highlightRect = getHighlightRect()
        // do cover
        if (enableHighlightMode) {
            canvas.drawRect(highlightRect, paint)
        }
        // Reset so the shared paint stops clearing on later draws.
        paint.xfermode = null
        canvas.restoreToCount(saveCount)

        if (enableHighlightBorder) {
            // The stroke is centered on the edge, so insetting by half its width keeps it inside
            // the window; 3 px truncates to an offset of 1.
            val borderOffset = (getBorderWidth() / 2).toInt()
            canvas.drawRect(insetRect(highlightRect, borderOffset), borderPaint)
        }
    }

    private fun insetRect(rect: Rect, pixel: Int): Rect {
        return Rect(
            rect.left + pixel,
            rect.top + pixel,
            rect.right - pixel,
            rect.bottom - pixel
        )
    }

    /**
     * Fits the largest centered 4:3 rect. For 1000x600, 1.67 is not below 4/3, so height 600 gives
     * width 800 and rect (100, 0, 900, 600). A zero height makes the comparison false and yields
     * an empty rect.
     */
    fun getHighlightRect(): Rect {
        val aspectRatio = 4f / 3f
        val sizeWidth: Int
        val sizeHeight: Int
        if (aspectRatio > width.toFloat() / height) {
            sizeWidth = width
            sizeHeight = (sizeWidth / aspectRatio).toInt()
        } else {
            sizeHeight = height
            sizeWidth = (sizeHeight * aspectRatio).toInt()
        }
        return Rect(
            (width - sizeWidth) / 2,
            (height - sizeHeight) / 2,
            (width + sizeWidth) / 2,
            (height + sizeHeight) / 2
        )
    }
}
