/*
 * Builds unstarted animators that fade, scale or translate a view, each with duration,
 * interpolator and start delay applied. Fade is an ObjectAnimator on the alpha property. Scale and
 * translate are built on createFloatAnimator, a plain ValueAnimator whose update listener hands
 * each float to a callback that writes the view. Every builder first asks PatchProxy and returns
 * its result when supported. Callers must start the returned animator themselves.
 */
package com.edu.classroom.pk.ui.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * A single top-level redirect shared by every function here, including the update lambdas.
 */
@JvmField
var patchRedirect: ChangeQuickRedirect? = null

/**
 * 透明度动画
 */
fun createFadeAnimator(
    view: View,
    from: Float,
    to: Float,
    duration: Long,
    interpolator: Interpolator? = null,
    delay: Long = 0L
): ObjectAnimator {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(
            view,
            from,
            to,
            duration,
            interpolator,
            delay
        ), null, patchRedirect, true, 35993
    )
    if (result.isSupported) {
        return result.result as ObjectAnimator
    }

    return ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(from, to)).apply {
        this.duration = duration
        this.interpolator = interpolator
        startDelay = delay
    }
}

/**
 * 缩放动画，同时设置 scaleX 和 scaleY
 */
fun createScaleAnimator(
    view: View,
    from: Float,
    to: Float,
    duration: Long,
    interpolator: Interpolator? = null,
    delay: Long = 0L
): Animator {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(
            view,
            from,
            to,
            duration,
            interpolator,
            delay
        ), null, patchRedirect, true, 35995
    )
    if (result.isSupported) {
        return result.result as Animator
    }

    // Both axes receive the same value, so scaling stays uniform. Animating from 1f to 0f shrinks
    // the view to nothing around its pivot.
    return createFloatAnimator(from, to, duration, interpolator, delay) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(it),
                null,
                patchRedirect,
                false,
                35999
            ).isSupported
        ) {
            return@createFloatAnimator
        }

        view.scaleX = it
        view.scaleY = it
    }
}

/**
 * 平移动画，从当前位置移动 dx、dy
 */
fun createTranslateAnimator(
    view: View,
    dx: Float,
    dy: Float,
    duration: Long,
    interpolator: Interpolator? = null,
    delay: Long = 0L
): ValueAnimator {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(
            view,
            dx,
            dy,
            duration,
            interpolator,
            delay
        ), null, patchRedirect, true, 35991
    )
    if (result.isSupported) {
        return result.result as ValueAnimator
    }

    // The starting translation is captured when the animator is built, not when it starts.
    // Translation changes made between creation and start are therefore overwritten.
    val beforeX = view.translationX
    val beforeY = view.translationY
    // Animates a 0-to-1 fraction. With translationX 10 and dx 40, a fraction of 0.5 gives 30 and
    // the end gives 50.
    return createFloatAnimator(0f, 1f, duration, interpolator, delay) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(it),
                null,
                patchRedirect,
                false,
                36000
            ).isSupported
        ) {
            return@createFloatAnimator
        }

        view.translationX = beforeX + dx * it
        view.translationY = beforeY + dy * it
    }
}


/**
 * 只创建数值动画，不需要设置View，每次更新回调当前值
 */
fun createFloatAnimator(
    from: Float,
    to: Float,
    duration: Long,
    interpolator: Interpolator? = null,
    delay: Long = 0L,
    onUpdate: ((Float) -> Unit)? = null
): ValueAnimator {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(
            from,
            to,
            duration,
            interpolator,
            delay,
            onUpdate
        ), null, patchRedirect, true, 35997
    )
    if (result.isSupported) {
        return result.result as ValueAnimator
    }

    return ValueAnimator.ofFloat(*floatArrayOf(from, to)).apply {
        this.duration = duration
        // Assigning a null interpolator yields linear timing.
        this.interpolator = interpolator
        startDelay = delay
        addUpdateListener {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(it),
                    null,
                    patchRedirect,
                    false,
                    36001
                ).isSupported
            ) {
                return@addUpdateListener
            }

            // ofFloat produces Float values, so the cast holds. A null onUpdate leaves the
            // animator as a bare timer.
            val value = it.animatedValue as Float
            onUpdate?.invoke(value)
        }
    }
}
