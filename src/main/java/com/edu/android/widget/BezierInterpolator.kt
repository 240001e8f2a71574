/*
 * Maps an animation's time fraction to an eased value along a cubic Bezier curve. getInterpolation
 * first uses Newton iteration on the curve's x polynomial to find the curve parameter for the
 * given time, then evaluates the y polynomial at that parameter. The polynomial coefficients live
 * in the shared points A, B and C, which are rewritten on every sample.
 */
package com.edu.android.widget

import android.graphics.PointF
import android.view.animation.Interpolator

/**
 * Cubic Bezier curve from (0, 0) to (1, 1) with [start] and [end] as control points.
 */
internal class BezierInterpolator(private val start: PointF, private val end: PointF) : Interpolator {
    /**
     * Coefficient holders for the cubic polynomial. The x fields are set by sampleCurveX and the y
     * fields by sampleCurveY.
     */
    private var C = PointF()
    private var B = PointF()
    private var A = PointF()

    constructor(startX: Float, startY: Float, endX: Float, endY: Float) : this(PointF(startX, startY), PointF(endX, endY)) {}

    override fun getInterpolation(time: Float): Float {
        return sampleCurveY(solveForT(time))
    }

    // Newton's method: finds the curve parameter t whose x value is the given x
    private fun solveForT(x: Float): Float {
        var guess = x
        val diffError = 0.001
        val maxIter = 13
        var iIter = 1
        while (iIter <= maxIter) {
            // Must run before the derivative call, because it refreshes the x coefficients the
            // derivative reads.
            val valueForX = sampleCurveX(guess)
            val dvalueForX = sampleCurveDerivativeX(guess)
            val diff = valueForX - x
            val xCandidate = guess - diff / dvalueForX
            // The break comes before the update, so the returned guess is the one whose x is
            // within 0.001. With end (1, 1) and start (0, 0), x(t) = 3t² − 2t³, and x(0.5) = 0.5
            // stops at once.
            if (Math.abs(diff) < diffError) break
            guess = xCandidate
            iIter += 1
        }
        return guess
    }

    private fun sampleCurveX(t: Float): Float {
        A.x = 3 * start.x
        B.x = 3 * (end.x - start.x) - A.x
        C.x = 1.0f - A.x - B.x
        return ((C.x * t + B.x) * t + A.x) * t
    }

    private fun sampleCurveY(t: Float): Float {
        A.y = 3 * start.y
        B.y = 3 * (end.y - start.y) - A.y
        C.y = 1.0f - A.y - B.y
        return ((C.y * t + B.y) * t + A.y) * t
    }

    private fun sampleCurveDerivativeX(t: Float): Float {
        return (3 * C.x * t + 2 * B.x) * t + A.x
    }

    /**
     * Only the x control values are bounded; y values outside [0, 1] are allowed and give
     * overshoot.
     */
    init {
        if (start.x < 0 || start.x > 1) {
            throw IllegalArgumentException("startX value must be in the range [0, 1]")
        }
        if (end.x < 0 || end.x > 1) {
            throw IllegalArgumentException("endX value must be in the range [0, 1]")
        }
    }
}
