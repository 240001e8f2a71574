/*
 * Runs when handed a subscription's Disposable. It either completes the shared subject at once or
 * starts a scale animation whose listeners play the star and complete the subject.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.PathInterpolator
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.CompletableSubject

class StarAnimStarter(val fragment: GoldAnimFragment,
                      private val honorLevel: GoldAnimFragment.HonorLevelData?,
                      val subject: CompletableSubject) : Consumer<Disposable> {
    override fun accept(t: Disposable?) {
        startAnimation(t)
    }

    private fun startAnimation(disposable: Disposable?) {
        val data = honorLevel
        // Animates only when level data exists and both flags are true; null flags count as false.
        if (data == null || data.isShowHonorLevelLayout() != true || data.isJustGetHonor() != true) {
            subject.onComplete()
            return
        }
        // The keyframes overshoot: scale rises from 0 to 1.5, eases back to 0.96, then ends at
        // 1.0.
        val animator = ValueAnimator.ofFloat(0.00f, 1.50f, 0.96f, 1.00f)
        // PathInterpolator requires API 21, so older devices keep the default interpolator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.interpolator = PathInterpolator(0.445f, 0.05f, 0.55f, 0.95f)
        }
        animator.addUpdateListener(ScaleUpdateListener(animator, this))
        animator.addListener(HonorStarAnimListener(this))
        animator.duration = 550
        animator.start()
    }
}
