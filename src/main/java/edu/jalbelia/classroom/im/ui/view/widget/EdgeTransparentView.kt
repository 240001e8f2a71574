/*
 * Fades each child's pixels to transparent along chosen edges of this FrameLayout. At
 * construction, attributes give the edges as a bit mask and the fade depth. onSizeChanged creates
 * the gradient shader and caches the size. drawChild draws each child into its own layer, then
 * erases a gradient strip along each selected edge with DST_OUT, rotating the canvas about the
 * centre so one top strip serves all four sides.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class EdgeTransparentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var paint: Paint? = null
    /**
     * Bit mask of the edges to fade, read from edge_position. A value of 0 selects all four edges;
     * for example, 5 selects top plus left.
     */
    private var edgePosition = 0
    /**
     * Fade depth in pixels, read from edge_width, with m.b(context, 20f) as the default.
     */
    private var edgeWidth = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Edge bits are top 1, bottom 2, left 4 and right 8.
     */
    private val flagTop = 0x00000001
    private val flagBottom = flagTop shl 1
    private val flagLeft = flagTop shl 2
    private val flagRight = flagTop shl 3
    /**
     * The gradient runs from fully opaque at the edge to fully transparent at edgeWidth. Under
     * DST_OUT this erases the child completely at the edge and leaves it intact at the strip's
     * inner end.
     */
    private val gradientColors = intArrayOf(-0x1, 0x00000000)
    private val gradientPositions = floatArrayOf(0f, 1f)
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf(
                    context,
                    attrs
                ), this, changeQuickRedirect, false, 26655
            ).isSupported
        ) {
            return
        }
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint!!.style = Paint.Style.FILL
        // DST_OUT keeps destination pixels only where this paint is transparent, which is what
        // turns the gradient into a fade.
        paint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.EdgeTransparentView)
        edgePosition = typedArray.getInt(R.styleable.EdgeTransparentView_edge_position, 0)
        edgeWidth = typedArray.getDimension(
            R.styleable.EdgeTransparentView_edge_width,
            m.b(context, 20f)
        )
        typedArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 26656).isSupported) {
            return
        }
        super.dispatchDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(
                arrayOf(
                    Integer.valueOf(w),
                    Integer.valueOf(h),
                    Integer.valueOf(oldw),
                    Integer.valueOf(oldh)
                ),
                this,
                changeQuickRedirect,
                false,
                26657
            ).isSupported
        ) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader depends only on edgeWidth. It is first created here, so there is no gradient
        // before the first size change.
        updateShader()
        viewWidth = width
        viewHeight = height
    }

    private fun updateShader() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26658).isSupported) {
            return
        }
        // The gradient runs along y from 0 to edgeWidth in the canvas's current coordinates, so it
        // follows the rotations and translations that drawChild applies.
        paint!!.shader = LinearGradient(
            0f, 0f, 0f, edgeWidth,
            gradientColors, gradientPositions, Shader.TileMode.CLAMP
        )
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf(canvas, child, java.lang.Long.valueOf(drawingTime)), this,
                changeQuickRedirect, false, 26659)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        // Drawing into a view-sized layer limits DST_OUT to this child's pixels, so whatever was
        // drawn beneath this view is not erased. Each child gets its own layer.
        val save =
            canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        val drawChild = super.drawChild(canvas, child, drawingTime)
        if (edgePosition == 0 || edgePosition and flagTop != 0) {
            canvas.drawRect(0f, 0f, viewWidth.toFloat(), edgeWidth, paint!!)
        }
        if (edgePosition == 0 || edgePosition and flagBottom != 0) {
            var tempSave = canvas.save()
            // Rotating 180° about the centre maps the top strip onto the bottom edge, with the
            // gradient still pointing inward.
            canvas.rotate(180f, viewWidth / 2f, viewHeight / 2f)
            canvas.drawRect(0f, 0f, viewWidth.toFloat(), edgeWidth, paint!!)
            canvas.restoreToCount(tempSave)
        }
        // After a quarter turn about the centre, the strip would sit away from the side by this
        // offset. Translating by the offset moves it onto the edge, and widening the rect by the
        // offset at both ends makes it span the full height. For example, with width 100 and
        // height 300 the offset is 100, so the rect runs from -100 to 200 and lands on x
        // 0..edgeWidth, y 0..300.
        val offset = (viewHeight - viewWidth) / 2f
        if (edgePosition == 0 || edgePosition and flagLeft != 0) {
            val tempSave: Int
            tempSave = canvas.save()
            canvas.rotate(270f, viewWidth / 2f, viewHeight / 2f)
            canvas.translate(0f, offset)
            canvas.drawRect(0 - offset, 0f, viewWidth + offset, edgeWidth, paint!!)
            canvas.restoreToCount(tempSave)
        }
        if (edgePosition == 0 || edgePosition and flagRight != 0) {
            val tempSave = canvas.save()
            // A 90° turn places the same strip on the right edge instead of the left.
            canvas.rotate(90f, viewWidth / 2f, viewHeight / 2f)
            canvas.translate(0f, offset)
            canvas.drawRect(0 - offset, 0f, viewWidth + offset, edgeWidth, paint!!)
            canvas.restoreToCount(tempSave)
        }
        canvas.restoreToCount(save)
        return drawChild
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any>(canvas), this, changeQuickRedirect, false, 26660).isSupported) {
            return
        }
        super.onDraw(canvas)
    }

    init {
        initAttributes(context, attrs)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
