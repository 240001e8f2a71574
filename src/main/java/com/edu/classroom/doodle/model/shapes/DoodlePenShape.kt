/*
 * Builds and renders one freehand stroke from StrokePoints whose coordinates are kept on a 0–10000
 * scale and mapped to the bridge surface's pixel size at every use. drawSimple turns the points
 * straight into a smoothed quadratic path. drawWithOutline first runs sampleCurve over each
 * consecutive triple of points (with previousPoint joining the earlier chunk) to get TrailPoints
 * with interpolated widths, then draws them as tapered quads, as outline strips stitched through a
 * ShapeState, or as a plain polyline. Every drawing method also writes its geometry into savePath
 * and, for the owner's own strokes, reports positions to the overlay listener unless rewriting.
 * hitTest reuses the same sampling through sampleAll, caching the result in sampledPoints and
 * relying on the bounds that sampleCurve grows.
 */
package com.edu.classroom.doodle.model.shapes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.edu.classroom.doodle.contract.DoodleContext
import com.edu.classroom.doodle.convert.DensityUtils
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.convert.RectPool
import com.edu.classroom.doodle.model.DoodleConfig
import com.edu.classroom.doodle.model.action.StrokeAction.StrokePoint
import com.edu.classroom.doodle.view.IdentityType
import com.edu.classroom.doodle.view.UserStateListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.math.floor
import kotlin.math.sign
import kotlin.math.sqrt

/**
 * 画笔形状
 */
class DoodlePenShape(
    ownerId: String?,
    ownerName: String?,
    points: List<StrokePoint>?,
    previousPoint: StrokePoint?,
    doodleBridge: DoodleContext,
    identity: String?,
    penScale: Float
) {

    /**
     * 画笔点列表
     */
    private val points = ArrayList<StrokePoint>()

    /**
     * 点列表同步锁
     */
    private val lock = ByteArray(0)

    /**
     * 边界矩形
     */
    private val bounds = RectF()

    /**
     * 画笔所有者ID
     */
    private var ownerId = ""

    /**
     * 画笔所有者名称
     */
    private var ownerName = ""

    /**
     * 上下文对象
     */
    private val context: Context? = DoodleConfig.get().context

    /**
     * 用户身份
     */
    private val identity: String

    /**
     * 采样点列表
     */
    private val sampledPoints = ArrayList<TrailPoint>()

    /**
     * 采样间距
     */
    private var sampleSpacing = 10

    /**
     * 笔迹上一个点连接用的补充点
     */
    private val previousPoint: StrokePoint?

    /**
     * 桥接对象
     */
    private val bridge: DoodleContext

    /**
     * 状态监听器
     */
    private val reporter: UserStateListener?

    /**
     * 笔触大小等级
     */
    private var sizeLevel = 0

    /**
     * 笔触缩放系数
     */
    private val penScale: Float

    /**
     * 渲染模式
     */
    private var mode = 0

    /**
     * 笔触宽度
     */
    private var strokeWidth: Float


    /**
     * Stays null until setPaint is called; drawSimple and the owner reports dereference it with
     * !!, so a non-null paint must be set before drawing.
     */
    private var paint: Paint? = null

    /**
     * The points argument is copied under lock, so later edits to the caller's list do not reach
     * this shape; a null list throws here.
     */
    init {
        synchronized(lock) {
            this.points.addAll(points!!)
        }
        // A null owner id or name keeps the empty-string default.
        ownerId?.let {
            this.ownerId = it
        }
        ownerName?.let {
            this.ownerName = it
        }
        this.previousPoint = previousPoint

        bridge = doodleBridge
        // The listener comes from the bridge's overlay view; when it is null, no user-state
        // reports are sent.
        reporter = bridge.overlayView

        this.identity = identity ?: ""
        this.penScale = penScale

        // Width starts from size level 0 and is only recomputed by setSizeLevel.
        strokeWidth = DensityUtils.scaleByLevel(DoodleConfig.get().context, sizeLevel, this.penScale)
    }

    fun setPaint(paint: Paint?) {
        this.paint = paint
    }

    fun setSizeLevel(level: Int) {
        // When a ChangeQuickRedirect is installed and PatchProxy reports isSupported, the call is
        // handled there and this body is skipped; the same guard opens most methods below.
        if (PatchProxy.proxy(arrayOf(level), this, changeQuickRedirect, false, 30066).isSupported) {
            return
        }
        this.sizeLevel = level
        // Only strokeWidth changes here; it reaches the paint at the next draw, which copies it
        // into paint.strokeWidth.
        this.strokeWidth = DensityUtils.scaleByLevel(DoodleConfig.get().context, sizeLevel, this.penScale)
    }

    /**
     * Hands out the live internal list, so reading it here does not go through lock.
     */
    fun getPoints(): List<StrokePoint>? {
        return this.points
    }

    /**
     * 简单绘制点列表
     * @param canvas 画布对象
     * @param path 路径对象
     * @param draw 是否绘制
     * @param savePath 保存路径
     */
    fun drawSimple(canvas: Canvas?, path: Path, draw: Boolean, savePath: Path) {
        if (PatchProxy.proxy(arrayOf(canvas, path, (if (draw) 1 else 0).toByte(), savePath),
                this, changeQuickRedirect, false, 30067).isSupported) {
            return
        }
        // Fewer than two points draw nothing and leave savePath untouched.
        if (points.size < 2) {
            return
        }
        val firstPoint = points[0]
        paint!!.strokeWidth = strokeWidth
        paint!!.style = Paint.Style.STROKE


        val surfaceWidth = bridge.data.width
        val surfaceHeight = bridge.data.height
        // Stored coordinates are mapped by value * size / 10000, e.g. x = 2500 on an 800 px wide
        // surface gives 200 px.
        val x1 = firstPoint.x * surfaceWidth / 10000.0f
        val y1 = firstPoint.y * surfaceHeight / 10000.0f

        // Two points give a straight line, or a single drawPoint when both map to the same pixel
        // position.
        if (points.size == 2) {
            // 画线
            val secondPoint = points[1]
            val x2 = secondPoint.x * surfaceWidth / 10000.0f
            val y2 = secondPoint.y * surfaceHeight / 10000.0f
            if (draw && canvas != null) {
                if (x1 == x2 && y1 == y2) {
                    canvas.drawPoint(x2, y2, paint)
                } else {
                    canvas.drawLine(x1, y1, x2, y2, paint)
                }
            }
            // savePath gets the geometry even when draw is false, so a caller can keep the shape
            // without rendering it.
            savePath.moveTo(x1, y1)
            savePath.lineTo(x2, y2)

        } else {
            // 画曲线
            val startX = (points[1].x * surfaceWidth / 10000.0f + x1) / 2
            val startY = (points[1].y * surfaceHeight / 10000.0f + y1) / 2
            // Only path is reset; savePath is appended to, so it accumulates across calls.
            path.reset()
            path.moveTo(x1, y1)
            path.lineTo(startX, startY)
            savePath.moveTo(x1, y1)
            savePath.lineTo(startX, startY)

            for (i in 1 until points.size - 1) {
                val bx = points[i].x * surfaceWidth / 10000.0f
                val by = points[i].y * surfaceHeight / 10000.0f
                val ex = (points[i + 1].x * surfaceWidth / 10000.0f + bx) / 2
                val ey = (points[i + 1].y * surfaceHeight / 10000.0f + by) / 2

                path.quadTo(bx, by, ex, ey)
                savePath.quadTo(bx, by, ex, ey)
            }

            val x = points[points.size - 1].x * surfaceWidth / 10000.0f
            val y = points[points.size - 1].y * surfaceHeight / 10000.0f
            path.lineTo(x, y)
            savePath.lineTo(x, y)
            if (draw && canvas != null) {
                canvas.drawPath(path, paint)
            }
        }
    }

    /**
     * 绘制带轮廓的形状
     * @param canvas 画布对象
     * @param path 路径对象
     * @param isDraw 是否绘制
     * @param isRewrite 是否重写
     * @param savePath 保存路径
     * @param saveOutline 保存轮廓
     */
    fun drawWithOutline(canvas: Canvas?, path: Path, isDraw: Boolean, isRewrite: Boolean, savePath: Path, saveOutline: ShapeState) {
        if (PatchProxy.proxy(arrayOf(canvas, path, (if (isDraw) 1 else 0).toByte(), (if (isRewrite) 1 else 0).toByte(),
                savePath, saveOutline), this, changeQuickRedirect, false, 30068).isSupported) {
            return
        }
        // An empty or one-point stroke is reported as a monitor error event and nothing is drawn.
        if (points.size < 2) {
            DoodleLogDelegate.monitorErrorEvent("draw_line_fail", Throwable("drawVersion2: draw line error ,no points"), null)
            return
        }

        // mode is re-read from the config on every call; sampleCurve uses it to choose sample
        // density, and only values 0 and 1 select one of the two renderers below.
        mode = DoodleConfig.get().maxActions
        // Sampling and rendering run under the same lock as the copy in init.
        synchronized(lock) {
            // The direct straight line is used only when there is no previousPoint and exactly two
            // points; with a previousPoint even two points go through curve sampling.
            if (previousPoint == null && points.size == 2) {
                // 画线
                val firstPoint = points[0]
                val secondPoint = points[1]
                val lastPointTimestamp = secondPoint.timestamp

                val surfaceWidth = bridge.data.width
                val surfaceHeight = bridge.data.height

                val x1 = firstPoint.x * surfaceWidth / 10000.0f

                val y1 = firstPoint.y * surfaceHeight / 10000.0f

                val x2 = secondPoint.x * surfaceWidth / 10000.0f

                val y2 = secondPoint.y * surfaceHeight / 10000.0f

                paint?.strokeWidth = strokeWidth
                paint?.style = Paint.Style.STROKE
                path.reset()
                path.moveTo(x1, y1)
                path.lineTo(x2, y2)
                savePath.moveTo(x1, y1)
                savePath.lineTo(x2, y2)

                if (isDraw && canvas != null) {
                    canvas.drawPath(path, paint)
                }
                // Reports go out only on a first draw (not a rewrite) and only when isOwnedByMe
                // holds; the detailed report carries the end point in pixels and the second
                // point's timestamp.
                if (reporter != null && !isRewrite) {
                    if (isOwnedByMe()) {
                        reporter.onUserStateDetailed(IdentityType.Draw, ownerId, ownerName, paint!!.color,
                            x2.toInt(), y2.toInt(), lastPointTimestamp)
                        reporter.onUserState(IdentityType.Draw, ownerId)
                    }
                }
            } else {
                val pointSamples = ArrayList<TrailPoint>()
                // 采样补充点
                var sample = false
                val p0 = previousPoint
                val p1 = points[0]
                val p2 = points[1]
                // points[1] always exists here because of the size check above; previousPoint as
                // p0 makes the first curve start from the join with the earlier chunk.
                if (p0 != null && p1 != null && p2 != null) {
                    // For toolType 2, p2 is swapped for its reflection p2 + (p2 − p1); the sampled
                    // curve ends at mid(p1, reflection), which is p2 itself, so the stroke reaches
                    // that point instead of stopping at a midpoint.
                    if (p2.toolType == 2) {
                        val supplement = StrokePoint(
                                p2.getX() * 2 - p1.getX(),
                                2 * p2.getY() - p1.getY(),
                                p2.timestamp + 1, p2.pressure, p2.width, p2.orientation,
                                2)
                        sample = sampleCurve(p0, p1, supplement, pointSamples)
                    } else {
                        sample = sampleCurve(p0, p1, p2, pointSamples)
                    }
                }

                // 采样中间点
                for (i in 2 until points.size - 1) {
                    // sample is overwritten on every call, so only the last sampled triple decides
                    // which renderer runs.
                    sample = sampleCurve(points[i - 2], points[i - 1], points[i], pointSamples)
                }

                // 采样最后一个点
                if (points.size > 2) {
                    // Same reflection as for the first triple, so a toolType 2 last point is
                    // reached by the final curve.
                    if (points[points.size - 1].toolType == 2) {
                        val a0 = points[points.size - 3]
                        val a1 = points[points.size - 2]
                        val a2 = points[points.size - 1]
                        val p = StrokePoint(
                                a2.getX() * 2 - a1.getX(),
                                2 * a2.getY() - a1.getY(),
                                a2.timestamp + 1,
                                a2.pressure, a2.width, a2.orientation,
                                2)
                        sample = sampleCurve(a0, a1, p, pointSamples)

                    } else {
                        sample = sampleCurve(points[points.size - 3], points[points.size - 2], points[points.size - 1], pointSamples)
                    }
                }

                // 渲染采样点
                if (sample) {
                    if (mode == 0) {
                        drawTaperedStroke(canvas, path, pointSamples, isDraw, isRewrite, savePath)

                    } else if (mode == 1) {
                        // selecting says whether the four side points saved by the previous chunk
                        // may be prepended; it is cleared when the saved end is older than
                        // previousPoint or the saved start is newer than this chunk's first point.
                        saveOutline.selecting = true
                        if (!isRewrite) {
                            if (previousPoint != null && saveOutline.endShape != null) {
                                val endShape = saveOutline.endShape!!
                                if (endShape.timestamp < previousPoint.timestamp) {
                                    saveOutline.selecting = false
                                }
                            }
                            if (saveOutline.startShape != null) {
                                val startShape = saveOutline.startShape!!
                                if (startShape.timestamp > points[0].timestamp) {
                                    saveOutline.selecting = false
                                }
                            }

                            // The chunk's first and last points are kept so the next call can run
                            // the same order check; rewrites leave them as they are.
                            saveOutline.startShape = points[0]
                            saveOutline.endShape = points[points.size - 1]
                        }
                        drawOutlinePath(canvas, path, pointSamples, isDraw, isRewrite, savePath, saveOutline)
                        // After a chunk ending in a toolType 2 point the outline state is reset,
                        // so the next stroke does not connect to this one.
                        if (points[points.size - 1].toolType == 2) {
                            saveOutline.reset()
                        }

                    }
                    // A toolType 2 last point adds a round cap at the final point, with diameter
                    // 0.9 of the last sample width, e.g. width 10 px gives radius 4.5.
                    if (points[points.size - 1].toolType == 2) {
                        val surfaceWidth = bridge.data.width
                        val surfaceHeight = bridge.data.height

                        val x = points[points.size - 1].x * surfaceWidth / 10000.0f
                        val y = points[points.size - 1].y * surfaceHeight / 10000.0f
                        // pointSamples cannot be empty here, because sample is only true after
                        // sampleCurve has added points.
                        val radius = pointSamples[pointSamples.size - 1].width * 0.9f
                        if (isDraw) {
                            path.reset()
                            path.addCircle(x, y, radius / 2, Path.Direction.CCW)
                            canvas?.drawPath(path, paint)
                        }
                        savePath.addCircle(x, y, radius / 2, Path.Direction.CCW)
                        // End-of-stroke report, sent even on rewrites, unlike the per-segment
                        // reports.
                        if (reporter != null && isOwnedByMe()) {
                            reporter.onUserState(IdentityType.Draw, ownerId)
                        }
                    }
                } else {
                    drawPolyline(canvas, path, pointSamples, isDraw, savePath)
                }
            }
        }
    }

    /**
     * Samples the quadratic from mid(p0,p1) to mid(p1,p2) with p1 as control, appending
     * TrailPoints with a linearly varying width and widening bounds; returns true when the start
     * width is positive.
     */
    private fun sampleCurve(p0: StrokePoint, p1: StrokePoint, p2: StrokePoint, samples: MutableList<TrailPoint>): Boolean {
        val result = PatchProxy.proxy(arrayOf(p0, p1, p2, samples), this, changeQuickRedirect, false, 30069)
        if (result.isSupported) {
            return result.result as Boolean
        }
        val surfaceWidth = bridge.data.width
        val surfaceHeight = bridge.data.height

        // Each end width is the mean of the two neighbouring point widths; widths 2, 4, 6 give 3
        // at the start and 5 at the end before conversion from dp to px.
        val start = (p0.width + p1.width) / 2

        val end = (p2.width + p1.width) / 2

        var widthStart = DensityUtils.dpToPx(context, start)
        var endWidth = DensityUtils.dpToPx(this.context, end)
        // When is960 is set both widths are multiplied by 1.5.
        if (DoodleConfig.get().is960) {
            widthStart *= 1.5f
            endWidth *= 1.5f
        }

        var drawn = false

        // sumX and sumY with 0 return the coordinate unchanged; the result is then mapped from the
        // 0–10000 scale to pixels.
        val point0X = sumX(p0.getX(), 0f) * surfaceWidth / 10000.0f

        val point0Y = sumY(p0.getY(), 0f) * surfaceHeight / 10000.0f

        val point1X = sumX(p1.getX(), 0f) * surfaceWidth / 10000.0f

        val point1Y = sumY(p1.getY(), 0f) * surfaceHeight / 10000.0f

        val point2X = sumX(p2.getX(), 0f) * surfaceWidth / 10000.0f

        val point2Y = sumY(p2.getY(), 0f) * surfaceHeight / 10000.0f
        if (widthStart > 0) {
            drawn = true
        }

        // 从 p0-p1 的中点到 p1-p2 的中点的二次曲线
        val a0 = (point0X + point1X) / 2
        val a1 = point1X - point0X
        val a2 = (point0X - 2 * point1X + point2X) / 2

        val b0 = (point0Y + point1Y) / 2
        val b1 = point1Y - point0Y
        val b2 = (point0Y - 2 * point1Y + point2Y) / 2

        val dx0 = point0X - point1X
        val dy0 = (point0Y - point1Y).toDouble()
        val dx2 = point2X - point1X
        val dy2 = (point2Y - point1Y).toDouble()
        // Curve length is estimated as the sum of the two legs |P0P1| + |P2P1|, which is never
        // less than the curve's true length.
        val length = (sqrt(dx0 * dx0 + dy0 * dy0) + sqrt(dx2 * dx2 + dy2 * dy2)).toFloat()
        // Mode 1 takes one segment per sampleSpacing (10) px, other modes one per pixel; a length
        // of 95 px gives 9 or 95 segments.
        var segments = when (mode) {
            1 -> {
                floor(length.toDouble() / this.sampleSpacing)
            }
            else -> {
                floor(length.toDouble())
            }
        }.toFloat()

        // 分段数过少时至少取两段
        if (segments <= 1.1) {
            segments = 2f
        }

        val widthDelta = endWidth - widthStart
        var needSetWidthStart = true
        var step = 0f
        val border = 20f

        while (step <= segments) {
            val t = step / segments
            val x = a1 * t + a0 + a2 * t * t
            val y = b0 + b1 * t + b2 * t * t
            // The first sample takes widthStart; later samples interpolate toward endWidth.
            val width = if (needSetWidthStart) {
                needSetWidthStart = false
                widthStart
            } else {
                t * widthDelta + widthStart
            }

            // bounds grows to enclose every sample and serves hitTest as a coarse rejection box.
            if (x < bounds.left) {
                bounds.left = x
            }
            if (x > bounds.right) {
                bounds.right = x
            }
            if (y < bounds.top) {
                bounds.top = y
            }
            if (y > bounds.bottom) {
                bounds.bottom = y
            }

            // Every sample takes p2's toolType and timestamp.
            samples.add(TrailPoint(x, y, width, p2.toolType, p2.timestamp))

            // In mode 0 with more than 20 segments the step jumps by 2 until the last three steps;
            // with 30 segments the steps are 0, 2, …, 28, 29, 30, i.e. 17 samples, and t = 1 is
            // still reached.
            if (mode == 0 && segments > border && step < segments - 3) {
                ++step
            }
            ++step
        }
        return drawn
    }

    /**
     * Turns the samples into two side rails, offset by half the sample width across the local
     * direction, and fills one quad between each pair of neighbouring samples.
     */
    private fun drawOutlinePath(canvas: Canvas?, path: Path, samples: List<TrailPoint>, draw: Boolean, rewrite: Boolean, savePath: Path, saveOutline: ShapeState) {
        if (PatchProxy.proxy(arrayOf(canvas, path, samples, (if (draw) 1 else 0).toByte(), (if (rewrite) 1 else 0).toByte(),
                savePath, saveOutline), this, changeQuickRedirect, false, 30070).isSupported) {
            return
        }
        if (samples.size < 2) {
            return
        }
        val outer = mutableListOf<TrailPoint>()
        val inner = mutableListOf<TrailPoint>()
        samples.indices.forEach {
            // Neighbours are clamped at the ends, so the direction at the first and last samples
            // comes from a one-sided difference.
            val prevIndex = if (it <= 0) 0 else it - 1
            val nextIndex = if (it >= samples.size - 1) samples.size - 1 else it + 1

            val prevPoint = samples[prevIndex]
            val nextPoint = samples[nextIndex]
            val centerPoint = samples[it]

            val dx = nextPoint.x - prevPoint.x
            val dy = nextPoint.y - prevPoint.y

            val length = sqrt((dx * dx + dy * dy).toDouble())
            val hw = centerPoint.width / 2
            val offsetX: Double
            val offsetY: Double
            if (length == 0.0) {
                // 处理两点重合的情况,设置默认偏移量
                offsetX = sign(dx.toDouble()) * hw * 0.7
                offsetY = hw * sign(dx.toDouble()) * 0.7
            } else {
                // 计算偏移量
                offsetX = dy * hw / length
                offsetY = hw * dx / length
            }
            var ax = -offsetX.toFloat()
            var ay = offsetY.toFloat()
            var bx = offsetX.toFloat()
            var by = -offsetY.toFloat()

            // If the previous rail point lies ahead along the current direction (positive dot
            // product), the new rail point is set exactly on it, so the rail does not fold back on
            // tight turns.
            if (outer.size > 0) {
                val outerDx = outer[outer.size - 1].x - centerPoint.x
                val outerDy = outer[outer.size - 1].y - centerPoint.y
                val innerDx = inner[inner.size - 1].x - centerPoint.x
                val innerDy = inner[inner.size - 1].y - centerPoint.y
                if (outerDx * dx + outerDy * dy > 0f) {
                    ax = outerDx
                    ay = outerDy
                }
                if (dx * innerDx + dy * innerDy > 0f) {
                    bx = innerDx
                    by = innerDy
                }
            }

            outer.add(TrailPoint(centerPoint.x + ax, centerPoint.y + ay, centerPoint.width, centerPoint.position, centerPoint.timestamp))
            inner.add(TrailPoint(centerPoint.x + bx, centerPoint.y + by, centerPoint.width, centerPoint.position, centerPoint.timestamp))
        }
        // Prepends the last two outer/inner pairs saved from the previous chunk, so this strip
        // starts where that one ended.
        if (saveOutline.selecting && saveOutline.points.size > 3) {
            outer.add(0, saveOutline.points[0])
            inner.add(0, saveOutline.points[1])
            outer.add(1, saveOutline.points[2])
            inner.add(1, saveOutline.points[3])
        }
        // Saves this chunk's last two outer/inner pairs for the next call; at least two exist
        // because samples has two or more entries.
        saveOutline.points.clear()
        saveOutline.points.add(outer[outer.size - 2])
        saveOutline.points.add(inner[inner.size - 2])
        saveOutline.points.add(outer.last())
        saveOutline.points.add(inner.last())
        var x0: Float
        var x1: Float
        var y0: Float
        var y1: Float
        path.reset()



        // Each quad runs outer[i] → outer[i+1] → inner[i+1] → inner[i] and back, added as its own
        // closed subpath.
        for (i in 0 until outer.size - 1) {
            x0 = outer[i].x
            y0 = outer[i].y

            x1 = outer[i + 1].x
            y1 = outer[i + 1].y

            path.moveTo(x0, y0)
            path.lineTo(x1, y1)
            path.lineTo(inner[i + 1].x, inner[i + 1].y)
            path.lineTo(inner[i].x, inner[i].y)
            path.lineTo(x0, y0)
            savePath.moveTo(x0, y0)
            savePath.lineTo(x1, y1)
            savePath.lineTo(inner[i + 1].x, inner[i + 1].y)
            savePath.lineTo(inner[i].x, inner[i].y)
            savePath.lineTo(x0, y0)
            // The detailed report uses the midpoint of each quad's leading edge.
            if (reporter != null && !rewrite) {
                if (isOwnedByMe()) {
                    reporter.onUserStateDetailed(IdentityType.Draw, ownerId, ownerName, paint!!.color,
                        ((x1 + inner[i + 1].x) / 2).toInt(), ((y1 + inner[i + 1].y) / 2).toInt(), outer[i + 1].timestamp)
                }
            }
        }
        if (draw && canvas != null) {
            canvas.drawPath(path, paint)
        }

    }

    /**
     * Mode 0 renderer: with FILL style, each pair of neighbouring samples becomes a quad whose two
     * ends sit across the segment at widths r0 and r1, so the width tapers along the stroke.
     */
    private fun drawTaperedStroke(canvas: Canvas?, path: Path, samples: List<TrailPoint>, draw: Boolean, rewrite: Boolean, savePath: Path) {
        if (PatchProxy.proxy(arrayOf(canvas, path, samples, (if (draw) 1 else 0).toByte(), (if (rewrite) 1 else 0).toByte(),
                savePath), this, changeQuickRedirect, false, 30071).isSupported) {
            return
        }
        if (samples.size < 2) {
            return
        }
        val surfaceWidth = bridge.data.width
        val surfaceHeight = bridge.data.height
        paint?.style = Paint.Style.FILL

        var isFirst = true
        var firstSegment = true
        // 上一段末端两侧的点
        var ax = -1.0f
        var ay = -1.0f
        var bx = -1.0f
        var by = -1.0f

        var x0 = 0.0
        var y0 = 0.0
        var r0 = 0.0
        for (sample in samples) {
            val x1 = sample.x.toDouble()
            val y1 = sample.y.toDouble()
            val timestamp = sample.timestamp
            val r1 = sample.width.toDouble()
            if (isFirst) {
                isFirst = false
            } else {

                // m0 is the segment slope, null for a vertical segment; in that case the corners
                // are offset horizontally by ±r/2.
                val m0 = if (x1 != x0) (y1 - y0) / (x1 - x0) else null
                var p0tx = 0.0
                var p0ty = 0.0

                var p1tx = 0.0
                var p1ty = 0.0

                var p0bx = 0.0
                var p0by = 0.0

                var p1bx = 0.0
                var p1by = 0.0
                if (m0 != null) {
                    // (−m, 1)/√(1 + m²) is the unit normal to slope m; with m0 = 0 and r0 = 4 the
                    // start corners are (x0, y0 + 2) and (x0, y0 − 2).
                    p0tx = x0 + (-m0 * r0 / 2) / sqrt(1 + m0 * m0)
                    p0ty = y0 + (1 * r0 / 2) / sqrt(1 + m0 * m0)

                    p1tx = x0 + (m0 * r0 / 2) / sqrt(1 + m0 * m0)
                    p1ty = y0 + (-1 * r0 / 2) / sqrt(1 + m0 * m0)

                    p0bx = x1 + (-m0 * r1 / 2) / sqrt(1 + m0 * m0)
                    p0by = y1 + (1 * r1 / 2) / sqrt(1 + m0 * m0)

                    p1bx = x1 + (m0 * r1 / 2) / sqrt(1 + m0 * m0)
                    p1by = y1 + (-1 * r1 / 2) / sqrt(1 + m0 * m0)
                } else {
                    p0tx = x0 + r0 / 2
                    p0ty = y0

                    p1tx = x0 - r0 / 2
                    p1ty = y0

                    p0bx = x1 + r1 / 2
                    p0by = y1

                    p1bx = x1 - r1 / 2
                    p1by = y1
                }
                // The first segment lists its four corners around the quad, with the order flipped
                // by the direction of travel; a first pair at the same position adds no geometry
                // but still clears firstSegment.
                if (firstSegment) {
                    path.reset()
                    if (x1 > x0) {
                        val cx1 = p0tx.toFloat()
                        val cy1 = p0ty.toFloat()
                        val cx2 = p0bx.toFloat()
                        val cy2 = p0by.toFloat()
                        val cx3 = p1bx.toFloat()
                        val cy3 = p1by.toFloat()
                        val cx4 = p1tx.toFloat()
                        val cy4 = p1ty.toFloat()

                        path.moveTo(cx1, cy1)
                        path.lineTo(cx2, cy2)
                        path.lineTo(cx3, cy3)
                        path.lineTo(cx4, cy4)
                        path.lineTo(cx1, cy1)

                        savePath.moveTo(cx1, cy1)
                        savePath.lineTo(cx2, cy2)
                        savePath.lineTo(cx3, cy3)
                        savePath.lineTo(cx4, cy4)
                        savePath.lineTo(cx1, cy1)
                    } else if (x1 < x0) {
                        val cx1 = p0tx.toFloat()
                        val cy1 = p0ty.toFloat()
                        val cx2 = p1tx.toFloat()
                        val cy2 = p1ty.toFloat()
                        val cx3 = p1bx.toFloat()
                        val cy3 = p1by.toFloat()
                        val cx4 = p0bx.toFloat()
                        val cy4 = p0by.toFloat()

                        path.moveTo(cx1, cy1)
                        path.lineTo(cx2, cy2)
                        path.lineTo(cx3, cy3)
                        path.lineTo(cx4, cy4)
                        path.lineTo(cx1, cy1)

                        savePath.moveTo(cx1, cy1)
                        savePath.lineTo(cx2, cy2)
                        savePath.lineTo(cx3, cy3)
                        savePath.lineTo(cx4, cy4)
                        savePath.lineTo(cx1, cy1)
                    } else if (x1 == x0) {
                        if (y1 > y0) {
                            val cx1 = p0tx.toFloat()
                            val cy1 = p0ty.toFloat()
                            val cx2 = p1tx.toFloat()
                            val cy2 = p1ty.toFloat()
                            val cx3 = p1bx.toFloat()
                            val cy3 = p1by.toFloat()
                            val cx4 = p0bx.toFloat()
                            val cy4 = p0by.toFloat()

                            path.moveTo(cx1, cy1)
                            path.lineTo(cx2, cy2)
                            path.lineTo(cx3, cy3)
                            path.lineTo(cx4, cy4)
                            path.lineTo(cx1, cy1)

                            savePath.moveTo(cx1, cy1)
                            savePath.lineTo(cx2, cy2)
                            savePath.lineTo(cx3, cy3)
                            savePath.lineTo(cx4, cy4)
                            savePath.lineTo(cx1, cy1)
                        } else if (y1 < y0) {
                            val cx1 = p0tx.toFloat()
                            val cy1 = p0ty.toFloat()
                            val cx2 = p0bx.toFloat()
                            val cy2 = p0by.toFloat()
                            val cx3 = p1bx.toFloat()
                            val cy3 = p1by.toFloat()
                            val cx4 = p1tx.toFloat()
                            val cy4 = p1ty.toFloat()

                            path.moveTo(cx1, cy1)
                            path.lineTo(cx2, cy2)
                            path.lineTo(cx3, cy3)
                            path.lineTo(cx4, cy4)
                            path.lineTo(cx1, cy1)

                            savePath.moveTo(cx1, cy1)
                            savePath.lineTo(cx2, cy2)
                            savePath.lineTo(cx3, cy3)
                            savePath.lineTo(cx4, cy4)
                            savePath.lineTo(cx1, cy1)
                        }
                    }
                    firstSegment = false
                } else {
                    val lt = TrailPoint()
                    val rt = TrailPoint()
                    val rb = TrailPoint()
                    val lb = TrailPoint()
                    path.reset()
                    if (by <= p1by.toFloat()) {
                        lt.x = bx
                        lt.y = by
                        if (ay <= p1by.toFloat()) {
                            rt.x = ax
                            rt.y = ay

                            rb.x = p1bx.toFloat()
                            rb.y = p1by.toFloat()

                            lb.x = p0bx.toFloat()
                            lb.y = p0by.toFloat()
                        } else {
                            rt.x = p1bx.toFloat()
                            rt.y = p1by.toFloat()

                            rb.x = ax
                            rb.y = ay

                            lb.x = p0bx.toFloat()
                            lb.y = p0by.toFloat()
                        }
                    } else {
                        lt.x = p1bx.toFloat()
                        lt.y = p1by.toFloat()
                        if (p0by.toFloat() <= by) {
                            rt.x = p0bx.toFloat()
                            rt.y = p0by.toFloat()

                            rb.x = bx
                            rb.y = by

                            lb.x = ax
                            lb.y = ay
                        } else {
                            rt.x = bx
                            rt.y = by

                            rb.x = ax
                            rb.y = ay

                            lb.x = p0bx.toFloat()
                            lb.y = p0by.toFloat()
                        }
                    }
                    if (lt.x >= rt.x) {
                        path.moveTo(lt.x, lt.y)
                        path.lineTo(rt.x, rt.y)
                        savePath.moveTo(lt.x, lt.y)
                        savePath.lineTo(rt.x, rt.y)
                    } else {
                        path.moveTo(rt.x, rt.y)
                        path.lineTo(lt.x, lt.y)
                        savePath.moveTo(rt.x, rt.y)
                        savePath.lineTo(lt.x, lt.y)
                    }
                    if (rb.x < lb.x) {
                        path.lineTo(rb.x, rb.y)
                        path.lineTo(lb.x, lb.y)
                        savePath.lineTo(rb.x, rb.y)
                        savePath.lineTo(lb.x, lb.y)
                    } else {
                        path.lineTo(lb.x, lb.y)
                        path.lineTo(rb.x, rb.y)
                        savePath.lineTo(lb.x, lb.y)
                        savePath.lineTo(rb.x, rb.y)
                    }
                    if (lt.x >= rt.x) {
                        path.lineTo(lt.x, lt.y)
                        savePath.lineTo(lt.x, lt.y)
                    } else {
                        path.lineTo(rt.x, rt.y)
                        savePath.lineTo(rt.x, rt.y)
                    }
                }

                if (draw && canvas != null) {
                    canvas.drawPath(path, paint)
                }
                if (reporter != null && !rewrite) {
                    if (isOwnedByMe()) {
                        reporter.onUserStateDetailed(IdentityType.Draw, ownerId, ownerName, paint!!.color,
                            x1.toInt(), y1.toInt(), timestamp)
                    }
                }

                // This segment's end corners become the start of the next quad.
                ax = p0bx.toFloat()
                ay = p0by.toFloat()
                bx = p1bx.toFloat()
                by = p1by.toFloat()
            }
            x0 = x1
            y0 = y1
            r0 = r1
        }
    }

    /**
     * Joins the samples with straight lines at strokeWidth; the first sample resets path and
     * starts a new subpath in savePath.
     */
    private fun drawPolyline(canvas: Canvas?, path: Path, samples: List<TrailPoint>, draw: Boolean, savePath: Path) {
        if (PatchProxy.proxy(arrayOf(canvas, path, samples, (if (draw) 1 else 0).toByte(), savePath),
                this, changeQuickRedirect, false, 30073).isSupported) {
            return
        }
        if (samples.size < 2) {
            return
        }
        paint?.style = Paint.Style.STROKE
        paint?.strokeWidth = strokeWidth

        val surfaceWidth = bridge.data.width
        val surfaceHeight = bridge.data.height
        var move = true

        for (i in samples.indices) {
            val currentX: Float = samples[i].x
            val currentY: Float = samples[i].y
            if (move) {
                path.reset()
                path.moveTo(currentX, currentY)
                savePath.moveTo(currentX, currentY)
                move = false
            } else {
                path.lineTo(currentX, currentY)
                savePath.lineTo(currentX, currentY)
            }
        }
        if (draw && canvas != null) {
            canvas.drawPath(path, paint)
        }
    }


    /**
     * 判断是否与指定矩形相交
     * @param left 左边界
     * @param top 顶部边界
     * @param right 右边界
     * @param bottom 底部边界
     * @return 是否相交
     */
    fun hitTest(left: Float, top: Float, right: Float, bottom: Float): Boolean {
        // The rectangle is given on the same 0–10000 scale as the points and is mapped to pixels
        // below.
        val result = PatchProxy.proxy(arrayOf(left, top, right, bottom), this, changeQuickRedirect, false, 30079)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (points.size < 2) {
            return false
        }
        val surfaceWidth = bridge.data.width
        val surfaceHeight = bridge.data.height
        var maxX = left * surfaceWidth / 10000.0f

        var minY = top * surfaceHeight / 10000.0f

        var minX = right * surfaceWidth / 10000.0f

        var maxY = bottom * surfaceHeight / 10000.0f
        // After these swaps minX ≤ maxX and minY ≤ maxY whatever the argument order.
        if (!(maxX >= minX)) {
            val tmp = minX
            minX = maxX
            maxX = tmp
        }
        if (minY >= maxY) {
            val tmp = maxY
            maxY = minY
            minY = tmp
        }

        // 过窄的选区向两侧各扩展 1
        if (maxX - minX < 2) {
            minX -= 1
            maxX += 1
        }
        if (maxY - minY < 2) {
            maxY += 1
            minY -= 1
        }

        val wrap = RectPool.obtainRect(minX, minY, maxX, maxY)
        // A plain two-point stroke is tested exactly as a segment against the rectangle.
        if (points.size == 2 && previousPoint == null) {
            // 只有两个点时，计算线段与矩形是否相交
            val xStart = points[0].x * surfaceWidth / 10000.0f

            val yStart = points[0].y * surfaceHeight / 10000.0f

            val xEnd = points[1].x * surfaceWidth / 10000.0f

            val yEnd = points[1].y * surfaceHeight / 10000.0f
            RectPool.recycleRect(wrap)
            return BaseShape.segmentIntersectsRect(wrap, xStart, yStart, xEnd, yEnd)
        }
        // bounds only grows when sampleCurve runs, either from drawWithOutline or from sampleAll
        // below.
        if (!this.overlaps(this.bounds, wrap)) {
            RectPool.recycleRect(wrap)
            return false
        }
        // Samples are built once and cached in sampledPoints for later calls.
        if (this.sampledPoints.size == 0) {
            sampleAll(this.sampledPoints)
        }
        if (this.sampledPoints.size == 0) {
            return false
        }
        var x0 = this.sampledPoints[0].x
        var y0 = this.sampledPoints[0].y
        // Each neighbouring sample pair is tested by its bounding box, so a diagonal segment can
        // count as a hit when the rectangle only touches the box.
        for (i in 1 until this.sampledPoints.size) {
            val x1 = this.sampledPoints[i].x

            val y1 = this.sampledPoints[i].y

            val aabb = createRect(x0, y0, x1, y1)
            if (this.overlaps(aabb, wrap)) {
                // Per-segment rects come from RectPool and are recycled right after the test.
                RectPool.recycleRect(aabb)
                RectPool.recycleRect(wrap)
                return true
            }
            RectPool.recycleRect(aabb)
            x0 = x1
            y0 = y1
        }
        RectPool.recycleRect(wrap)
        return false
    }

    /**
     * Repeats drawWithOutline's triple walk, including the toolType 2 reflections, without
     * drawing; density follows the mode left by the last drawWithOutline call.
     */
    private fun sampleAll(samples: MutableList<TrailPoint>) {
        if (PatchProxy.proxy(arrayOf(samples), this, changeQuickRedirect, false, 30080).isSupported) {
            return
        }
        val p0 = previousPoint
        val p1 = this.points[0]
        val p2 = this.points[1]
        if (p0 != null && p1 != null && p2 != null) {
            if (p2.toolType == 2) {
                val supplement = StrokePoint(
                        p2.getX() * 2 - p1.getX(),
                        2 * p2.getY() - p1.getY(), p2.timestamp + 1, p2.pressure, p2.width,
                        p2.orientation, 2)
                this.sampleCurve(p0, p1, supplement, samples)
            } else {
                this.sampleCurve(p0, p1, p2, samples)
            }
        }

        for (i in 2 until this.points.size - 1) {
            this.sampleCurve(points[i - 2], points[i - 1], points[i], samples)
        }

        if (this.points.size > 2) {
            if (this.points[this.points.size - 1].toolType == 2) {
                val a0 = this.points[this.points.size - 3]
                val a1 = this.points[this.points.size - 2]
                val a2 = this.points[this.points.size - 1]
                val p = StrokePoint(
                        a2.getX() * 2 - a1.getX(), 2 * a2.getY() - a1.getY(), a2.timestamp + 1,
                        a2.pressure, a2.width, a2.orientation, 2)
                this.sampleCurve(a0, a1, p, samples)
            } else {
                this.sampleCurve(this.points[this.points.size - 3], this.points[this.points.size - 2], this.points[this.points.size - 1], samples)
            }
        }
    }

    /**
     * Uses strict comparisons, so rects that only share an edge (one's right equals the other's
     * left) do not overlap.
     */
    fun overlaps(rectF1: RectF, rectF2: RectF): Boolean {
        val result = PatchProxy.proxy(arrayOf(rectF1, rectF2), this, changeQuickRedirect, false, 30081)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return (rectF1.left < rectF2.right && (rectF1.right > rectF2.left)
                && rectF1.top < rectF2.bottom && rectF1.bottom > rectF2.top)
    }

    /**
     * Normalises the two corners into left ≤ right and top ≤ bottom; the rect comes from RectPool
     * and the caller recycles it.
     */
    private fun createRect(x0: Float, y0: Float, x1: Float, y1: Float): RectF {
        val result = PatchProxy.proxy(arrayOf(x0, y0, x1, y1), this, changeQuickRedirect, false, 30082)
        if (result.isSupported) {
            return result.result as RectF
        }
        var left = x0
        var right = x1
        if (left >= right) {
            val t = left
            left = right
            right = t
        }
        var top = y0
        var bottom = y1
        if (top >= bottom) {
            val t = top
            top = bottom
            bottom = t
        }
        return RectPool.obtainRect(left, top, right, bottom)
    }


    /**
     * 是否存在端点
     * @return 是否存在端点
     */
    fun hasEndPoint(): Boolean {
        // Scans every point and returns true at the first one with toolType 2.
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30083)
        if (result.isSupported) {
            return result.result as Boolean
        }
        for (i in points.indices) {
            if (points[i].toolType == 2) {
                return true
            }
        }
        return false
    }

    /**
     * 检查画笔是否属于自己
     * @return 是否属于自己
     */
    private fun isOwnedByMe(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30084)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The shape counts as the local user's when the bridge's roomId equals the identity given
        // at construction.
        return bridge.roomId == identity
    }

    fun isSimpleLine(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 30085)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True only for exactly two points at different positions, the first with toolType 1 and
        // the second with toolType 2.
        if (!(points.size == 2)) {
            return false
        }
        val p0 = points[0]
        val p1 = points[1]
        return (p0.x != p1.x || p0.y != p1.y)
                && p0.toolType == 1 && p1.toolType == 2
    }

    fun sumX(xS: Float, xE: Float): Float {
        return xS + xE
    }

    fun sumY(yS: Float, yE: Float): Float {
        return yS + yE
    }

    companion object {
        /**
         * Shared by all instances; every PatchProxy guard above passes it in.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
