/*
 * Builds the energy view once its Lottie composition has loaded and emits it through the Single.
 * The emitted view is not attached to any parent and is not playing. Its size, position and
 * rotation come from the values EnergyAnimationSubscriber computed.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieListener
import io.reactivex.SingleEmitter

internal class EnergyCompositionListener(
    val subscriber: EnergyAnimationSubscriber,
    private val width: Int,
    private val height: Int,
    private val rotation: Float,
    val endPos: Pair<Int, Int>,
    val offset: Pair<Double, Double>,
    private val emitter: SingleEmitter<LottieAnimationView>
) : LottieListener<LottieComposition> {
    override fun onResult(composition: LottieComposition) {
        val moveView = LottieAnimationView(subscriber.fragment.context).apply {
            setImageAssetsFolder("pk_energy")
            setComposition(composition)
            layoutParams = FrameLayout.LayoutParams(
                this@EnergyCompositionListener.width,
                this@EnergyCompositionListener.height
            ).apply {
                // Places the view's right edge at the start x and its vertical centre at the start
                // y. For example, width 486, height 200 and start (500,300) give marginStart 14
                // and topMargin 200.
                marginStart = subscriber.startPos.first.toInt() - this@EnergyCompositionListener.width
                topMargin = subscriber.startPos.second.toInt() - this@EnergyCompositionListener.height / 2
            }
            // The pivot is the right-middle point, which equals startPos, so the rotation swings
            // the view about the spot where it appears.
            pivotY = this@EnergyCompositionListener.height / 2.0f
            pivotX = this@EnergyCompositionListener.width.toFloat()
            rotation = this@EnergyCompositionListener.rotation
            // Playback start triggers the move toward the progress bar.
            addAnimatorListener(EnergyMoveAnimatorListener(this, this@EnergyCompositionListener, composition))
        }
        emitter.onSuccess(moveView)
    }
}
