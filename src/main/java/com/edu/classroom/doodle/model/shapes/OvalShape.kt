/*
 * Draws an ellipse described by four corner points of an EllipseAction and tests a touch box
 * against the polygon through those points. Points are kept in ten-thousandths of the canvas and
 * converted with the current context.data size. If the side from point 0 to point 3 is exactly
 * horizontal, the oval fills the box between points 0 and 2; otherwise the canvas is rotated by
 * that side's angle about the centre. When a parent is set, drawing and hit-testing go to the
 * parent.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.convert.RectPool
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.EllipseAction
import com.edu.classroom.doodle.model.action.StrokeAction
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

internal class OvalShape(action: EllipseAction, doodleBridge: DoodleContext) :
    BaseShape(
        action.weight,
        action.timestamp,
        action.userId,
        BaseShape.parseColor(action.color),
        BaseShape.scaleToCanvas(action.width),
        doodleBridge
    ) {

    /**
     * Drawing reads points 0 to 3 as corners, with 0 to 3 and 0 to 1 as adjacent sides and 0 and 2
     * as opposite corners; hit-testing walks all points as a closed polygon.
     */
    private val points = mutableListOf<StrokeAction.StrokePoint>()
    private val bounds = RectF(0f, 0f, 0f, 0f)

    init {
        points.addAll(action.pointList)
        paint.apply {
            isDither = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            this.color = this@OvalShape.color
            strokeWidth =
                DensityUtils.scaleByLevel(DoodleConfig.get().context, brushSize, widthRatio)
        }
    }

    override fun draw(canvas: Canvas?) {
        canvas?.takeIf { isVisible }?.let { targetCanvas ->
            parent?.draw(targetCanvas) ?: drawEllipse(targetCanvas)
        }
    }

    override fun drawPreview(canvas: Canvas?) {
        canvas?.takeIf { preview }?.let(::drawEllipse)
    }

    override fun hitTest(startX: Float, startY: Float, endX: Float, endY: Float): Boolean {
        if (isDraft) return false
        parent?.let { return it.hitTest(startX, startY, endX, endY) }

        // Coordinates are stored in units of 1/10000 of the canvas size.
        val actualStartX = startX * getCanvasWidth() / 10000.0f
        val actualStartY = startY * getCanvasHeight() / 10000.0f
        val actualEndX = endX * getCanvasWidth() / 10000.0f
        val actualEndY = endY * getCanvasHeight() / 10000.0f

        val left = minOf(actualStartX, actualEndX)
        val right = maxOf(actualStartX, actualEndX)
        val top = minOf(actualStartY, actualEndY)
        val bottom = maxOf(actualStartY, actualEndY)

        // A box narrower or shorter than 4 px grows by 2 px on each side, so a tap from x 100 to
        // 101 tests 98 to 103.
        val minSize = 4.0f
        val tolerance = 2.0f
        val adjustedLeft = if (right - left < minSize) left - tolerance else left
        val adjustedRight = if (right - left < minSize) right + tolerance else right
        val adjustedTop = if (bottom - top < minSize) top - tolerance else top
        val adjustedBottom = if (bottom - top < minSize) bottom + tolerance else bottom

        // The pooled rect is returned to RectPool on both the hit path and the fall-through path.
        val rect = RectPool.obtainRect(adjustedLeft, adjustedTop, adjustedRight, adjustedBottom)

        for ((pointIndex, _) in points.withIndex()) {
            // The last point wraps to the first, so four points give the sides 0-1, 1-2, 2-3 and
            // 3-0.
            val nextPointIndex = if (pointIndex + 1 == points.size) 0 else pointIndex + 1
            val currentPoint = points[pointIndex]
            val currentActualX = currentPoint.x * getCanvasWidth() / 10000.0f
            val currentActualY = currentPoint.y * getCanvasHeight() / 10000.0f
            val nextPoint = points[nextPointIndex]
            val nextActualX = nextPoint.x * getCanvasWidth() / 10000.0f
            val nextActualY = nextPoint.y * getCanvasHeight() / 10000.0f

            if (segmentIntersectsRect(
                    rect,
                    currentActualX,
                    currentActualY,
                    nextActualX,
                    nextActualY
                )
            ) {
                RectPool.recycleRect(rect)
                return true
            }
        }
        RectPool.recycleRect(rect)
        // When no side is hit, the base test gets the pixel corners, not the ten-thousandths.
        return super.hitTest(actualStartX, actualStartY, actualEndX, actualEndY)
    }

    private fun drawEllipse(canvas: Canvas) {
        // Fewer than four points draw nothing.
        if (points.size < 4) return
        // The deltas are scaled by the canvas size but not yet divided by 10000; atan2 only needs
        // their ratio, so the angle is unaffected.
        val deltaX = (points[3].x - points[0].x) * getCanvasWidth()
        val deltaY = (points[3].y - points[0].y) * getCanvasHeight()
        val angle = atan2(deltaY, deltaX)
        // Only an exact zero takes the unrotated branch; any slight slope is drawn rotated.
        if (angle == 0f) {
            bounds.set(
                points[0].x * getCanvasWidth() / 10000.0f,
                points[0].y * getCanvasHeight() / 10000.0f,
                points[2].x * getCanvasWidth() / 10000.0f,
                points[2].y * getCanvasHeight() / 10000.0f
            )
            canvas.drawOval(bounds, paint)
        } else {
            // Width is the length of side 0-3 and height that of side 0-1, both still 10000 times
            // too large until the bounds divide them; on a 1000 by 1000 canvas a side of 2000
            // units in both x and y becomes about 283 px.
            val width = sqrt(
                deltaX.pow(2) + deltaY.pow(2)
            )
            val height = sqrt(
                ((points[1].x - points[0].x) * getCanvasWidth()).pow(2) +
                        ((points[1].y - points[0].y) * getCanvasHeight()).pow(2)
            )
            // The centre is the midpoint of the diagonal from point 0 to point 2.
            val centerX = (points[0].x + points[2].x) * getCanvasWidth() / 2f
            val centerY = (points[0].y + points[2].y) * getCanvasHeight() / 2f
            val halfWidth = width / 2f
            val halfHeight = height / 2f
            bounds.set(
                (centerX - halfWidth) / 10000.0f,
                (centerY - halfHeight) / 10000.0f,
                (centerX + halfWidth) / 10000.0f,
                (centerY + halfHeight) / 10000.0f
            )
            // Saving and restoring keeps the rotation from affecting later drawing on the same
            // canvas.
            canvas.save()
            canvas.rotate(
                Math.toDegrees(angle.toDouble()).toFloat(),
                bounds.centerX(),
                bounds.centerY()
            )
            canvas.drawOval(bounds, paint)
            canvas.restore()
        }
    }

    private fun getCanvasWidth(): Float = context.data.width.toFloat()
    private fun getCanvasHeight(): Float = context.data.height.toFloat()
}
