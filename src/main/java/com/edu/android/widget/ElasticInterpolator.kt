/*
 * Maps progress through a decaying sine: input 0 gives exactly 0, input 1 gives nearly 1,
 * overshooting between.
 */
package com.edu.android.widget

import android.view.animation.Interpolator
import kotlin.math.pow
import kotlin.math.sin

class ElasticInterpolator(private val factor: Float = 1.2f) : Interpolator {

    // 指数衰减的正弦振荡，越过终点后回弹
    override fun getInterpolation(input: Float): Float {
        return (2.0.pow((-10 * input).toDouble()) * sin((input - factor / 4) * (2 * Math.PI) / factor) + 1).toFloat()
    }
}
