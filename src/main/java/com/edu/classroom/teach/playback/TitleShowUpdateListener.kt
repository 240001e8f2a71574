/*
 * Drives the show transition frame by frame with the same mapping as the hide updater: the
 * animated float is the opacity of both floating containers and two image views, and sets how far
 * the containers sit outside their edges.
 */
package com.edu.classroom.teach.playback

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.edu.android.daliketang.R

class TitleShowUpdateListener(private val view: View, private val fragment: PlaybackFragment) :
  ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val alpha = animation.animatedValue as Float
    // 透明度和位置动画
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).alpha = alpha
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).translationY =
        -view.findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).measuredHeight * (1 - alpha)
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).alpha = alpha
    // The bottom container moves down by (1 - alpha) of its measured height, mirroring the top; at
    // alpha 1 both offsets are zero.
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).translationY =
        view.findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).measuredHeight * (1 - alpha)
    view.findViewById<ImageView>(R.id.screenshotIv).alpha = alpha
    view.findViewById<ImageView>(R.id.tagPptIv).alpha = alpha
  }
}
