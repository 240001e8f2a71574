/*
 * Renders a straight-line shape from a SegmentAction: the constructor keeps the action's points
 * and vertical lists, initPaint sets a density-scaled stroke width, and draw, drawPreview and
 * hitTest turn stored coordinates into pixels using context.data's width and height at call time.
 * Drawing and hit testing both first require hasValidPoints. A shape lacking two main points, with
 * no vertical lines, or with any vertical list under two points therefore draws nothing and is
 * never hit. When parent is set, draw and hitTest hand off to it entirely. Each method first asks
 * PatchProxy, and returns early with the patch's result when a patch for that method id is
 * installed.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.SegmentAction
import com.edu.classroom.doodle.model.action.StrokeAction
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Draws a segment between its first two points plus every line in the vertical line list.
 * Point coordinates are stored as ten-thousandths of the canvas width and height.
 */
class PolylineShape constructor(
  action: SegmentAction,
  doodleBridge: DoodleContext
) : BaseShape(
  action.weight,
  action.timestamp,
  action.userId,
  BaseShape.parseColor(action.color),
  BaseShape.scaleToCanvas(action.width),
  doodleBridge
) {
  /**
   * Only indices 0 and 1 are read; any further points are ignored.
   */
  private val lines: List<StrokeAction.StrokePoint> = action.points
  /**
   * Each entry adds one line from its first two points; drawing happens only when hasValidPoints
   * has found at least one entry.
   */
  private val verticalLineList: List<StrokeAction.PointList2> = action.vertical

  override fun initPaint() {
    if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30102).isSupported) {
      return
    }
    super.initPaint()
    // Runs after super.initPaint, so this is the width left on the paint.
    paint.strokeWidth = DensityUtils.scaleByLevel(DoodleConfig.get().context, brushSize, widthRatio)
  }

  override fun draw(canvas: Canvas?) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 30103).isSupported) {
      return
    }
    if (!isVisible) {
      return
    }
    if (canvas == null) {
      return
    }

    // A shape with a parent draws nothing of its own here; the parent's draw replaces it.
    if (parent != null) {
      parent!!.draw(canvas)
    } else {
      drawLines(canvas)
    }

  }

  override fun drawPreview(canvas: Canvas?) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 30104).isSupported) {
      return
    }
    // Unlike draw, this ignores isVisible and parent and depends only on the preview flag.
    if (canvas != null && preview) {
      drawLines(canvas)
    }
  }

  override fun hitTest(x1: Float, y1: Float, x2: Float, y2: Float): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(x1, y1, x2, y2), this, changeQuickRedirect, false, 30105)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    // Drafts are never hit, and this check comes before the parent hand-off, so a draft child
    // never consults its parent.
    if (isDraft()) {
      return false
    }
    if (parent != null) {
      return parent!!.hitTest(x1, y1, x2, y2)
    }
    if (!hasValidPoints()) {
      return false
    }
    val canvasWidth = context.data.width
    val canvasHeight = context.data.height
    // Example: x = 2500 on a 1080-wide canvas gives 2500 * 1080 / 10000 = 270 px. Only the main
    // segment is tested, not the vertical lines.
    val realX1 = lines[0].x * canvasWidth.toFloat() / 10000F
    val realY1 = lines[0].y * canvasHeight.toFloat() / 10000F
    val realX2 = lines[1].x * canvasWidth.toFloat() / 10000F
    val realY2 = lines[1].y * canvasHeight.toFloat() / 10000F
    // The touch box comes in the same ten-thousandths and is converted the same way.
    return segmentsIntersect(
      x1 * canvasWidth.toFloat() / 10000F, y1 * canvasHeight.toFloat() / 10000F,
      x2 * canvasWidth.toFloat() / 10000F, y2 * canvasHeight.toFloat() / 10000F,
      realX1, realY1, realX2, realY2
    )
  }

  private fun drawLines(canvas: Canvas) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 30106).isSupported) {
      return
    }
    if (!hasValidPoints()) {
      return
    }
    drawLine(canvas, lines[0], lines[1])
    for (pointList in verticalLineList) {
      if (pointList.points.size >= 2) {
        val start = pointList.points[0]
        val end = pointList.points[1]
        drawLine(canvas, start, end)
      }
    }
  }

  private fun drawLine(canvas: Canvas, start: StrokeAction.StrokePoint, end: StrokeAction.StrokePoint) {
    if (PatchProxy.proxy(arrayOf<Any?>(canvas, start, end), this, changeQuickRedirect, false, 30107).isSupported) {
      return
    }
    val canvasWidth = context.data.width
    val canvasHeight = context.data.height
    // Coordinates are rescaled on every call, so a canvas resize takes effect on the next draw
    // without changing the stored points.
    canvas.drawLine(
        start.x * canvasWidth.toFloat() / 10000F,
        start.y * canvasHeight.toFloat() / 10000F,
        end.x * canvasWidth.toFloat() / 10000F,
        end.y * canvasHeight.toFloat() / 10000F,
        paint)
  }

  private fun hasValidPoints(): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30108)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (lines.size < 2) {
      return false
    }
    // An empty vertical list makes the whole shape invalid, even when the main segment has two
    // points.
    if (verticalLineList.isEmpty()) {
      return false
    }
    for (pointList in verticalLineList) {
      if (pointList.points.size < 2) {
        return false
      }
    }
    return true
  }

  companion object {
    /**
     * PatchProxy reads this for this class; while it is null no patch applies and the method
     * bodies run.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
