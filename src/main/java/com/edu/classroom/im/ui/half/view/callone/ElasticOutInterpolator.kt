/*
 * Elastic ease-out curve, 1 + 2^(-10t)·sin(2π(t − p/4)/p), with period p = factor, which
 * overshoots and then settles at 1.
 */
package com.edu.classroom.im.ui.half.view.callone

import android.view.animation.Interpolator
import kotlin.math.sin

/**
 * 该Interpolator实现了Elastic.easeOut动画
 */
class ElasticOutInterpolator(private val factor: Float = 1.2F) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        // At t=0 the sine is sin(−π/2) = −1, giving 0. At t=1 the decay factor 2^−10 ≈ 0.001
        // leaves about 1.
        return (1 + Math.pow(2.toDouble(), (-10 * input).toDouble()) * sin(2 * Math.PI * (input - factor / 4) / factor)).toFloat()
    }
}
