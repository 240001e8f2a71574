/*
 * Flags the fragment's title animation as running and blocks taps on the tag seek bar for the
 * length of a show animation, then clears both when it ends.
 */
package com.edu.classroom.teach.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.edu.android.daliketang.R
import com.edu.classroom.teach.widget.TagSeekBar

class TitleShowAnimatorListener(
  private val view: View,
  private val fragment: PlaybackFragment
) : AnimatorListenerAdapter() {
  override fun onAnimationStart(animation: Animator?) {
    fragment.titleAnimateRunning = true
    view.findViewById<TagSeekBar>(R.id.tagSeekBar).setRejectClick(true)
    // These views are made visible at the start, not the end, so the update listener's fade and
    // slide can be seen; the hide listener leaves them GONE.
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerTop).visibility = View.VISIBLE
    view.findViewById<ConstraintLayout>(R.id.floatingViewContainerBottom).visibility =
        View.VISIBLE
    view.findViewById<Group>(R.id.tagScreenshotGroup).visibility = View.VISIBLE
  }

  override fun onAnimationEnd(animation: Animator?) {
    fragment.titleAnimateRunning = false
    view.findViewById<TagSeekBar>(R.id.tagSeekBar).setRejectClick(false)
  }
}
