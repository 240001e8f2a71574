/*
 * While a hide animation runs, flags the fragment's title animation as running and blocks taps on
 * the tag seek bar; when it ends, clears both and removes the floating bars and the tag screenshot
 * group.
 */
package com.edu.classroom.teach.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.TagSeekBar

class TitleHideAnimatorListener(
  private val view: View,
  private val fragment: PlaybackFragment
) : AnimatorListenerAdapter() {
  override fun onAnimationStart(animation: Animator?) {
    fragment.titleAnimateRunning = true
    view.findViewById<TagSeekBar>(R.id.tagSeekBar).setRejectClick(true)
  }

  override fun onAnimationEnd(animation: Animator?) {
    fragment.titleAnimateRunning = false
    view.findViewById<TagSeekBar>(R.id.tagSeekBar).setRejectClick(false)
    // These views are hidden only after the fade finishes, so they stay drawn for every frame of
    // the animation.
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility = View.GONE
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility =
        View.GONE
    view.findViewById<Group>(R.id.tagScreenshotGroup).visibility = View.GONE
  }
}
