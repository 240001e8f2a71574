/*
 * Builds a filled path from pen strokes and paints it in PorterDuff CLEAR mode, so drawing it
 * turns pixels transparent instead of adding color. addStroke hands each stroke the eraser paint,
 * has it add its geometry to path and eraserPath through drawSimple on the view's draw canvas, and
 * keeps the stroke. onSizeChanged resets both paths and replays the kept strokes to rebuild them.
 * The stroke list is touched while holding the shape's lock.
 */
package com.edu.classroom.doodle.model.shapes

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.edu.classroom.doodle.contract.DoodleContext
import java.util.Collections
import java.util.LinkedList

internal class EraserShape(
    weight: Int,
    timestamp: Long,
    positionX: Float,
    positionY: Float,
    color: Int,
    width: Float,
    owner: String,
    doodleBridge: DoodleContext
) : BaseShape(weight, timestamp, positionX, positionY, owner, color, width, doodleBridge) {

    private val path = Path()
    private val eraserPath = Path()
    /**
     * Strokes are kept only so the paths can be rebuilt after a resize.
     */
    private val strokes: MutableList<DoodlePenShape> =
        Collections.synchronizedList(LinkedList())

    init {
        paint.apply {
            isDither = true
            style = Paint.Style.FILL
            this.color = color
            isFilterBitmap = true
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    fun addStroke(builder: DoodlePenShape?, preview: Boolean) {
        synchronized(this) {
            // A null stroke or one with no points is dropped without being stored or drawn.
            builder?.takeIf { it.getPoints()?.isNotEmpty() == true }?.let { pathBuilder ->
                pathBuilder.setPaint(paint)
                strokes.add(pathBuilder)
                // drawSimple's flag is true only for a visible shape in preview; otherwise the
                // stroke still adds to the paths.
                val shouldDraw = preview && isVisible
                pathBuilder.drawSimple(
                    context.canvasView.drawCanvas,
                    path,
                    shouldDraw,
                    eraserPath
                )
            }
        }
    }

    override fun draw(canvas: Canvas?) {
        if (!isVisible) return
        parent?.draw(canvas) ?: run {
            canvas?.drawPath(eraserPath, paint)
        }
    }

    override fun drawPreview(canvas: Canvas?) {
        canvas?.takeIf { preview }?.drawPath(eraserPath, paint)
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Both paths are cleared first, so replaying every stored stroke rebuilds them from
        // scratch instead of appending a second copy.
        path.reset()
        eraserPath.reset()
        synchronized(this) {
            strokes.forEach { stroke ->
                stroke.drawSimple(context.canvasView.drawCanvas, path, false, eraserPath)
            }
        }
    }
}
