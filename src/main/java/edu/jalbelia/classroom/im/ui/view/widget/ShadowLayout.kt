/*
 * Draws a rounded background card with an optional blurred shadow around it, and pads itself so
 * the child sits on that card. Attributes read in the constructors set the shadow radius and
 * colour, the corner radius, the background colour and an extra inset. The setters push these
 * values into two paints, and setLayoutParams adds the inset to the padding. onDraw paints the
 * card and then its shadow inside the inset rectangle. setWillNotDraw(false) in every constructor
 * is what allows this FrameLayout to reach onDraw at all.
 */
package edu.jalbelia.classroom.im.ui.view.widget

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

/**
 * 为你指定的区域添加一层阴影，只会修改直接子View的边距，请只在一个子View区域添加阴影
 */
class ShadowLayout : FrameLayout {
    /**
     * Starts with a 60 px outer blur, which the shadowRadius setter replaces.
     */
    private val shadowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
        maskFilter = BlurMaskFilter(60f, BlurMaskFilter.Blur.OUTER)
    }
    private val bgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 0.5f
        style = Paint.Style.FILL_AND_STROKE
    }

    /**
     * 阴影的宽度
     */
    var shadowRadius = 0f
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 26670).isSupported) {
                return
            }
            // The field is stored before the filter is rebuilt. If building BlurMaskFilter throws,
            // shadowRadius keeps the new value while the paint keeps its previous filter.
            field = value
            try {
                shadowPaint.maskFilter = BlurMaskFilter(value, BlurMaskFilter.Blur.OUTER)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * 阴影颜色
     */
    var shadowColor = Color.BLACK
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 26671).isSupported) {
                return
            }
            field = value
            shadowPaint.color = value
        }

    /**
     * Corner radius of the card, used for both x and y. It is a plain field that onDraw reads each
     * time it runs.
     */
    var rectRoundRadius = 0f

    var bgColor = Color.WHITE
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 26672).isSupported) {
                return
            }
            field = value
            bgPaint.color = value
        }

    /**
     * Extra inset added to shadowRadius on every side, used both for the padding and for the card
     * rectangle.
     */
    var paddingOffset = 0f

    /**
     * No attributes are read here, so the defaults apply and shadowPaint keeps its initial 60 px
     * blur.
     */
    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setWillNotDraw(false)
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(context, attrs), this, changeQuickRedirect, false, 26673).isSupported) {
            return
        }
        // Assigning through the properties runs their setters, so both paints pick up the
        // attribute values.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowView)
        shadowRadius =
            typedArray.getDimension(R.styleable.ShadowView_shadowRadius, 0F)
        shadowColor =
            typedArray.getColor(R.styleable.ShadowView_shadowColor, Color.BLACK)
        rectRoundRadius =
            typedArray.getDimension(R.styleable.ShadowView_backgroundRoundRadius, 0F)
        bgColor = typedArray.getColor(R.styleable.ShadowView_bgColor, Color.WHITE)
        paddingOffset =
            typedArray.getDimension(R.styleable.ShadowView_paddingOffset, 0F)
        typedArray.recycle()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 26674).isSupported) {
            return
        }
        if (params != null) {
            // Each side gains shadowRadius and paddingOffset, each truncated to Int separately, on
            // top of whatever padding is current at this call. For example, 10.7 and 4.5 add 14
            // px, while onDraw insets the card by 15.2.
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
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 26675).isSupported) {
            return
        }
        // The float-coordinate drawRoundRect needs API 21. Below that level only super draws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The card rectangle is the measured size inset by shadowRadius + paddingOffset. For
            // example, 200×100 with 10 and 4 gives (14,14)-(186,86).
            canvas?.drawRoundRect(
                0F + shadowRadius + paddingOffset,
                0F + shadowRadius + paddingOffset,
                measuredWidth.toFloat() - shadowRadius - paddingOffset,
                measuredHeight.toFloat() - shadowRadius - paddingOffset,
                rectRoundRadius,
                rectRoundRadius,
                bgPaint
            )
            if (shadowRadius > 0) {
                // An OUTER blur paints only outside the shape, so drawing the shadow after the
                // card leaves the card itself unchanged. With a radius of 0, no shadow is drawn.
                canvas?.drawRoundRect(
                    0F + shadowRadius + paddingOffset,
                    0F + shadowRadius + paddingOffset,
                    measuredWidth.toFloat() - shadowRadius - paddingOffset,
                    measuredHeight.toFloat() - shadowRadius - paddingOffset,
                    rectRoundRadius,
                    rectRoundRadius,
                    shadowPaint
                )
            }
        }
        super.onDraw(canvas)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
