/*
 * Draws a rounded-rectangle background with an optional blurred shadow around it, inset from the
 * view's edges by the shadow radius. The constructors that take an AttributeSet call
 * readAttributes, which reads the ShadowLayout styleable and passes the values through the private
 * setters into the fields and the two paints. setLayoutParams then adds the same radius to the
 * padding once, so padded content stays inside the area onDraw fills. onDraw paints the background
 * first and then the shadow, using the shared radius, corner radius and paints.
 */
package edu.jalbelia.classroom.base.ui.widget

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
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Desc 自定义阴影View
 */
class ShadowView : View {

    /**
     * Inset on each side, in pixels, for the drawn rectangle and the extra padding, and the blur
     * radius once setShadowRadius succeeds; it stays 0 with the one-argument constructor, so no
     * shadow is drawn.
     */
    private var shadowRadius = 0f

    /**
     * OUTER blur paints only outside the filled shape, so the shadow lands in the inset margin
     * without covering the background; the 60 here is replaced when setShadowRadius succeeds.
     */
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
        maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)
    }

    private var backgroundRoundRadius = 0f

    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
    }

    private var shadowColor = Color.BLACK

    private var bgColor = Color.WHITE

    /**
     * Makes setLayoutParams add the radius to the padding only once, even when layout params are
     * set again.
     */
    private var shadowPaddingApplied = false

    /**
     * Skips readAttributes, so every field and paint keeps its initializer value.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        readAttributes(context, attrs)
    }

    // 阴影的扩散半径
    private fun setShadowRadius(shadowRadius: Float) {
        // When PatchProxy reports isSupported, the method returns without touching any state;
        // every method in this class has the same early exit.
        if (PatchProxy.proxy(
                arrayOf<Any?>(shadowRadius),
                this,
                changeQuickRedirect,
                false,
                20157
            ).isSupported
        ) {
            return
        }
        this.shadowRadius = shadowRadius
        // If building the filter throws, the stack trace is printed and shadowPaint keeps its
        // previous filter, although shadowRadius already holds the new value.
        try {
            this.shadowPaint.maskFilter =
                BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // 阴影颜色
    private fun setShadowColor(shadowColor: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(shadowColor),
                this,
                changeQuickRedirect,
                false,
                20158
            ).isSupported
        ) {
            return
        }
        this.shadowColor = shadowColor
        this.shadowPaint.color = shadowColor
    }

    // 背景色
    private fun setBgColor(bgColor: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(bgColor),
                this,
                changeQuickRedirect,
                false,
                20159
            ).isSupported
        ) {
            return
        }
        this.bgColor = bgColor
        this.bgPaint.color = bgColor
    }

    /**
     * Missing attributes fall back to radius 0, black shadow, corner radius 0 and white
     * background; backgroundRoundRadius has no setter, so it is written directly.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, attrs),
                this,
                changeQuickRedirect,
                false,
                20160
            ).isSupported
        ) {
            return
        }

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)

        setShadowRadius(
            typedArray.getDimension(
                R.styleable.ShadowLayout_shadowRadius,
                0f
            )
        )
        setShadowColor(
            typedArray.getColor(
                R.styleable.ShadowLayout_shadowColor,
                Color.BLACK
            )
        )
        backgroundRoundRadius = typedArray.getDimension(
            R.styleable.ShadowLayout_backgroundRoundRadius,
            0f
        )
        setBgColor(
            typedArray.getColor(
                R.styleable.ShadowLayout_bgColor,
                Color.WHITE
            )
        )
        // Recycled only after every read, because the array must not be used after this call.
        typedArray.recycle()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(params), this, changeQuickRedirect, false, 20161)
        if (!proxy.isSupported) {
            // A null params value skips the padding step but is still passed to super.
            if (null != params && !shadowPaddingApplied) {
                // The first call with non-null params adds shadowRadius, truncated to Int, to every
                // side once. For example, radius 12.7 with left padding 4 gives left padding 16.
                shadowPaddingApplied = true
                setPadding(
                    paddingLeft + shadowRadius.toInt(),
                    paddingTop + shadowRadius.toInt(),
                    paddingRight + shadowRadius.toInt(),
                    paddingBottom + shadowRadius.toInt()
                )
            }
            super.setLayoutParams(params)
        }
    }


    public override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(canvas),
                this,
                changeQuickRedirect,
                false,
                20162
            ).isSupported
        ) {
            return
        }
        // The float drawRoundRect overload needs API 21, so older versions draw nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            bgPaint.let {
                // Example: a 200 x 100 view with shadowRadius 12 fills the rect from (12, 12) to
                // (188, 88), leaving a 12-pixel margin on every side for the shadow.
                canvas?.drawRoundRect(
                    shadowRadius,
                    shadowRadius,
                    measuredWidth.toFloat() - shadowRadius,
                    measuredHeight.toFloat() - shadowRadius,
                    backgroundRoundRadius,
                    backgroundRoundRadius,
                    it
                )
            }

            // A zero radius draws no shadow; otherwise the same rect is drawn again, and the OUTER
            // blur spreads only into the surrounding margin.
            if (shadowRadius > 0) {
                shadowPaint.let {
                    canvas?.drawRoundRect(
                        shadowRadius,
                        shadowRadius,
                        measuredWidth.toFloat() - shadowRadius,
                        measuredHeight.toFloat() - shadowRadius,
                        backgroundRoundRadius,
                        backgroundRoundRadius,
                        it
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Static hook passed to every PatchProxy.proxy call in this class; it starts null.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
