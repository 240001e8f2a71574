/*
 * A FrameLayout that paints a rounded background with a blurred outer shadow behind its children.
 * XML attributes set the shadow radius, shadow colour, corner radius and background colour.
 * setLayoutParams pads the content inward by the shadow radius, and onDraw insets both rounded
 * rectangles by that same radius, so the outward blur has room inside the view's bounds. Every
 * constructor calls setWillNotDraw(false); without it a ViewGroup would skip onDraw.
 */
package edu.jalbelia.classroom.base.ui.widget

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

class ShadowLayout : FrameLayout {

    private var shadowRadius = 0f

    private var cornerRadius = 0f

    private var shadowPaddingApplied = false

    /**
     * The 60f blur stays in effect only for the single-argument constructor. It never shows there,
     * because shadowRadius remains 0 and onDraw skips the shadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
        maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
    }

    private var shadowColor: Int = Color.BLACK

    private var backgroundColor: Int = Color.WHITE

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    /**
     * If building the filter throws, the error is printed and the previous filter stays on the
     * paint.
     */
    private fun setShadowRadius(radius: Float) {
        this.shadowRadius = radius
        try {
            shadowPaint.maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setShadowColor(color: Int) {
        this.shadowColor = color
        shadowPaint.setColor(color)
    }

    private fun setBgColor(color: Int) {
        this.backgroundColor = color
        backgroundPaint.setColor(color)
    }

    /**
     * Defaults are no shadow radius, a black shadow, square corners and a white background. Only
     * the constructors that take attrs run this.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        setShadowRadius(array.getDimension(R.styleable.ShadowLayout_shadowRadius, 0f))
        setShadowColor(array.getColor(R.styleable.ShadowLayout_shadowColor, Color.BLACK))
        cornerRadius = array.getDimension(R.styleable.ShadowLayout_backgroundRoundRadius, 0f)
        setBgColor(array.getColor(R.styleable.ShadowLayout_bgColor, Color.WHITE))
        array.recycle()
    }

    /**
     * Insets children by shadowRadius so they stay out of the shadow ring. Padding grows only on
     * the first call with non-null params.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (params != null && !shadowPaddingApplied) {
            shadowPaddingApplied = true
            // toInt truncates, so a radius of 12.7 adds 12 pixels to each side.
            setPadding(
                paddingLeft + shadowRadius.toInt(),
                paddingTop + shadowRadius.toInt(),
                paddingRight + shadowRadius.toInt(),
                paddingBottom + shadowRadius.toInt()
            )
        }
        super.setLayoutParams(params)
    }

    /**
     * The rounded rectangles are drawn only on API 21 and up, where the float-coordinate
     * drawRoundRect exists; on older versions only super.onDraw runs.
     */
    override fun onDraw(canvas: Canvas?) {
        if (Build.VERSION.SDK_INT >= 21) {
            // For a 200 by 100 view with a radius of 10, both rectangles span from (10, 10) to
            // (190, 90).
            canvas?.drawRoundRect(
                shadowRadius, shadowRadius,
                measuredWidth - shadowRadius, measuredHeight - shadowRadius,
                cornerRadius, cornerRadius, backgroundPaint
            )
            if (shadowRadius > 0) {
                // An OUTER blur paints only outside the shape, so the shadow drawn second does not
                // cover the background.
                canvas?.drawRoundRect(
                    shadowRadius, shadowRadius,
                    measuredWidth - shadowRadius, measuredHeight - shadowRadius,
                    cornerRadius, cornerRadius, shadowPaint
                )
            }
        }
        super.onDraw(canvas)
    }

}
