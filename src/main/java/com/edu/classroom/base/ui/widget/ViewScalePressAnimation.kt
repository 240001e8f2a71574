/*
 * Works as a function that configures a given AnimatorGroup so the target shrinks to 90%. It adds
 * a 250 ms scale animation from 1 to 0.9 using ElasticInterpolator(1.34f), and an onEnd that sets
 * scaleX and scaleY to 0.9. ViewScaleReleaseAnimation configures the opposite step.
 */
package com.edu.classroom.base.ui.widget

import android.view.View
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ViewScalePressAnimation(private val target: View) : (AnimatorGroup) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(group: AnimatorGroup) {
        if (PatchProxy.proxy(
                arrayOf(group),
                this,
                changeQuickRedirect,
                false,
                25242
            ).isSupported
        ) {
            return
        }
        group.addAnimator {
            if (PatchProxy.proxy(
                    arrayOf(this),
                    this,
                    changeQuickRedirect,
                    false,
                    25243
                ).isSupported
            ) {
                return@addAnimator
            }
            targets = listOf(target)
            animateScale(1f, 0.9f)
            interpolator = ElasticInterpolator(1.34f)
            duration = 250
        }
        // Setting both axes on end leaves, for example, a 200 px square view drawn at exactly 180
        // px, whatever the last animation frame produced.
        group.onEnd = setOnEnd@{
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    25244
                ).isSupported
            ) {
                return@setOnEnd
            }
            target.scaleX = 0.9f
            target.scaleY = 0.9f
        }
    }
}
