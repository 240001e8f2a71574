/*
 * Fills the whole view with a left-to-right linear gradient that is defined in XML. The
 * constructor reads comma-separated colors and stop positions from the view's attributes and
 * parses them into lists. On the first draw, updateGradient builds one LinearGradient across the
 * current width and sets it as the shader of a fill paint that is created lazily. onDraw then
 * paints a rect the size of the view with that paint. Once built, the gradient is kept and never
 * rebuilt.
 */
package com.edu.classroom.base.ui.view.gradient

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HorizontalLinearGradientView : View {

    private val gradientPaintLazy = lazy {
        val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25106)
        if (patchRedirect.isSupported) {
            return@lazy patchRedirect.result as Paint
        }

        Paint().also {
            it.isAntiAlias = true
            it.style = Paint.Style.FILL
        }
    }
    /**
     * Cached after it is first created, so a later change in width keeps the old end point.
     */
    private var gradient: LinearGradient? = null
    private var colors: List<Int>? = null
    private var steps: List<Float>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 25099).isSupported) {
            return
        }

        val typeArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HorizontalLinearGradientView
        )
        parseColors(typeArray.getString(R.styleable.HorizontalLinearGradientView_colors))
        parseSteps(typeArray.getString(R.styleable.HorizontalLinearGradientView_steps))
        typeArray.recycle()
    }

    private fun parseColors(colorStr: String?) {
        if (PatchProxy.proxy(arrayOf(colorStr), this, changeQuickRedirect, false, 25100).isSupported) {
            return
        }

        // The parts are not trimmed, so "#FF0000, #0000FF" fails on " #0000FF". parseColor throws
        // on any part it cannot read. A null string leaves colors null.
        colorStr?.let {
            colors = it.split(",")
                .map {
                    Color.parseColor(it)
                }
        }
    }

    private fun parseSteps(stepsStr: String?) {
        if (PatchProxy.proxy(arrayOf(stepsStr), this, changeQuickRedirect, false, 25101).isSupported) {
            return
        }

        // Each part becomes a stop position, for example "0,0.3,1". A part that is not a number
        // throws NumberFormatException.
        stepsStr?.let {
            steps = it.split(",")
                .map {
                    it.toFloat()
                }
        }
    }

    private fun updateGradient() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25102).isSupported) {
            return
        }

        gradient?.let {
            return
        }

        // Without colors no shader is set, and the rect is filled with the paint's plain color.
        // LinearGradient needs at least two colors. A null steps list spaces the colors evenly;
        // otherwise steps must hold as many values as there are colors.
        colors?.let {
            gradient = LinearGradient(
                0.0f,
                0.0f,
                width.toFloat(),
                0.0f,
                it.toIntArray(),
                steps?.toFloatArray(),
                Shader.TileMode.CLAMP
            )
            gradientPaint.shader = gradient
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 25103).isSupported) {
            return
        }

        // Building the gradient at draw time means the view has been laid out and width is known.
        updateGradient()
        canvas?.drawRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), gradientPaint)
    }

    /**
     * Read through the lazy delegate, so the anti-aliased FILL paint is built only on first
     * access.
     */
    private val gradientPaint: Paint
        get() {
            val patchRedirect = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 25098)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as Paint
            }

            return gradientPaintLazy.value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
