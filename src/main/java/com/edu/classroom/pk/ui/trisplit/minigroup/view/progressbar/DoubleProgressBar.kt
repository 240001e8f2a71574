/*
 * Draws a two-sided split bar: a left bar grows from the left end and a right bar grows from the
 * right end, and they meet at a slanted seam placed by the difference between two percentages.
 * setProgress clamps and stores both values. drawProgress, which overrides the base class hook,
 * turns them into a split ratio through computeRatio and insetProgress, builds both outlines as
 * paths and fills them with one shared paint whose shader is swapped between the two draws. The
 * gradients are built only in onSizeChanged, and labels and percentages are drawn on top with a
 * shared white text paint.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.bytedance.common.utility.n
import com.edu.classroom.pk.ui.utils.MathUtils2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.CooperationMode

class DoubleProgressBar: BasePkProgressBar {

  companion object {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Both values are kept in 0..100 by setProgress and are read only at draw time.
   */
  private var leftProgress = 0
  private var rightProgress = 0

  private val progressPaintDelegate = lazy {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
    }
  }
  /**
   * When the patch redirect reports the call as supported, its result is returned; otherwise the
   * lazily built paint is used.
   */
  private val progressPaint: Paint
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35653)
      return (if (result.isSupported) result.result else progressPaintDelegate.value) as Paint
    }
  /**
   * Both gradients span the full view width, so a bar's color depends on its absolute x position,
   * not on where the bar starts. They stay null until onSizeChanged runs, and until then the paths
   * fill with the paint's own color.
   */
  private var leftShader: Shader? = null
  private var rightShader: Shader? = null

  private val textPaintDelegate = lazy {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL
      textSize = n.b(context, 10f)
      textAlign = Paint.Align.CENTER
      color = Color.parseColor("#ffffff")
    }
  }
  private val textPaint: Paint
    get() {
      val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35654)
      return (if (result.isSupported) result.result else textPaintDelegate.value) as Paint
    }

  /**
   * This is the fraction of the track each side always keeps: insetProgress maps the split ratio
   * from 0..1 into 0.18..0.82.
   */
  private val insetRatio = 0.18f

  constructor(context: Context?) : this(context, null)
  constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
  /**
   * Clears the will-not-draw flag so the view's own drawing is not skipped.
   */
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    setWillNotDraw(false)
  }

  /**
   * Values outside 0..100 are clamped, so 130 becomes 100; the mode is passed to the base class
   * for the title.
   */
  fun setProgress(leftProgress: Int, rightProgress: Int, mode: CooperationMode) {
    if (PatchProxy.proxy(arrayOf<Any?>(leftProgress, rightProgress, mode), this, patchRedirect, false, 35652).isSupported) {
      return
    }
    this.leftProgress = MathUtils2.clamp(leftProgress, 0, 100)
    this.rightProgress = MathUtils2.clamp(rightProgress, 0, 100)
    setTitleFromMode(mode)
  }

  override fun drawProgress(canvas: Canvas?) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 35655).isSupported) {
      return
    }
    val centralLineSpace = n.b(context, 5f)
    val tiltSpace = n.b(context, 10f)
    // The bar thickness is 18% of the background height. It is also the diameter of each end cap,
    // because both arc rects are height by height.
    val height = backgroundSize.height * 0.18f
    val verticalTop = progressbarVerticalMargin
    val horizontalStart = progressbarHorizontalMargin
    val trackWidth = backgroundSize.width - 2 * horizontalStart
    // Example: left 70 and right 30 give computeRatio 0.7, then insetProgress 0.18 + 0.7 * 0.64 =
    // 0.628 of the track for the left side.
    val progressRatio = insetProgress(computeRatio(leftProgress, rightProgress))
    // Each side gives up half of centralLineSpace. The left top corner ends at trackWidth * ratio
    // - space/2 and the right top corner starts at trackWidth * ratio + space/2, which leaves a
    // constant gap of centralLineSpace along the seam.
    val reductionWidth = trackWidth * progressRatio - (centralLineSpace / 2f)
    val rightReductionWidth = trackWidth * (1 - progressRatio) - (centralLineSpace / 2f)

    // draw path
    val leftPath = Path().apply {
      // A half circle from the bottom (90 degrees) sweeping 180 to the top forms the left cap.
      // forceMoveTo starts a fresh contour there, and close() joins the bottom edge back to it.
      arcTo(RectF(horizontalStart, verticalTop, horizontalStart + height, verticalTop + height), 90f, 180f, true)
      lineTo(horizontalStart + reductionWidth, verticalTop)
      // The edge slants down and right by tiltSpace; the right path uses the same offset, so the
      // two seam edges stay parallel.
      lineTo(horizontalStart + reductionWidth + tiltSpace, verticalTop + height)
      close()
    }

    val rightPath = Path().apply {
      // The right cap is mirrored from the left one, sweeping from the top (-90 degrees) to the
      // bottom.
      arcTo(RectF(backgroundSize.width - horizontalStart - height, verticalTop, backgroundSize.width - horizontalStart.toFloat(), verticalTop + height), -90f, 180f, true)
      lineTo(backgroundSize.width - horizontalStart - rightReductionWidth + tiltSpace, verticalTop + height)
      lineTo(backgroundSize.width - horizontalStart - rightReductionWidth, verticalTop)
      close()
    }

    // draw progress
    progressPaint.shader = leftShader
    // progressPaint is shared by both paths, so the shader assigned just before each drawPath
    // decides that bar's gradient.
    canvas?.drawPath(leftPath, progressPaint)
    progressPaint.shader = rightShader
    canvas?.drawPath(rightPath, progressPaint)

    var textBounds = measureText("对方")
    // With center alignment, x = start + (textWidth + height) / 2 puts the label's left edge at
    // start + height/2, the cap's center. The baseline at top + (textHeight + height) / 2 centers
    // the text vertically, then raises it by 1 pixel.
    canvas?.drawText("对方", horizontalStart + ((textBounds.width() + height) / 2), verticalTop + ((textBounds.height() + height) / 2 - 1), textPaint)

    textBounds = measureText("我方")
    // This mirrors the left label: its right edge sits at the center of the right cap.
    canvas?.drawText("我方", backgroundSize.width - horizontalStart - ((textBounds.width() + height) / 2), verticalTop + ((textBounds.height() + height) / 2 - 1), textPaint)

    var textContent = "$leftProgress%"
    textBounds = measureText(textContent)
    // The text is centered so its right edge lands on the left bar's top corner at start +
    // reductionWidth.
    canvas?.drawText(textContent, horizontalStart + reductionWidth - ((textBounds.width() / 2)), verticalTop + (textBounds.height() + height) / 2, textPaint)

    textContent = "$rightProgress%"
    textBounds = measureText(textContent)
    // The text is centered so its left edge lands where the right bar's bottom edge starts, after
    // the tilt offset.
    canvas?.drawText(textContent, backgroundSize.width - horizontalStart - rightReductionWidth + tiltSpace + (textBounds.width() / 2), verticalTop + ((textBounds.height() + height) / 2), textPaint)
  }

  /**
   * A linear map: 0 gives 0.18, 0.5 gives 0.5 and 1 gives 0.82. Inputs outside 0..1 are not
   * clamped here.
   */
  private fun insetProgress(fraction: Float): Float {
    return insetRatio + fraction * (1 - 2 * insetRatio)
  }

  /**
   * Returns the tight pixel bounds of the text under textPaint; its width and height are used to
   * place labels.
   */
  private fun measureText(text: String): Rect {
    val result = PatchProxy.proxy(arrayOf<Any?>(text), this, patchRedirect, false, 35656)
    if (result.isSupported) {
      return result.result as Rect
    }
    return Rect().apply { textPaint.getTextBounds(text, 0, text.length, this) }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    if (PatchProxy.proxy(arrayOf<Any?>(w, h, oldw, oldh), this, patchRedirect, false, 35657).isSupported) {
      return
    }
    super.onSizeChanged(w, h, oldw, oldh)
    // The gradients depend on the view width, so they are rebuilt on every size change.
    updateGradient()
  }

  private fun updateGradient() {
    if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 35658).isSupported) {
      return
    }
    leftShader = LinearGradient(0f, 0f, width.toFloat(), 0f, Color.parseColor("#4ABAFF"), Color.parseColor("#218AFF"), Shader.TileMode.CLAMP)
    rightShader = LinearGradient(0f, 0f, width.toFloat(), 0f, Color.parseColor("#FF2330"), Color.parseColor("#FF7858"), Shader.TileMode.CLAMP)
  }

  /**
   * Maps the difference into 0..1: 100/0 gives 1, equal values give 0.5 and 0/100 gives 0. Only
   * the difference matters, so 60/40 and 30/10 both give 0.6.
   */
  private fun computeRatio(left: Int, right: Int): Float {
    return (1 + (left - right) / 100.0f) * 0.5f
  }
}
