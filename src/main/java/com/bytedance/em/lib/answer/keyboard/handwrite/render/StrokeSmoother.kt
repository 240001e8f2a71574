/*
 * Smooths pen input with three Vec3 curve points, delta, smoothed and predicted, plus the last raw
 * point. step and advance feed coordinates and rebuild those points from midpoints of consecutive
 * inputs. predict extends the curve toward the latest raw point without new input. interpolate
 * samples x and y on a quadratic Bézier from delta through smoothed to predicted, while z is
 * blended linearly from delta to predicted, using whatever the last feed or predict left.
 */
package com.bytedance.em.lib.answer.keyboard.handwrite.render

import com.bytedance.em.lib.answer.keyboard.handwrite.geometry.Vec3

/**
 * 笔迹平滑
 */
class StrokeSmoother {
    private val smoothed = Vec3()
    private val predicted = Vec3()
    private val raw = Vec3()

    private val delta = Vec3()

    fun addPoint(cur: Vec3) {
        step(cur.x, cur.y, cur.z)
    }

    fun update(last: Vec3, cur: Vec3) {
        advance(
            last.x, last.y, last.z,
            cur.x, cur.y, cur.z
        )
    }

    fun step(x: Float, y: Float, z: Float) {
        // Old end becomes the start and the old raw input becomes the control, so the curve runs
        // midpoint to midpoint through the previous input; e.g. raw x 0 then input 10 gives
        // control 0 and end 5.
        delta.set(predicted)
        smoothed.set(raw)
        predicted.set(
            average(raw.x, x),
            average(raw.y, y),
            average(raw.z, z),
        )
        raw.set(x, y, z)
    }

    fun advance(
        lx: Float, ly: Float, lz: Float, cx: Float, cy: Float, cz: Float,
    ) {
        // Start is last, end is the midpoint of last and cur, control the quarter point; e.g. lx
        // 0, cx 8 gives 0, 2, 4, a straight segment.
        delta.set(lx, ly, lz)
        predicted.set(
            average(lx, cx),
            average(ly, cy),
            average(lz, cz),
        )
        smoothed.set(
            average(lx, predicted.x),
            average(ly, predicted.y),
            average(lz, predicted.z),
        )
        raw.set(cx, cy, cz)
    }

    fun predict() {
        // Starts at the previous end, puts the control halfway to the last raw point and ends
        // exactly on it.
        delta.set(predicted)
        smoothed.set(
            average(raw.x, delta.x),
            average(raw.y, delta.y),
            average(raw.z, delta.z),
        )
        predicted.set(raw)
    }

    fun interpolate(t: Double): Vec3 {
        // Returns a new Vec3 per call, so sampling leaves the smoother's state unchanged.
        return Vec3().apply {
            set(
                interpolateX(t).toFloat(),
                interpolateY(t).toFloat(),
                interpolateZ(t).toFloat(),
            )
        }
    }

    private fun interpolateX(t: Double): Double {
        return quadratic(
            delta.x.toDouble(),
            smoothed.x.toDouble(),
            predicted.x.toDouble(),
            t,
        )
    }

    private fun interpolateY(t: Double): Double {
        return quadratic(
            delta.y.toDouble(),
            smoothed.y.toDouble(),
            predicted.y.toDouble(),
            t,
        )
    }

    private fun interpolateZ(t: Double): Double {
        // z ignores the smoothed control point.
        return lerp(
            delta.z.toDouble(),
            predicted.z.toDouble(),
            t,
        )
    }

    private fun lerp(a: Double, b: Double, t: Double): Double {
        return a + (b - a) * t
    }

    // 二次贝塞尔曲线：起点a，控制点b，终点c
    private fun quadratic(a: Double, b: Double, c: Double, t: Double): Double {
        // At t 0 this gives a and at t 1 gives c; e.g. a 0, b 2, c 4, t 0.5 gives 2.
        return (c - 2 * b + a) * t * t + 2 * (b - a) * t + a
    }

    private fun average(a: Float, b: Float): Float {
        return ((a + b) / 2.0).toFloat()
    }
}
