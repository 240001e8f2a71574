/*
 * Draws a filled rounded rectangle behind its children, inset by the shadow radius on every side.
 * It can add a drop shadow through a Paint shadow layer and can clip its own content to the same
 * shape. Values come from XML attributes in initAttrs or from the setters; only setBgColor
 * invalidates, so other changes appear on the next redraw. setLayoutParams widens the padding by
 * the shadow radius so children sit inside the drawn rectangle. onDraw rebuilds the shadow and the
 * rectangle from the current fields on every pass.
 */
package com.edu.classroom.base.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R

class ShadowLayout : FrameLayout {

    /**
     * When true, onDraw clips the output of super.onDraw to the rounded rectangle via clipPath.
     */
    private var clipRoundEnable = false
    /**
     * Reused across draws; updateClipPath resets and rebuilds it each time.
     */
    private val clipPath = Path()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    //阴影半径
    private var shadowRadius = 0f
    //阴影颜色
    private var shadowColor: Int = Color.BLACK
    //view左上右下的圆角半径
    private var rectRoundRadius: Float = 0f
    //背景色
    private var bgColor: Int = Color.WHITE
    //阴影偏移，小于0时取阴影半径的一半
    private var dx = -1F
    private var dy = -1F

    constructor(context: Context) : super(context) {
        paint.strokeWidth = 0.5f
        paint.style = Paint.Style.FILL_AND_STROKE
        // Without this the layout's onDraw is skipped, because layouts default to not drawing.
        setWillNotDraw(false)
        // This constructor reads no attributes; it only pushes the default white into the paint.
        setBgColor(bgColor)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.strokeWidth = 0.5f
        paint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false) //重写draw一定要加
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.strokeWidth = 0.5f
        paint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false) //重写draw一定要加
        initAttrs(context, attrs)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        paint.strokeWidth = 0.5f
        paint.style = Paint.Style.FILL_AND_STROKE
        setWillNotDraw(false) //重写draw一定要加
        initAttrs(context, attrs)
    }

    fun setBgColor(value: Int) {
        bgColor = value
        paint.color = bgColor
        invalidate()
    }

    fun getShadowRadius(): Float {
        return shadowRadius
    }

    fun setShadowRadius(shadowRadius: Float) {
        this.shadowRadius = shadowRadius
    }


    fun getShadowColor(): Int {
        return shadowColor
    }

    fun setShadowColor(newShadowColor: Int) {
        shadowColor = newShadowColor
    }

    fun getRectRoundRadius(): Float {
        return rectRoundRadius
    }

    fun setRectRoundRadius(newRectRoundRadius: Float) {
        rectRoundRadius = newRectRoundRadius
    }

    fun getBgColor(): Int {
        return bgColor
    }

    fun getDx(): Float {
        return dx
    }

    fun setDx(newDx: Float) {
        dx = newDx
    }

    fun getDy(): Float {
        return dy
    }

    fun setDy(newDy: Float) {
        dy = newDy
    }

    fun getClipRoundEnable(): Boolean {
        return clipRoundEnable
    }

    fun setClipRoundEnable(enable: Boolean) {
        clipRoundEnable = enable
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val t =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ShadowLayout
            )
        setShadowRadius(t.getDimension(R.styleable.ShadowLayout_shadowRadius, 0f))
        setShadowColor(t.getColor(R.styleable.ShadowLayout_shadowColor, Color.BLACK))
        setRectRoundRadius(t.getDimension(R.styleable.ShadowLayout_backgroundRoundRadius, 0f))
        setDx(
            t.getDimension(
                R.styleable.ShadowLayout_shadowDx,
                -1F
            )
        )
        setDy(
            t.getDimension(
                R.styleable.ShadowLayout_shadowDy,
                -1F
            )
        )
        // Applied last, so its invalidate schedules a draw with every value already read.
        setBgColor(t.getColor(R.styleable.ShadowLayout_bgColor, Color.WHITE))
        t.recycle()
    }


    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // The increment is added on every non-null call, on top of whatever padding is already
        // set, and it uses shadowRadius as it stands at that moment.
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

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        // The layer is set only for a positive radius. A negative stored offset means half the
        // radius: radius 10 with dx -1 gives an x offset of 5.
        if (shadowRadius > 0) {
            paint.setShadowLayer(
                shadowRadius,
                if (dx >= 0) dx else (shadowRadius / 2).toFloat(),
                if (dy >= 0) dy else (shadowRadius / 2).toFloat(),
                shadowColor
            )
        }
        // Inset rectangle: with measured width 200 and radius 10 it spans x 10 to 190, leaving
        // room for the shadow.
        val mLayoutWidth = 0 + shadowRadius
        val mLayoutHeight = 0 + shadowRadius
        val rect = RectF(
            mLayoutWidth, mLayoutHeight,
            measuredWidth - shadowRadius, measuredHeight - shadowRadius
        )
        canvas?.drawRoundRect(rect, rectRoundRadius, rectRoundRadius, paint)
        if (clipRoundEnable) {
            // Saving first lets restoreToCount drop the clip after super.onDraw.
            val record = canvas!!.save()
            // 先对 canvas 剪裁，设置成我们定义的 view 的形状
            updateClipPath()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restoreToCount(record)
        } else {
            super.onDraw(canvas)
        }

    }

    /**
     * Rebuilds the clip shape from the current size and radii, so it matches the rectangle drawn
     * in onDraw.
     */
    private fun updateClipPath() {
        clipPath.reset()
        // 设置裁剪路径，四边各减去阴影半径得到的矩形
        clipPath.addRoundRect(
            RectF(
                0 + shadowRadius, 0 + shadowRadius,
                measuredWidth - shadowRadius, measuredHeight - shadowRadius
            ), rectRoundRadius, rectRoundRadius, Path.Direction.CW
        )
        clipPath.close()
    }
}
