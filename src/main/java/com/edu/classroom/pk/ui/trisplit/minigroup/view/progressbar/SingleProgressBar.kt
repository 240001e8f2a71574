/*
 * Draws a single bar in four layers: a full-width rounded track, a rounded fill that grows
 * leftward from the track's right end with one clamped percentage, the percent text near the right
 * end, and a bitmap icon overlapping the left end. drawProgress, which overrides the base class
 * hook, calls these steps in that order, so each later layer paints over the earlier ones. The
 * track gradient spans the whole view width, but the fill gradient spans only the current fill
 * extent. The fill gradient is therefore rebuilt on size change and again in setProgress once it
 * exists. Track and fill share one paint, and its shader is swapped before each draw.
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
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.pk.ui.utils.MathUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.CooperationMode

class SingleProgressBar: BasePkProgressBar {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Kept in 0..100 by setProgress.
   */
  private var progress = 0

  private val progressPaintDelegate = lazy {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
    }
  }
  private val progressPaint: Paint
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35593)
      return (if (result.isSupported) result.result else progressPaintDelegate.value) as Paint
    }
  /**
   * trackShader depends only on the width, while fillShader also depends on progress. Both stay
   * null until the first onSizeChanged.
   */
  private var trackShader: Shader? = null
  private var fillShader: Shader? = null
  /**
   * The fill always covers at least this share of the track and leaves at least this share
   * uncovered, so it spans 12%..88%.
   */
  private val insetRatio = 0.12f

  private val textPaintDelegate = lazy {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
      textSize = n.b(context, 8f)
      textAlign = Paint.Align.CENTER
      color = Color.parseColor("#ffffff")
    }
  }
  private val textPaint: Paint
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35597)
      return (if (result.isSupported) result.result else textPaintDelegate.value) as Paint
    }

  private val iconPaintDelegate = lazy {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
    }
  }
  private val iconPaint: Paint
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35600)
      return (if (result.isSupported) result.result else iconPaintDelegate.value) as Paint
    }

  /**
   * The icon is decoded once on first use and reused for every draw.
   */
  private val iconBitmapDelegate = lazy {
    BitmapFactory.decodeResource(resources, R.drawable.icon_pk_win)
  }
  private val iconBitmap: Bitmap
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35601)
      return (if (result.isSupported) result.result else iconBitmapDelegate.value) as Bitmap
    }

  constructor(context: Context?) : this(context, null)
  constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setWillNotDraw(false)
  }

  /**
   * Progress is clamped to 0..100, so -5 becomes 0. The fill gradient is refreshed only if it
   * already exists; before the first size change it stays null, and onSizeChanged later builds it
   * from the stored progress.
   */
  fun setProgress(progress: Int, mode: CooperationMode) {
    if (PatchProxy.proxy(arrayOf<Any?>(progress, mode), this, patchRedirect, false, 35591).isSupported) {
      return
    }
    this.progress = MathUtils2.clamp(progress, 0, 100)
    if (fillShader != null) {
      fillShader = applyTitleShadow()
    }
    setTitleFromMode(mode)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    if (PatchProxy.proxy(arrayOf<Any?>(w, h, oldw, oldh), this, patchRedirect, false, 35592).isSupported) {
      return
    }
    super.onSizeChanged(w, h, oldw, oldh)
    trackShader = updateGradient()
    // Uses the progress stored so far, so a value set before sizing is reflected here.
    fillShader = applyTitleShadow()
  }

  override fun drawProgress(canvas: Canvas?) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 35594).isSupported) {
      return
    }
    // The thickness is 18% of the background height. The corner radius below is half of it, which
    // gives fully rounded ends.
    val height = backgroundSize.height * 0.18f
    val verticalTop = progressbarVerticalMargin
    val horizontalStart = progressbarHorizontalMargin

    // The order matters: the fill covers the track, and the text and the icon go on top.
    drawTrack(canvas, horizontalStart, verticalTop, height)
    drawFill(canvas, horizontalStart, verticalTop, height)
    drawPercentText(canvas, horizontalStart, verticalTop, height)
    drawIcon(canvas, horizontalStart, verticalTop, height)
  }

  private fun drawTrack(canvas: Canvas?, left: Float, top: Float, height: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas, left, top, height), this, patchRedirect, false, 35595).isSupported) {
      return
    }
    val trackWidth = backgroundSize.width - 2 * left
    progressPaint.shader = trackShader
    // The track spans from the left margin to the background width minus the same margin.
    canvas?.drawRoundRect(RectF(left, top, trackWidth + left, top + height), height / 2f, height / 2f, progressPaint)
  }

  private fun drawFill(canvas: Canvas?, left: Float, top: Float, height: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas, left, top, height), this, patchRedirect, false, 35596).isSupported) {
      return
    }
    val trackWidth = backgroundSize.width - 2 * left
    // Example: progress 50 gives 0.12 + 0.5 * 0.76 = 0.5 of the track; 0 still gives 0.12 and 100
    // gives 0.88.
    val fillWidth = insetProgress(progress / 100f) * trackWidth
    progressPaint.shader = fillShader
    // The rect's right edge stays fixed at the track's right end, and its left edge moves left as
    // fillWidth grows.
    canvas?.drawRoundRect(
        RectF(
            left + trackWidth - fillWidth,
            top,
            left + trackWidth,
            top + height
        ),
        height / 2f,
        height / 2f,
        progressPaint
    )
  }

  /**
   * Maps 0..1 linearly onto 0.12..0.88.
   */
  private fun insetProgress(fraction: Float): Float {
    return insetRatio + fraction * (1 - 2f * insetRatio)
  }

  private fun drawPercentText(canvas: Canvas?, left: Float, top: Float, height: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas, left, top, height), this, patchRedirect, false, 35598).isSupported) {
      return
    }
    val text = "$progress%"
    val size = measureText(text)
    // The text is centered at width - left - n.b(context, 12f) - textWidth/2, so its right edge
    // sits that amount inside the track's right end. The baseline at top + (height + textHeight)/2
    // centers it vertically.
    canvas?.drawText(
        text,
        backgroundSize.width - left - n
            .b(context, 12f) - size.width() / 2,
        top + (height + size.height()) / 2,
        textPaint
    )
  }

  private fun measureText(text: String): Rect {
    val result = PatchProxy.proxy(arrayOf<Any?>(text), this, patchRedirect, false, 35599)
    if (result.isSupported) {
      return result.result as Rect
    }
    val rect = Rect()
    textPaint.getTextBounds(text, 0, text.length, rect)
    return rect
  }

  private fun drawIcon(canvas: Canvas?, left: Float, top: Float, height: Float) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas, left, top, height), this, patchRedirect, false, 35602).isSupported) {
      return
    }
    // The icon is a square of side n.b(context, 24f) whose left edge starts n.b(context, 6f)
    // before the track start, so it overhangs the left cap. It is centered vertically on the bar.
    val iconSizePx = n.b(context, 24f)
    val iconHeightPx = n.b(context, 24f)
    // The whole bitmap is the source and is scaled into the destination rect whatever its own
    // size.
    val cropRect = Rect(0, 0, iconBitmap.width, iconBitmap.height)
    val iconLeft = left - n.b(
        context,
        6f
    )
    val iconTop = top + height / 2f - iconHeightPx / 2f
    val iconRight = left - n.b(
        context,
        6f
    ) + iconSizePx
    val iconBottom = iconHeightPx + iconTop
    canvas?.drawBitmap(iconBitmap, cropRect, RectF(iconLeft, iconTop, iconRight, iconBottom), iconPaint)
  }

  private fun updateGradient(): Shader {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35603)
    if (result.isSupported) {
      return result.result as Shader
    }
    // The colors ramp across the whole view width, and CLAMP holds the end colors beyond it.
    return LinearGradient(
        0f,
        0f,
        width.toFloat(),
        0f,
        Color.parseColor("#FFDBDB"),
        Color.parseColor("#FFAB96"),
        Shader.TileMode.CLAMP
    )
  }

  private fun applyTitleShadow(): Shader {
    val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35604)
    if (result.isSupported) {
      return result.result as Shader
    }
    // This matches drawFill's width, so the gradient runs from the fill's left edge to the track's
    // right end and the full color ramp shows at any progress. Example: progress 0 spreads the
    // gradient over the rightmost 12% of the track.
    val fillWidth = (backgroundSize.width - 2 * progressbarHorizontalMargin) * insetProgress(progress / 100f)
    return LinearGradient(
        backgroundSize.width - progressbarHorizontalMargin - fillWidth,
        0f,
        backgroundSize.width - progressbarHorizontalMargin.toFloat(),
        0f,
        Color.parseColor("#FF2330"),
        Color.parseColor("#FF7858"),
        Shader.TileMode.CLAMP
    )
  }
}
