/*
 * Maps an animation time fraction to progress along a cubic Bézier curve from (0,0) to (1,1). The
 * input is treated as the curve's x, Newton's method finds the parameter t with that x, and y(t)
 * is returned. The coefficient fields are scratch state that every sample call rewrites.
 */
package com.edu.classroom.base.ui.interpolator

import android.graphics.PointF
import android.view.animation.Interpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

// 使用3阶贝塞尔曲线计算动画插值，startPoint 与 endPoint 为曲线的两个控制点
class BezierInterpolator(
    private val startPoint: PointF,
    private val endPoint: PointF
) : Interpolator {

    /**
     * Power-form coefficients for x(t) = ((b*t + c)*t + d)*t and the same form for y; the
     * derivative reads the x values left by the last sampleCurveX call.
     */
    private val coefficientB = PointF()
    private val coefficientC = PointF()
    private val coefficientD = PointF()

    constructor(startX: Float, startY: Float, endX: Float, endY: Float) :
            this(PointF(startX, startY), PointF(endX, endY))

    override fun getInterpolation(input: Float): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(input), this, changeQuickRedirect, false, 24878)
        if (result.isSupported) {
            return result.result as Float
        }
        val t = solveForT(input)
        return sampleCurveY(t)
    }

    // 牛顿迭代求解 x 对应的参数 t
    private fun solveForT(x: Float): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(x), this, changeQuickRedirect, false, 24879)
        if (result.isSupported) {
            return result.result as Float
        }
        var t = x
        for (i in 1..13) {
            val z = sampleCurveX(t) - x
            // Stops once x(t) is within 0.001 of the input; otherwise it returns the estimate
            // after 13 steps.
            if (Math.abs(z) < 0.001) break
            // For example, control points (0.25,0.1) and (0.25,1) with input 0.5 give x(0.5) =
            // 0.3125 and slope 0.75, so the first step moves t to 0.75.
            t -= z / sampleCurveDerivativeX(t)
        }
        return t
    }

    private fun sampleCurveY(t: Float): Float {
        coefficientD.y = 3.0f * startPoint.y
        coefficientC.y = 3.0f * (endPoint.y - startPoint.y) - coefficientD.y
        coefficientB.y = 1.0f - coefficientD.y - coefficientC.y

        return ((coefficientB.y * t + coefficientC.y) * t + coefficientD.y) * t
    }

    private fun sampleCurveX(t: Float): Float {
        coefficientD.x = 3.0f * startPoint.x
        coefficientC.x = 3.0f * (endPoint.x - startPoint.x) - coefficientD.x
        coefficientB.x = 1.0f - coefficientD.x - coefficientC.x

        return ((coefficientB.x * t + coefficientC.x) * t + coefficientD.x) * t
    }

    private fun sampleCurveDerivativeX(t: Float): Float {
        return coefficientD.x + t * (2 * coefficientC.x + coefficientB.x * 3.0f * t)
    }

    init {
        // Only the x control values are bounded, which keeps x(t) monotonic; y may leave [0, 1] to
        // overshoot.
        require(!(startPoint.x < 0 || startPoint.x > 1)) { "startX value must be in the range [0, 1]" }
        require(!(endPoint.x < 0 || endPoint.x > 1)) { "endX value must be in the range [0, 1]" }
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
