/*
 * Draws a layered panel: a background bitmap scaled to fit the view while keeping its aspect
 * ratio, a text plate centered at 40% of that background's height, an optional italic title over
 * the plate, and then whatever a subclass paints in drawProgress. onSizeChanged computes the
 * fitted sizes and the title gradient that every draw step reads, so until the first layout the
 * sizes stay 0 by 0 and no gradient exists. The two margin properties also derive from the fitted
 * size and let subclasses place their bar.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig

import edu.drariza.common.CooperationMode

abstract class BasePkProgressBar(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    var title: String = ""

    /**
     * Public so subclasses can lay out against the fitted background; replaced on every size
     * change.
     */
    var backgroundSize: Size2 = Size2(0, 0)

    private var textBackgroundSize: Size2 = Size2(0, 0)

    private var gradientShader: Shader? = null

    private val backgroundBitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.bg_trisplit_minigroup_pk_large_progressbar
        )
    }

    private val textBackgroundBitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            R.drawable.bg_trisplit_minigroup_pk_text
        )
    }

    private val bitmapPaint by lazy {
        Paint().apply {
            isAntiAlias = true
        }
    }

    private val pkTitlePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            textSize = n.b(context, 10f).toFloat()
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(
                UiConfig.get().fontSupport.getPrimaryTypeface(),
                Typeface.ITALIC
            )
        }
    }

    /**
     * Only the relay and together modes give a title; any other mode leaves it empty, and
     * drawTitle then draws nothing.
     */
    fun setTitleFromMode(mode: CooperationMode) {
        title = when (mode) {
            CooperationMode.CooperationModeRelay -> "接力答题"
            CooperationMode.CooperationModeTogether -> "合力答题"
            else -> ""
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        backgroundSize = fitBackgroundSize(backgroundBitmap)
        // The plate is 15% of the background width, and its height keeps the plate bitmap's aspect
        // ratio: a 400-wide background gives a 60-wide plate, and a 200x50 plate bitmap then gives
        // 0.25 * 60 = 15 high.
        val textBgWidth = (backgroundSize.width * 0.15).toInt()
        val textBgHeight =
            (textBackgroundBitmap.height.toFloat().div(textBackgroundBitmap.width) * textBgWidth).toInt()
        textBackgroundSize = Size2(textBgWidth, textBgHeight)
        updateGradient()
    }

    /**
     * Fits by the limiting side: a 300x100 bitmap (ratio 3) in a 400x200 view (ratio 2) fills the
     * width at 400x133, while in a 900x200 view (ratio 4.5) it fills the height at 600x200.
     */
    private fun fitBackgroundSize(bitmap: Bitmap): Size2 {
        val whRatio = bitmap.width.toFloat().div(bitmap.height)
        val shouldFitHeight = whRatio < width.toFloat().div(height)
        return if (shouldFitHeight) {
            Size2((height.toFloat() * whRatio).toInt(), height)
        } else {
            Size2(width, (width.toFloat().div(whRatio)).toInt())
        }
    }

    abstract fun drawProgress(canvas: Canvas?)

    /**
     * The gradient spans exactly the plate's vertical band in view coordinates, so the title
     * shades from top to bottom of the plate; CLAMP holds the end colors outside that band.
     */
    private fun updateGradient() {
        gradientShader =
            LinearGradient(
                0f,
                backgroundSize.height * 0.4f,
                0f,
                backgroundSize.height * 0.4f + textBackgroundSize.height,
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#FFFBD8"),
                Shader.TileMode.CLAMP
            )
    }

    /**
     * Order sets the layering, since each step paints over the previous ones.
     */
    override fun onDraw(canvas: Canvas?) {
        drawBackground(canvas)
        drawTextBackground(canvas)
        drawTitle(canvas)
        drawProgress(canvas)
    }

    private fun drawBackground(canvas: Canvas?) {
        val src = Rect(0, 0, backgroundBitmap.width, backgroundBitmap.height)
        // Anchored at the top-left, so any space the fit leaves stays empty on the right or
        // bottom.
        val dst = Rect(0, 0, backgroundSize.width, backgroundSize.height)
        canvas?.drawBitmap(backgroundBitmap, src, dst, bitmapPaint)
    }

    private fun drawTextBackground(canvas: Canvas?) {
        val src = Rect(0, 0, textBackgroundBitmap.width, textBackgroundBitmap.height)
        // The plate is centered on the view's width, not on the background's.
        val hOffset = (width - textBackgroundSize.width).div(2)
        val left = hOffset
        val top = (backgroundSize.height * 0.4).toInt()
        val right = width - hOffset
        val bottom = top + textBackgroundSize.height
        val dst = Rect(left, top, right, bottom)
        canvas?.drawBitmap(textBackgroundBitmap, src, dst, bitmapPaint)
    }

    private fun drawTitle(canvas: Canvas?) {
        if (title.isEmpty()) return
        val x = width / 2f
        val y =
        backgroundSize.height * 0.4f + textBackgroundSize.height / 2 + 10
        // first pass draws the shadow, second pass the gradient-filled text on top
        applyTitleShadow()
        canvas?.drawText(" $title ", x, y, pkTitlePaint)
        restoreTitleShader()
        canvas?.drawText(" $title ", x, y, pkTitlePaint)
    }

    /**
     * With the shader cleared, the first pass draws in the paint's plain color along with the
     * shadow.
     */
    private fun applyTitleShadow() {
        pkTitlePaint.apply {
            shader = null
            setShadowLayer(1f, 0.0f, 1.74f, Color.parseColor("#B8F58000"))
        }
    }

    /**
     * Leaves the paint holding the gradient with no shadow, which is why applyTitleShadow resets
     * both on the next draw.
     */
    private fun restoreTitleShader() {
        pkTitlePaint.apply {
            clearShadowLayer()
            shader = gradientShader
        }
    }

    val progressbarHorizontalMargin: Float
        get() = n.b(context, 30f).toFloat()

    /**
     * Zero until onSizeChanged sets the background size; recomputed on each read.
     */
    val progressbarVerticalMargin: Float
        get() = backgroundSize.height * 0.18f
}
