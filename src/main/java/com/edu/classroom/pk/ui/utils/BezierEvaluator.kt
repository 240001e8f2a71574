/*
 * Computes a point on a cubic Bezier curve from the animation's start value to its end value,
 * bending through two control points fixed at construction. As a TypeEvaluator, it lets a PointF
 * animator move along that curve instead of a straight line.
 */
package com.edu.classroom.pk.ui.utils

import android.animation.TypeEvaluator
import android.graphics.PointF
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BezierEvaluator(private var controlPoint1: PointF, private var controlPoint2: PointF) :
    TypeEvaluator<PointF> {

    override fun evaluate(t: Float, startValue: PointF, endValue: PointF): PointF {
        // PatchProxy is asked first, and when it reports support its result replaces the computed
        // point.
        val result = PatchProxy.proxy(arrayOf<Any?>(t, startValue, endValue), this, patchRedirect, false, 36010)
        if (result.isSupported) {
            return result.result as PointF
        }

        val teg = 1.0f - t
        val point = PointF()

        // 三阶贝塞尔曲线   B(t) = (1 - t)^3 * P0 + 3 * (1 - t)^2 * t * P1 + 3 * (1 - t) * t^2 * P2 + t^3 * P3
        val start = teg * teg * teg                 //开始位置的权重，(1 - t)^3 （把整体的变化看成1，减去中途的变化，就是开始点的变化）
        val coefficient1 = 3 * teg * teg * t        //控制点1的权重，3 * (1 - t)^2 * t
        val coefficient2 = 3 * teg * t * t          //控制点2的权重，3 * (1 - t) * t^2
        val end = t * t * t                         //结束位置的权重，t^3

        // The four weights always sum to 1, so the point is a weighted average: at t = 0.5 they
        // are 0.125, 0.375, 0.375 and 0.125. t = 0 yields startValue exactly and t = 1 yields
        // endValue.
        point.x = start * startValue.x + coefficient1 * controlPoint1.x + coefficient2 * controlPoint2.x + end * endValue.x
        point.y = start * startValue.y + coefficient1 * controlPoint1.y + coefficient2 * controlPoint2.y + end * endValue.y

        return point;
    }

    companion object {

        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
