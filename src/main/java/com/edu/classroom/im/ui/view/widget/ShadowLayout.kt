/*
 * A frame layout that paints a filled rounded rectangle behind its children and a blurred shadow
 * just outside it. Sizes and colors come from the ShadowView styleable attributes. The color and
 * radius setters copy each new value into one of two Paint objects, which onDraw then uses.
 * setLayoutParams grows the padding on every side by the shadow radius plus paddingOffset, so
 * children sit inside the drawn rectangle, and onDraw insets that rectangle from the measured size
 * by the same amount.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ShadowLayout : FrameLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Paints the shadow; its OUTER blur mask draws only outside the shape's edge, so the blur
     * never covers the background fill.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Fills the rounded background with bgColor.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Every constructor sets up both paints the same way; only the ones given an AttributeSet then
     * load attributes.
     */
    constructor(context: Context) : super(context) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        // This 60 px blur stays until the shadowRadius setter replaces it. With this constructor
        // it is never replaced, but onDraw still skips the shadow because shadowRadius stays 0.
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        // ViewGroups skip onDraw by default; without this call the background and shadow would
        // never be drawn.
        setWillNotDraw(false)

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false)

        // Runs after the paints are set up, because the setters it triggers overwrite the paint
        // color and the mask filter.
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false)

        loadAttributes(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false)

        loadAttributes(context, attrs)
    }

    /**
     * Like the other initial values here, 0f is stored without calling the setter. The setter
     * rebuilds the shadow blur with the new radius, in pixels.
     */
    var shadowRadius = 0f
        set(value) {
            if (PatchProxy.proxy(
                        arrayOf(value), this, changeQuickRedirect, false, 34231
                    ).isSupported
            ) {
                return
            }

            field = value
            // If building the filter throws, the stack trace is printed and the previous filter
            // stays in place, while the field already holds the new value.
            try {
                shadowPaint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.OUTER)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    /**
     * Only the shadow paint's color changes here; the blur keeps its radius.
     */
    var shadowColor = Color.BLACK
        set(value) {
            if (PatchProxy.proxy(
                        arrayOf(value), this, changeQuickRedirect, false, 34232
                    ).isSupported
            ) {
                return
            }

            field = value
            shadowPaint.color = value
        }
    /**
     * Read only when drawing, so a new value shows at the next draw.
     */
    var rectRoundRadius = 0f
    /**
     * Copied into bgPaint by the setter, which loadAttributes calls.
     */
    var bgColor = Color.WHITE
        set(value) {
            if (PatchProxy.proxy(
                        arrayOf(value), this, changeQuickRedirect, false, 34233
                    ).isSupported
            ) {
                return
            }

            field = value
            bgPaint.color = value
        }
    /**
     * Extra inset in pixels, added to shadowRadius both for the padding and for placing the
     * rectangle.
     */
    var paddingOffset = 0f

    private fun loadAttributes(context: Context, set: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf(context, set), this, changeQuickRedirect, false, 34234
            ).isSupported
        ) {
            return
        }

        // Each value falls back to its default when the attribute is missing; dimensions come back
        // in pixels.
        val typedArray = context.obtainStyledAttributes(set, R.styleable.ShadowView)
        shadowRadius = typedArray.getDimension(R.styleable.ShadowView_shadowRadius, 0f)
        shadowColor = typedArray.getColor(R.styleable.ShadowView_shadowColor, Color.BLACK)
        rectRoundRadius = typedArray.getDimension(R.styleable.ShadowView_backgroundRoundRadius, 0f)
        bgColor = typedArray.getColor(R.styleable.ShadowView_bgColor, Color.WHITE)
        paddingOffset = typedArray.getDimension(R.styleable.ShadowView_paddingOffset, 0f)
        // Returns the TypedArray to its pool, so it must not be read after this.
        typedArray.recycle()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 34235).isSupported) {
            return
        }
        // Each side grows by shadowRadius and paddingOffset, each truncated separately:
        // paddingLeft 8, shadowRadius 10.6 and paddingOffset 4.7 give 8 + 10 + 4 = 22. The growth
        // is added to the current padding every time this runs, and null params leave the padding
        // unchanged.
        params?.run {
            setPadding(
                    paddingLeft + shadowRadius.toInt() + paddingOffset.toInt(),
                    paddingTop + shadowRadius.toInt() + paddingOffset.toInt(),
                    paddingRight + shadowRadius.toInt() + paddingOffset.toInt(),
                    paddingBottom + shadowRadius.toInt() + paddingOffset.toInt()
            )
        }
        super.setLayoutParams(params)
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 34236).isSupported) {
            return
        }
        // The float-coordinate drawRoundRect overload needs API 21, so below that only the
        // children are drawn. Example: a measured size of 200 by 100 with shadowRadius 10 and
        // paddingOffset 5 gives corners (15, 15) and (185, 85), matching the padding added in
        // setLayoutParams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //将圆角矩形的背景画在画布上
            canvas?.drawRoundRect(
                shadowRadius + paddingOffset,
                shadowRadius + paddingOffset,
                measuredWidth - shadowRadius - paddingOffset,
                measuredHeight - shadowRadius - paddingOffset,
                rectRoundRadius,
                rectRoundRadius,
                bgPaint
            )

            //再把圆角矩形的阴影画在画布上
            if (shadowRadius > 0) {
                // Draws the same rectangle again with the blur paint; because that mask draws only
                // outside the edge, the fill drawn above stays visible.
                canvas?.drawRoundRect(
                    shadowRadius + paddingOffset,
                    shadowRadius + paddingOffset,
                    measuredWidth - shadowRadius - paddingOffset,
                    measuredHeight - shadowRadius - paddingOffset,
                    rectRoundRadius,
                    rectRoundRadius,
                    shadowPaint
                )
            }
        }
        // Children are drawn afterwards in dispatchDraw, so they appear on top of both layers.
        super.onDraw(canvas)
    }
}
