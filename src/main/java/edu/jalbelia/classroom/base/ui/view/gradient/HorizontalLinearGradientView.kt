/*
 * Fills the whole view with a left-to-right linear gradient whose colours and stop positions come
 * from comma-separated XML attributes. The attributes are parsed once during construction. The
 * first onDraw builds a LinearGradient across the current width and sets it as the shader of a
 * lazily created fill paint, and every draw paints the full rectangle with that paint.
 */
package edu.jalbelia.classroom.base.ui.view.gradient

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

class HorizontalLinearGradientView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var colors: kotlin.collections.List<kotlin.Int>? = null
    private var steps: kotlin.collections.List<kotlin.Float>? = null

    private var gradient: LinearGradient? = null

    private val gradientPaint: Paint by lazy {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19909)
        if (patch.isSupported) {
            return@lazy patch.result as Paint
        }
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    /**
     * This block must stay below the colors and steps declarations: their null initialisers run in
     * declaration order and would otherwise wipe the parsed lists.
     */
    init {
        // 从自定义属性中读取颜色和比例值
        loadAttributes(attrs)
    }

    private fun loadAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 19902).isSupported) {
            return
        }
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HorizontalLinearGradientView)
        val colorsString = typedArray.getString(R.styleable.HorizontalLinearGradientView_colors)
        parseColors(colorsString)
        val stepsString = typedArray.getString(R.styleable.HorizontalLinearGradientView_steps)
        parseSteps(stepsString)
        typedArray.recycle()
    }

    private fun parseColors(colorsString: String?) {
        if (PatchProxy.proxy(arrayOf(colorsString), this, changeQuickRedirect, false, 19903).isSupported) {
            return
        }
        colorsString?.let {
            val colorList = colorsString.split(",")
            // Entries are not trimmed, so a value such as "#FF0000, #00FF00" makes
            // Color.parseColor throw IllegalArgumentException on the leading space.
            colors = colorList.map { Color.parseColor(it) }
        }
    }

    private fun parseSteps(stepsString: String?) {
        if (PatchProxy.proxy(arrayOf(stepsString), this, changeQuickRedirect, false, 19904).isSupported) {
            return
        }
        stepsString?.let {
            val stepList = stepsString.split(",")
            // A non-numeric stop entry throws NumberFormatException from toFloat.
            steps = stepList.map { it.toFloat() }
        }
    }

    private fun updateGradient() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19905).isSupported) {
            return
        }
        // The gradient is built only once, so its end point stays at the width seen on the first
        // draw, even after a resize.
        if (gradient != null) {
            return
        }
        colors?.let {
            // Null steps spread the colours evenly. When steps are present, LinearGradient
            // requires their count to match the colours. With no colours attribute no shader is
            // set, and the rectangle uses the paint's default colour.
            gradient = LinearGradient(
                0F,
                0F,
                width.toFloat(),
                0F,
                it.toIntArray(),
                steps?.toFloatArray(),
                Shader.TileMode.CLAMP
            )
            gradientPaint.shader = gradient
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 19906).isSupported) {
            return
        }
        updateGradient()
        canvas?.drawRect(0F, 0F, width.toFloat(), height.toFloat(), gradientPaint)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
