/*
 * Prepares the energy effect that flies from startPos to the progress bar, delivered through a
 * Single. It reads the progress bar's position to find the target and derives a rotation angle and
 * a width projection from the start and end points. It then loads the Lottie composition in the
 * background and hands these values to EnergyCompositionListener, which emits the finished view.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

internal class EnergyAnimationSubscriber(
    val fragment: TrisplitMiniGroupPKFragment,
    val startPos: Pair<Number, Number>
) : SingleOnSubscribe<LottieAnimationView> {
    override fun subscribe(emitter: SingleEmitter<LottieAnimationView>) {
        // Fixed 243x100 dp size, converted to pixels for the current display density.
        val width = ToastUtils.dip2Px(fragment.context, 243f).toInt()
        val height = ToastUtils.dip2Px(fragment.context, 100f).toInt()
        val endX =
            fragment.pkProgressbar?.right
        val endY =
            fragment.pkProgressbar?.bottom
        // With no progress bar there is no target, so the Single fails instead of animating.
        if (endX == null || endY == null) {
            emitter.onError(IllegalArgumentException("cannot get progressbar position"))
            return
        }
        // The target is the progress bar's right edge at half its bottom coordinate, shifted by
        // content_view's left and top.
        val endPos = (endX + fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.content_view)
            .left) to (endY / 2 + fragment.requireView()
            .findViewById<ConstraintLayout>(R.id.content_view)
            .top)
        // Gives the angle of the start-to-end line in degrees, within -90..90. For example, start
        // (100,300) and end (400,0) give (300-0)/(100-400) = -1, so -45°. Equal x values divide by
        // zero and give ±90°.
        val rotation = atan(
            (startPos.second.toDouble() - endPos.second) /
                    (startPos.first.toDouble() - endPos.first)
        )
            .let {
                Math.toDegrees(it)
            }.toFloat()
        // Projection of the animation width along the rotated direction
        val offset = width * cos(rotation * Math.PI / 180) to width * sin(rotation * Math.PI / 180)
        // Loading is asynchronous, so the Single succeeds only once the listener receives the
        // composition.
        LottieCompositionFactory.fromRawRes(fragment.context, R.raw.pk_energy)
            .addListener(
                EnergyCompositionListener(
                    this,
                    width,
                    height,
                    rotation,
                    endPos,
                    offset,
                    emitter
                )
            )
    }
}
