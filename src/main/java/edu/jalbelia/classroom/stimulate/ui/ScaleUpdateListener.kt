/*
 * On every frame, applies the animator's current value as both horizontal and vertical scale of
 * the level layout, so the layout grows uniformly.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R

internal class ScaleUpdateListener(
    private val animator: ValueAnimator,
    private val starter: StarAnimStarter
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // The safe call on view skips frames that arrive after the fragment's view is gone instead
        // of throwing.
        starter.fragment.view?.findViewById<ConstraintLayout>(
            R.id.levelAnimLayout
        )?.scaleX = animator.animatedValue as Float
        starter.fragment.view?.findViewById<ConstraintLayout>(
            R.id.levelAnimLayout
        )?.scaleY = animator.animatedValue as Float
    }
}
