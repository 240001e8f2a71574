/*
 * Adds one animator set to an AnimatorGroup that scales and fades a view, optionally dims a
 * dialog, and then calls a callback. The class is itself an (AnimatorGroup) -> Unit, so an
 * instance can be passed wherever such a function is expected. The scale uses an elastic
 * interpolator, while the alpha and dim use linear ones.
 */
package com.edu.classroom.base.ui.extension

import android.app.Dialog
import android.view.View
import android.view.animation.LinearInterpolator
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup

class ScaleAndDimAnimation(
    private val targetView: View,
    private val startScale: Float,
    private val endScale: Float,
    private val factor: Float,
    private val scaleDuration: Long,
    private val startAlpha: Float,
    private val endAlpha: Float,
    private val alphaDuration: Long,
    private val dialog: Dialog?,
    private val startDim: Float,
    private val endDim: Float,
    private val dimDuration: Long,
    private val animationEnd: () -> Unit
) :
    (AnimatorGroup) -> Unit {
    override fun invoke(group: AnimatorGroup) {
        group.addAnimatorSet {
            addAnimator {
                targets = listOf(targetView)
                animateScale(startScale, endScale)
                // The elastic curve is built from the given factor.
                interpolator = ElasticInterpolator(factor)
                duration = scaleDuration
            }
            addAnimator {
                targets = listOf(targetView)
                animateAlpha(startAlpha, endAlpha)
                interpolator = LinearInterpolator()
                duration = alphaDuration
            }
            // Dim the dialog background only when a dialog is given
            dialog?.let { dialog ->
                addAnimator {
                    // The this. prefix picks the builder's dialog property, because the lambda
                    // parameter of the same name shadows it.
                    this.dialog = dialog
                    animateDim(startDim, endDim)
                    interpolator = LinearInterpolator()
                    duration = dimDuration
                }
            }
            // The set's end callback forwards to the animationEnd passed in.
            onEnd = setOnEnd@{
                animationEnd()
            }
        }
    }
}
