/*
 * Turns an ArrowAction into a drawable shape: the constructor passes weight, time, user, parsed
 * color and a canvas-scaled width to BaseShape. draw hands off to a grouping parent when there is
 * one and otherwise to drawArrow; drawPreview draws only while preview is set. drawArrow maps
 * 0..10000 points to pixels and joins consecutive points with straight lines.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.ArrowAction
import com.edu.classroom.doodle.model.action.StrokeAction

/**
 * Draws an arrow: the shaft between its first two points and each head as lines through its
 * points. Coordinates are ten-thousandths of the canvas size.
 */
class ArrowShape(action: ArrowAction, doodleBridge: DoodleContext) : BaseShape(
    action.weight,
    action.timestamp,
    action.userId,
    BaseShape.parseColor(action.color),
    BaseShape.scaleToCanvas(action.width),
    doodleBridge
) {
    private val shaft: List<StrokeAction.StrokePoint> = action.points
    private val heads: List<StrokeAction.PointList2> = action.arrows

    override fun initPaint() {
        super.initPaint()
        // Rescales the stroke width from brushSize by level and widthRatio, set after the base
        // paint setup.
        paint.strokeWidth = DensityUtils.scaleByLevel(DoodleConfig.get().context, brushSize, widthRatio)
    }

    override fun draw(canvas: Canvas?) {
        if (!isVisible || canvas == null) {
            return
        }
        parent?.draw(canvas) ?: drawArrow(canvas)
    }

    override fun drawPreview(canvas: Canvas?) {
        if (preview && canvas != null) {
            drawArrow(canvas)
        }
    }

    private fun drawArrow(canvas: Canvas) {
        // With fewer than two shaft points nothing is drawn, not even the heads.
        if (shaft.size < 2) {
            return
        }
        drawLines(canvas, shaft)
        heads.forEach { drawLines(canvas, it.points) }
    }

    private fun drawLines(canvas: Canvas, points: List<StrokeAction.StrokePoint>) {
        // On a 2000 px wide canvas w is 0.2, so x = 5000 lands at 1000 px.
        val w = context.data.width / 10000f
        val h = context.data.height / 10000f
        // Each point joins the one before it, so n points give n - 1 lines and one point gives
        // none.
        for (i in 1 until points.size) {
            canvas.drawLine(points[i - 1].x * w, points[i - 1].y * h, points[i].x * w, points[i].y * h, paint)
        }
    }
}
