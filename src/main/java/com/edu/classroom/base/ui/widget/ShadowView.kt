/*
 * Draws a rounded background rectangle inset by the shadow radius and, around it, a blurred shadow
 * made by an OUTER BlurMaskFilter on a second paint. Configuration comes only from XML through
 * initAttrs, which reuses the ShadowLayout attribute set, because the setters are private.
 * setLayoutParams pads by the radius. onDraw paints the background first, then the shadow, and
 * only on API 21 and later.
 */
package com.edu.classroom.base.ui.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R

class ShadowView : View {

    /**
     * Also the blur radius of shadowPaint's filter; when it is 0, no shadow is drawn.
     */
    private var shadowRadius = 0f
    private var backgroundRoundRadius = 0f

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var shadowColor: Int = Color.BLACK
    private var bgColor: Int = Color.WHITE

    constructor(context: Context) : super(context) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        // Initial blur of 60. initAttrs replaces it with the attribute's radius, while this
        // constructor keeps it but leaves shadowRadius at 0, so onDraw never draws the shadow.
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        shadowPaint.strokeWidth = 0.5f
        shadowPaint.style = Paint.Style.FILL_AND_STROKE
        shadowPaint.maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)

        bgPaint.strokeWidth = 0.5f
        bgPaint.style = Paint.Style.FILL_AND_STROKE
        initAttrs(context, attrs)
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
        initAttrs(context, attrs)
    }

    /**
     * Stores the radius and rebuilds the blur from it. If building the filter throws, the error is
     * printed and the previous filter stays.
     */
    private fun setShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
        try {
            shadowPaint.maskFilter = BlurMaskFilter(
                shadowRadius,
                BlurMaskFilter.Blur.OUTER
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setShadowColor(newShadowColor: Int) {
        shadowColor = newShadowColor
        shadowPaint.color = shadowColor
    }

    private fun setBgColor(newBgColor: Int) {
        bgColor = newBgColor
        bgPaint.color = bgColor
    }

    /**
     * Shares ShadowLayout's styleable. shadowDx and shadowDy are not read, since this blur has no
     * offset.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val t =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ShadowLayout
            )
        setShadowRadius(t.getDimension(R.styleable.ShadowLayout_shadowRadius, 0f))
        setShadowColor(t.getColor(R.styleable.ShadowLayout_shadowColor, Color.BLACK))
        backgroundRoundRadius =
            t.getDimension(R.styleable.ShadowLayout_backgroundRoundRadius, 0f)
        setBgColor(t.getColor(R.styleable.ShadowLayout_bgColor, Color.WHITE))
    }

    /**
     * Same padding rule as ShadowLayout: each non-null call adds the radius again to the current
     * padding.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null) {
            //按阴影半径增加内边距，给阴影留出空间
            setPadding(
                paddingLeft + shadowRadius.toInt(),
                paddingTop + shadowRadius.toInt(),
                paddingRight + shadowRadius.toInt(),
                paddingBottom + shadowRadius.toInt()
            )
        }
        super.setLayoutParams(params)
    }

    override fun onDraw(canvas: Canvas?) {
        // The float drawRoundRect overload used here exists only from API 21, so older devices
        // draw nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 画背景
            val mLayoutWidth = 0 + shadowRadius
            val mLayoutHeight = 0 + shadowRadius
            // Draws the background first, then the same rectangle with the blurred paint when the
            // radius is positive. OUTER blur paints only outside the shape, so the shadow frames
            // the background without covering it.
            canvas?.drawRoundRect(
                mLayoutWidth,
                mLayoutHeight,
                measuredWidth - shadowRadius,
                measuredHeight - shadowRadius,
                backgroundRoundRadius,
                backgroundRoundRadius,
                bgPaint
            )
            //画阴影
            if (shadowRadius > 0f) canvas?.drawRoundRect(
                mLayoutWidth,
                mLayoutHeight,
                measuredWidth - shadowRadius,
                measuredHeight - shadowRadius,
                backgroundRoundRadius,
                backgroundRoundRadius,
                shadowPaint
            )
        }
    }
}
