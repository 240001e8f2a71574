/*
 * Overshoots and settles, with output swinging in a decaying sine around 1; period sets the length
 * of one swing in input units.
 */
package com.edu.classroom.base.ui.interpolator

import android.view.animation.Interpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import kotlin.math.pow
import kotlin.math.sin

// 弹性插值：2^(-10t) * sin((t - period/4) * 2π / period) + 1
class ElasticInterpolator(private val period: Float = 1.2f) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(input), this, changeQuickRedirect, false, 24882)
        if (result.isSupported) {
            return result.result as Float
        }
        // At input 0 the sine is sin(-π/2), which gives 0; at input 1 the factor 2^-10 leaves
        // about 1 ± 0.001.
        return (2.0.pow((-10 * input).toDouble()) *
                sin((input - period / 4) * 2 * Math.PI / period)
                + 1).toFloat()
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
