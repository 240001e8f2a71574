/*
 * Counterpart of ViewScalePressAnimation: it configures the given AnimatorGroup to grow the target
 * from 90% back to full size. It uses a 250 ms scale animation with ElasticInterpolator(1.34f),
 * then sets scaleX and scaleY to 1 in onEnd. Function1<AnimatorGroup, Unit> is the same type as
 * (AnimatorGroup) -> Unit.
 */
package com.edu.classroom.base.ui.widget

import android.view.View
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ViewScaleReleaseAnimation(private val target: View) : Function1<AnimatorGroup, Unit> {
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
                25245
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
                    25246
                ).isSupported
            ) {
                return@addAnimator
            }
            targets = listOf(target)
            animateScale(0.9f, 1.0f)
            interpolator = ElasticInterpolator(1.34f)
            duration = 250
        }
        // Pinning both axes to 1 on end returns, for example, a view shrunk to 180 px of its 200
        // px to the full 200 px, whatever the last frame produced.
        group.onEnd = setOnEnd@{
            if (PatchProxy.proxy(
                    arrayOf(),
                    this,
                    changeQuickRedirect,
                    false,
                    25247
                ).isSupported
            ) {
                return@setOnEnd
            }
            target.scaleX = 1f
            target.scaleY = 1f
        }
    }
}
