package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.edu.classroom.doodle.contract.DoodleContext

/**
 * A point of a pen's fading trail, in 1/10000 of the board; alpha and width are set as the trail
 * ages, rawWidth is the width it arrived with.
 */
class GradientLinePoint(
    var x: Float,
    var y: Float,
    var timestamp: Long,
    var pressure: Float,
    var width: Float,
    var alpha: Float,
    var orientation: Float,
    var rawWidth: Float
)

/**
 * Draws a pen's trail as segments that fade and thin towards its oldest point, and the pen head as
 * a dot.
 */
class GradientLineShape(private val doodleBridge: DoodleContext) {
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    fun drawLine(canvas: Canvas, path: Path, points: List<GradientLinePoint>, color: Int) {
        for (i in 1 until points.size) {
            val from = points[i - 1]
            val to = points[i]
            path.reset()
            path.moveTo(toX(from.x), toY(from.y))
            path.lineTo(toX(to.x), toY(to.y))
            paint.color = color
            paint.alpha = (to.alpha * 255).toInt()
            paint.strokeWidth = to.width
            canvas.drawPath(path, paint)
        }
    }

    fun drawPoint(canvas: Canvas, path: Path, point: GradientLinePoint, color: Int, closed: Boolean) {
        paint.color = color
        paint.alpha = if (closed) (point.alpha * 255).toInt() else 255
        paint.style = Paint.Style.FILL
        path.reset()
        path.addCircle(toX(point.x), toY(point.y), point.width / 2, Path.Direction.CW)
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.STROKE
    }

    private fun toX(x: Float) = x * doodleBridge.data.width / 10000f

    private fun toY(y: Float) = y * doodleBridge.data.height / 10000f
}
