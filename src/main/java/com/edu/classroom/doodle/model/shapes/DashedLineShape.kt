/*
 * Draws a straight dashed line between the first two stored points of a DashLineAction and tests
 * whether a touch segment crosses it. The constructor turns the action's segment lengths into a
 * DashPathEffect on the paint, and initPaint sets the stroke width from the brush size and width
 * ratio. Points are kept in ten-thousandths of the canvas and are scaled to pixels from
 * context.data width and height each time they are drawn or tested. When a parent is set, drawing
 * and hit-testing go to the parent instead of to this shape's own points.
 */
package com.edu.classroom.doodle.model.shapes

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.DashLineAction
import com.edu.classroom.doodle.model.action.StrokeAction

internal class DashedLineShape(action: DashLineAction, doodleBridge: DoodleContext) :
    BaseShape(
        action.weight,
        action.timestamp,
        action.userId,
        BaseShape.parseColor(action.color),
        BaseShape.scaleToCanvas(action.width),
        doodleBridge
    ) {

    private val dashIntervals = action.segments
    private val points = action.points

    private val defaultContext: Context
        get() = DoodleConfig.get().context

    /**
     * Each segment value is divided by 10000 before scaleToCanvas, treated as dp, converted to
     * pixels and then cut to a fifth; for example 50000 is passed to scaleToCanvas as 5.0.
     */
    private val dashScaler: (Int) -> Float = { intervalValue ->
        val scaledInterval = scaleToCanvas(intervalValue / 10000.0f)
        DensityUtils.dpToPx(defaultContext, scaledInterval) * 0.2f
    }

    init {
        // A dash pattern needs at least an on and an off length; with fewer, the effect is
        // cleared, and hasEnoughPoints then keeps the line from being drawn or hit.
        if (dashIntervals.size >= 2) {
            val intervals = dashIntervals.map(dashScaler).toFloatArray()
            paint.pathEffect = DashPathEffect(intervals, 0f)
        } else {
            paint.pathEffect = null
        }
    }

    override fun initPaint() {
        super.initPaint()
        paint.strokeWidth =
            DensityUtils.scaleByLevel(
                defaultContext,
                brushSize,
                widthRatio
            )
    }

    override fun draw(canvas: Canvas?) {
        if (!isVisible) return
        // Hidden shapes and a null canvas draw nothing, and a parent draws in this shape's place.
        val targetCanvas = canvas ?: return
        (parent?.draw(targetCanvas) ?: drawSegments(targetCanvas))
    }

    override fun drawPreview(canvas: Canvas?) {
        canvas?.takeIf { preview }?.let(::drawSegments)
    }

    override fun hitTest(startX: Float, startY: Float, endX: Float, endY: Float): Boolean {
        if (isDraft) return false
        return parent?.hitTest(startX, startY, endX, endY)
            ?: hasEnoughPoints().takeIf { it }?.let {
                val canvasWidth = context.data.width
                val canvasHeight = context.data.height
                // Point coordinates are stored in units of 1/10000 of the canvas size.
                val startPoint = points[0]
                val startXCoord = startPoint.x * canvasWidth / 10000.0f
                val startYCoord = startPoint.y * canvasHeight / 10000.0f
                val endPoint = points[1]
                val endXCoord = endPoint.x * canvasWidth / 10000.0f
                val endYCoord = endPoint.y * canvasHeight / 10000.0f
                // The touch box comes in the same ten-thousandths and is converted the same way.
                segmentsIntersect(
                    startX * canvasWidth / 10000.0f,
                    startY * canvasHeight / 10000.0f,
                    endX * canvasWidth / 10000.0f,
                    endY * canvasHeight / 10000.0f,
                    startXCoord,
                    startYCoord,
                    endXCoord,
                    endYCoord
                )
            }
            ?: false
    }

    /**
     * Only the first two points are used; any further points are ignored.
     */
    private fun drawSegments(canvas: Canvas) {
        if (!hasEnoughPoints()) return
        val start = points[0]
        val end = points[1]
        drawLine(canvas, start, end)
    }

    private fun drawLine(canvas: Canvas, start: StrokeAction.StrokePoint, end: StrokeAction.StrokePoint) {
        val canvasWidth = context.data.width
        val canvasHeight = context.data.height
        // On a 1920 by 1080 canvas, a stored point (5000, 2500) maps to pixel (960, 270).
        val startXPixel = start.x * canvasWidth / 10000.0f
        val startYPixel = start.y * canvasHeight / 10000.0f
        val endXPixel = end.x * canvasWidth / 10000.0f
        val endYPixel = end.y * canvasHeight / 10000.0f
        canvas.drawLine(startXPixel, startYPixel, endXPixel, endYPixel, paint)
    }

    /**
     * Dash data is required as well as two points, so a line without a dash pattern is neither
     * drawn nor hit.
     */
    private fun hasEnoughPoints(): Boolean = points.size >= 2 && dashIntervals.size >= 2

}
