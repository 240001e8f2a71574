/*
 * Draws recording progress as a ring, using the state kept by RecordProgressView. When drawState
 * is 2, it lays the recorded segments end to end from twelve o'clock, each sweeping its share of
 * the total, and marks each segment start with a 4° tick. Otherwise it sweeps from twelve o'clock
 * in proportion to currentDuration over maxDuration and ticks the speed-change points. Every arc
 * uses arcRect, which takes the measured size on first use and is later resized only by
 * setCircleRadius.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.bytedance.common.utility.n
import com.edu.android.daliketang.videohomework.ui.control.view.RecordProgressView
import com.ss.android.ugc.aweme.shortvideo.ui.TimeSpeedModelExtension
import com.ss.android.vesdk.VERecordData
import kotlin.math.min

/**
 * **Description**: 录制的圆形进度条
 * **/

class CircleProgressSegmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecordProgressView(context, attrs, defStyleAttr) {

  companion object

  /**
   * 画圆的区域
   */
  private val arcRect by lazy {
    // Read lazily, so the first access must come after measuring; before that both sizes are 0.
    RectF(
      0f,
      0f,
      measuredWidth.toFloat(),
      measuredHeight.toFloat()
    )
  }

  /**
   * Cached from arcRect's first bounds, so setCircleRadius keeps the ring on that original centre
   * however often it is called.
   */
  private val rectCenterX by lazy {
    arcRect.centerX()
  }

  private val rectCenterY by lazy {
    arcRect.centerY()
  }

  /**
   * 线宽
   */
  private val strokeWidth = n.b(context, 6f)

  /**
   * 线宽一半
   */
  private val halfStrokeWidth = strokeWidth / 2

  /**
   * All paints get the same stroke width and stroke style, so arcs and ticks share one ring.
   */
  init {
    progressPaint?.also {
      it.strokeWidth = strokeWidth
      it.strokeCap = Paint.Cap.BUTT
      it.style = Paint.Style.STROKE
    }
    dividerPaint?.also {
      it.strokeWidth = strokeWidth
      it.style = Paint.Style.STROKE
    }
    linePaint?.also {
      it.strokeWidth = strokeWidth
      it.style = Paint.Style.STROKE
    }
    segmentPaint?.also {
      it.strokeWidth = strokeWidth
      it.style = Paint.Style.STROKE
    }
    highlightPaint?.also {
      it.strokeWidth = strokeWidth
      it.style = Paint.Style.STROKE
    }
    flashPaint?.also {
      it.strokeWidth = strokeWidth
      it.style = Paint.Style.STROKE
    }
  }

  /**
   * 设置半径
   */
  fun setCircleRadius(radius: Float) {
    // Insets by half the stroke so the stroke's outer edge lies on the radius: with centre 100,
    // radius 80 and stroke 6, left is 23 and right is 177.
    arcRect.apply {
      left = rectCenterX - radius + halfStrokeWidth
      top = rectCenterY - radius + halfStrokeWidth
      right = rectCenterX + radius - halfStrokeWidth
      bottom = rectCenterY + radius - halfStrokeWidth
    }
    invalidate()
  }

  override fun onDraw(canvas: Canvas?) {
    if (drawState == 2) {
      drawSegments(canvas)
    } else {
      drawProgressSweep(canvas, durationToX(currentDuration))
      drawDividers(canvas)
    }
  }

  private fun durationToX(value: Long): Float {
    // Converts a duration to degrees: 15000 of a maxDuration of 60000 gives 90.
    return (value / maxDuration.toFloat()) * 360
  }

  override fun drawSegments(canvas: Canvas?) {
    drawAnchor(canvas)
    drawAnchors(canvas)
  }

  /**
   * 画已录制的各段
   */
  private fun drawAnchor(canvas: Canvas?) {
    linePaint.strokeCap = Paint.Cap.BUTT
    val scale = computeScale(recordSegments)

    var startAngle = -90f
    // Segments are laid end to end from -90°, so together they fill 360°. The current segment is
    // drawn only as progress or flash, never with segmentPaint.
    for ((index, segment) in recordSegments.withIndex()) {
      val sweep = segment.c * scale
      if (index == currentSegmentIndex) {
        if (extraSpeedModels != null && currentSegmentProgress >= 0) {
          // Progress and speed times are turned into degrees with scale times 1000, while segment
          // lengths use scale itself.
          drawProgressSegment(canvas, startAngle, sweep, scale * 1000)
        }
        if (showHighlight) {
          // Maps an alpha of 0 to 1 onto 0 to 255, e.g. 0.5 becomes 127.
          flashPaint.alpha = (flashAlpha * 255).toInt()
          canvas?.drawArc(arcRect, startAngle, sweep, false, flashPaint)
        }
      } else {
        canvas?.drawArc(arcRect, startAngle, sweep, false, segmentPaint)
      }
      startAngle += sweep
    }
  }

  private fun drawAnchors(canvas: Canvas?) {
    val scale = computeScale(recordSegments)

    var startAngle = -90f
    for ((index, segment) in recordSegments.withIndex()) {
      val duration = segment.c
      val sweep = duration * scale
      // Each segment start gets a 4° tick centred on it (start minus 2°), and the current
      // segment's tick pulses with pulseAlpha.
      if (index == currentSegmentIndex) {
        highlightPaint.alpha = (pulseAlpha * 255).toInt()
        canvas?.drawArc(
          arcRect, startAngle - 2, 4f, false,
          highlightPaint
        )
      } else {
        canvas?.drawArc(
          arcRect, startAngle - 2, 4f, false,
          dividerPaint
        )
      }
      startAngle += sweep
    }
  }

  /**
   * 画当前段正在发生的进度
   */
  private fun drawProgressSegment(
    canvas: Canvas?,
    startAngle: Float,
    sweep: Float,
    scale: Float
  ) {
    progressPaint.strokeCap = Paint.Cap.BUTT
    // Clamped to the segment's sweep so progress never runs into the next segment.
    val progressSweep = min(currentSegmentProgress * scale, sweep)
    canvas?.drawArc(
      arcRect, startAngle, progressSweep, false,
      progressPaint
    )
    extraSpeedModels?.also {
      var angle = startAngle
      for (model in it) {
        val time = TimeSpeedModelExtension.calculateRealTime(
          model.duration,
          model.speed
        )
        angle += time * scale
        // Speed-change points past the segment's end are skipped.
        if (angle < startAngle + sweep) {
          canvas?.drawArc(
            arcRect, angle - 2, 4f, false,
            dividerPaint
          )
        }
      }
    }
  }

  /**
   * 获取和时间对应的角度
   */
  private fun computeScale(
    list: MutableList<VERecordData.VERecordSegmentData>
  ): Float {
    var total = 0L
    for (item in list) {
      total += item.c
    }
    // Gives degrees per unit of segment length: segments of 2000 and 6000 give 360/8000 = 0.045,
    // so they sweep 90° and 270°. An empty list gives Infinity, but then no arcs are drawn.
    return 360f / total
  }

  /**
   * 画进度
   */
  private fun drawProgressSweep(canvas: Canvas?, sweep: Float) {
    canvas?.drawArc(
      arcRect, -90f, sweep, false,
      progressPaint
    )
  }

  /**
   * 画加速减速的分割点
   */
  override fun drawDividers(canvas: Canvas?) {
    var totalTime = 0L
    speedModels?.also {
      for (model in it) {
        totalTime += TimeSpeedModelExtension.calculateRealTime(
          model.duration,
          model.speed
        )
        // Turns cumulative real time into degrees, shifted by -90° when drawn: half of maxDuration
        // puts the tick at 90°, six o'clock.
        val angle = durationToX(totalTime)
        // Below 360° the 4° tick starts at the point. From 360° on it starts 2° earlier, so it is
        // centred on the point.
        if (angle < 360f) {
          canvas?.drawArc(
            arcRect, angle - 90f, 4f, false,
            dividerPaint
          )
        } else {
          canvas?.drawArc(
            arcRect, angle - 90f - 2, 4f, false,
            dividerPaint
          )
        }
      }
    }
  }
}
