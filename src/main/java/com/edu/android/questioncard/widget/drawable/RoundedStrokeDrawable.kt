/*
 * Paints a filled shape with an optional stroke kept inside the drawable's bounds. Corners are
 * shaped by a fixed radius, a fraction of the shorter side, or a four-bit corner mask. Each setter
 * stores its value and calls invalidateSelf only when the value changes, and that call is
 * suppressed until the drawable is visible and onBoundsChange has recorded non-empty bounds. draw
 * runs the stroke pass, then the fill pass, and both go through drawBorder. drawBorder chooses an
 * oval, a plain rect, a uniform round rect or a path built corner by corner. One Paint and one
 * working rect are shared by every pass, so their style, color and coordinates are set again
 * before each shape.
 */
package com.edu.android.questioncard.widget.drawable

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt

import kotlin.math.min

// Corner bits of radiusType: 1 top-left, 2 bottom-left, 4 top-right, 8 bottom-right; 15 means all corners.
@Suppress("MagicNumber")
open class RoundedStrokeDrawable(
    color: Int,
    strokeColor: Int,
    strokeWidth: Int,
    radius: Int,
    radiusFraction: Float,
    radiusType: Int,
    shadowColor: Int,
    shadowWidth: Int,
) : Drawable() {
    companion object

    private var currentFillColor: Int = 0
    private var strokeColor: Int = 0
    /**
     * When above zero, this overrides radius in drawBorder and is multiplied by the shorter side
     * of the rect.
     */
    private var radiusFraction: Float = 0.toFloat()
    private var radius: Int = 0
    /**
     * Four-bit corner mask. 0 means square corners, and 15 lets drawBorder use drawRoundRect.
     */
    private var radiusType: Int = 15
    private var shadowColor: Int = 0
    private var shadowWidth: Float = 0.toFloat()
    private var blurMaskFilter: BlurMaskFilter? = null
    /**
     * Float copy of the bounds, written by onBoundsChange. It stays empty until bounds are first
     * set, which blocks both drawing and invalidation.
     */
    private val bounds = RectF()
    /**
     * Scratch rect reused by draw and overwritten by addCorner, so it must be reset from bounds
     * before each shape.
     */
    private val rect = RectF()
    private val path by lazy { Path() }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
    }

    init {
        setFillColor(color)
        setStrokeColor(strokeColor)
        setStrokeWidth(strokeWidth.toFloat())
        setRadius(radius)
        setRadiusType(radiusType)
        setRadiusFraction(radiusFraction)
        setShadowColor(shadowColor)
        setShadowWidth(shadowWidth.toFloat())


    }

    /**
     * A transparent fill makes drawFill skip painting entirely.
     */
    fun setFillColor(@ColorInt color: Int) {
        if (currentFillColor != color) {
            currentFillColor = color
            invalidateSelf()
        }
    }

    fun setStrokeColor(@ColorInt color: Int) {
        if (strokeColor != color) {
            strokeColor = color
            invalidateSelf()
        }
    }

    fun getStrokeWidth(): Float =
        paint.strokeWidth

    /**
     * A width of 0 or less, or a transparent stroke color, makes draw skip the stroke pass.
     */
    fun setStrokeWidth(strokeWidth: Float) {
        if (paint.strokeWidth != strokeWidth) {
            paint.strokeWidth = strokeWidth
            invalidateSelf()
        }
    }

    fun setRadiusFraction(radiusFraction: Float) {
        if (this.radiusFraction != radiusFraction) {
            this.radiusFraction = radiusFraction
            invalidateSelf()
        }
    }

    fun setRadius(radius: Int) {
        if (this.radius != radius) {
            this.radius = radius
            invalidateSelf()
        }
    }

    fun setRadiusType(radiusType: Int) {
        // Keeps only the low four corner bits, so 0x13 becomes 3 (top-left and bottom-left). 0
        // passes through unchanged.
        val pureRadiusType = if (0 != radiusType) {
            radiusType and 0xF
        } else {
            radiusType
        }
        if (this.radiusType != pureRadiusType) {
            this.radiusType = pureRadiusType
            invalidateSelf()
        }
    }

    fun setShadowColor(shadowColor: Int) {
        if (this.shadowColor != shadowColor) {
            this.shadowColor = shadowColor
            invalidateSelf()
        }
    }


    fun setShadowWidth(shadowWidth: Float) {
        if (this.shadowWidth != shadowWidth) {
            this.shadowWidth = shadowWidth
            blurMaskFilter = null
            invalidateSelf()
        }
    }

    // Only invalidates once the drawable is visible and has non-empty bounds.
    override fun invalidateSelf() {
        if (isVisible && !bounds.isEmpty) {
            super.invalidateSelf()
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        this.bounds.set(Rect(bounds))
    }

    override fun draw(canvas: Canvas) {
        if (bounds.isEmpty) return
        rect.set(bounds)
        // Half the stroke width. Insetting by it keeps a centered stroke inside the bounds: width
        // 4 on a 100-wide rect puts the stroke line at 2 and 98, so it covers 0 to 100.
        val strokeWidth = getStrokeWidth() / 2f
        if (strokeColor == Color.TRANSPARENT || getStrokeWidth() <= 0) {
            drawFill(canvas, rect)
        } else {
            // The fill is inset one pixel less than the full stroke width, so it tucks under the
            // stroke's inner edge and leaves no visible gap.
            val insideStrokeWidth = getStrokeWidth() - 1f
            paint.style = Paint.Style.STROKE
            rect.inset(strokeWidth, strokeWidth)
            setPaintColor(strokeColor, rect)
            drawBorder(canvas, false, rect)
            // This reset is needed because drawBorder may have overwritten rect through addCorner.
            rect.set(bounds)
            rect.inset(insideStrokeWidth, insideStrokeWidth)
            drawFill(canvas, rect)
        }
    }

    /**
     * Called before every shape with the rect about to be drawn, so an override can base the paint
     * on that area. The base version only sets the color.
     */
    open fun setPaintColor(@ColorInt color: Int, rect: RectF) {
        paint.color = color
    }

    private fun drawFill(canvas: Canvas, rect: RectF) {
        if (currentFillColor != Color.TRANSPARENT) {
            paint.style = Paint.Style.FILL
            setPaintColor(currentFillColor, rect)
            drawBorder(canvas, true, rect)
        }
    }

    private fun drawBorder(canvas: Canvas, useCenter: Boolean, rect: RectF) {
        // Falls back to an oval inscribed in rect only when radius is 0 or less and radiusFraction
        // lies outside 0..0.5, for example radius 0 with fraction -1.
        if (!(radius > 0 || radiusFraction >= 0f && radiusFraction <= 0.5f)) {
            canvas.drawArc(rect, 0f, 360f, useCenter, paint)
        } else {
            val dstRadius = if (0 == radiusType) {
                0F
            } else {
                // A positive fraction wins over radius. A 100x40 rect with fraction 0.5 gives 20,
                // half the height, so the short ends become semicircles.
                if (radiusFraction > 0) {
                    min(rect.height(), rect.width()) * radiusFraction
                } else {
                    radius.toFloat()
                }
            }
            if (dstRadius == 0F) {
                canvas.drawRect(rect, paint)
            } else if (15 == radiusType) {
                canvas.drawRoundRect(rect, dstRadius, dstRadius, paint)
            } else {
                drawRoundCorners(
                    canvas,
                    rect,
                    dstRadius,
                    radiusType,
                    useCenter = useCenter
                )
            }
        }
    }

    private fun drawRoundCorners(
        canvas: Canvas,
        rect: RectF,
        cornerWidthRadius: Float,
        cornerFlag: Int,
        useCenter: Boolean,
    ) {
        // Each corner's radius comes from its cornerFlag bit. An unset corner gets 0, so its
        // center sits on the rect corner itself.
        path.reset()
        val lTopRadius = if (1 == (cornerFlag and 1)) {
            cornerWidthRadius
        } else {
            0f
        }
        val rTopRadius = if (4 == (cornerFlag and 4)) {
            cornerWidthRadius
        } else {
            0f
        }
        val rBottomRadius = if (8 ==
            (cornerFlag and 8)
        ) {
            cornerWidthRadius
        } else {
            0f
        }
        val lBottomRadius =
            if (2 == (cornerFlag and 2)) {
                cornerWidthRadius
            } else {
                0f
            }
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        val lTopCenterX = left + lTopRadius
        val lTopCenterY = top + lTopRadius
        val rTopCenterX = right - rTopRadius
        val rTopCenterY = top + rTopRadius
        val rBottomCenterX = right - rBottomRadius
        val rBottomCenterY = bottom - rBottomRadius
        val lBottomCenterX = left + lBottomRadius
        val lBottomCenterY = bottom - lBottomRadius
        // With a rounded top-left, the first arcTo starts the contour at the arc's start point. A
        // square corner needs an explicit moveTo there instead.
        if (lTopRadius == 0f) {
            path.moveTo(lTopCenterX, lTopCenterY)
        }
        // Walks clockwise from the top-left. Each call adds the arc for one corner, then a
        // straight edge to where the next corner begins. The rect edges were captured above
        // because addCorner overwrites rect.
        addCorner(rect, lTopRadius, 180f, lTopCenterX, lTopCenterY, rTopCenterX, top)
        addCorner(rect, rTopRadius, 270f, rTopCenterX, rTopCenterY, right, rBottomCenterY)
        addCorner(rect, rBottomRadius, 0f, rBottomCenterX, rBottomCenterY, lBottomCenterX, bottom)
        addCorner(rect, lBottomRadius, 90f, lBottomCenterX, lBottomCenterY, left, lTopCenterY)
        // Only the stroke pass closes the contour, so the left edge joins the start point. A
        // filled path is closed implicitly when drawn.
        if (!useCenter) {
            path.close()
        }
        canvas.drawPath(path, paint)
    }

    private fun addCorner(
        rect: RectF,
        cornerRadius: Float,
        angle: Float,
        centerX: Float,
        centerY: Float,
        lineX: Float,
        lineY: Float,
    ) {
        // Reuses rect as the arc's bounding square around the corner center. Angles 180, 270, 0
        // and 90 select the top-left, top-right, bottom-right and bottom-left quarters, each swept
        // 90 degrees clockwise.
        if (cornerRadius != 0f) {
            rect.left = centerX - cornerRadius
            rect.right = centerX + cornerRadius
            rect.top = centerY - cornerRadius
            rect.bottom = centerY + cornerRadius
            path.arcTo(rect, angle, 90f, false)
        }
        path.lineTo(lineX, lineY)
    }

    override fun setAlpha(alpha: Int) {
        // Applied to the shared paint, so it affects the stroke and the fill alike.
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Always reports translucent, whatever the colors or alpha.
     */
    override fun getOpacity(): Int =
        PixelFormat.TRANSLUCENT
}
