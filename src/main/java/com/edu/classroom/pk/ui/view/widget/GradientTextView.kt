/*
 * Draws its text itself: each frame it paints a shadow copy with shadowPaint, shifted right and
 * down by shadowOffset and twice that. It then paints the text again with the view's paint, which
 * carries a three-stop vertical gradient and an italic typeface. Both copies are centred from the
 * measured text bounds.
 */
package com.edu.classroom.pk.ui.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.common.utility.n
import com.edu.classroom.base.ui.UiConfig

/**
 * 有3种渐变色的TextView
 */

class GradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 字符阴影的偏移
     */
    private val shadowOffset: Float = n.b(context, 1f)

    private val textBounds = Rect()

    /**
     * 斜体
     */
    private val boldTypeface: Typeface = Typeface.create(UiConfig.get().fontSupport.getPrimaryTypeface() ?: Typeface.SANS_SERIF, Typeface.ITALIC)

    /**
     * 渐变的三种颜色
     */
    private val gradientColors = intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#E6F9FF"), Color.parseColor("#A1E9FF"))

    /**
     * 阴影画笔
     */
    private val shadowPaint = Paint().apply { color = Color.parseColor("#2F80ED"); isAntiAlias = true; typeface = boldTypeface }

    /**
     * 渐变色
     */
    private val gradient = LinearGradient(0f, 0f, 0f, textSize, gradientColors, floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)

    /**
     * Skips super.onDraw, so only the two drawText calls below render the text. The gradient they
     * use spans y 0 to the textSize read at construction, in view coordinates, and CLAMP holds the
     * last colour beyond it.
     */
    public override fun onDraw(canvas: Canvas?) {
        val text = text.toString()

        // shadowPaint.textSize与paint的textSize保持一致
        shadowPaint.textSize = paint.textSize

        // textbounds其实是不包含阴影和渐变的
        paint.getTextBounds(text, 0, text.length, textBounds)

        // 画出阴影
        canvas?.drawText(text, measuredWidth / 2 - textBounds.width() / 2 + shadowOffset, measuredHeight / 2 + textBounds.height() / 2 + shadowOffset * 2, shadowPaint)

        // 画出渐变文字
        paint.shader = gradient
        paint.typeface = boldTypeface
        // Centring uses integer division: width 200 and bounds width 81 give x = 100 - 40 = 60.
        // The baseline sits half the bounds height below the vertical centre.
        canvas?.drawText(text, (measuredWidth / 2 - textBounds.width() / 2).toFloat(), (measuredHeight / 2 + textBounds.height() / 2).toFloat(), paint)
    }

}
