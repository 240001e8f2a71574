/*
 * Animates RecyclerView items by scaling and fading them. Added items are first set to zero scale
 * and then grow and fade to full size, while removed items shrink and fade to zero. Both
 * animations use the interpolator given at construction, along with the base class durations and
 * per-holder delays.
 */
package com.edu.classroom.animators

import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import jp.wasabeef.recyclerview.animators.BaseItemAnimator

open class ScaleInAnimator(interpolator: Interpolator) : BaseItemAnimator() {

  init {
    // Stored on the base class, so both the add and remove animations share it.
    this.interpolator = interpolator
  }

  /**
   * Shrinks and fades to zero with a per-holder delay. The remove listener runs when the animation
   * ends.
   */
  override fun animateRemoveImpl(holder: ViewHolder) {
    val view = holder.itemView
    val animator = view.animate()
    animator.scaleX(0f)
    animator.scaleY(0f)
    animator.alpha(0f)
    animator.setDuration(removeDuration)
        .interpolator = interpolator
    animator.setListener(DefaultRemoveAnimatorListener(holder))
    animator.startDelay = getRemoveDelay(holder)
    animator.start()
  }

  override fun preAnimateAddImpl(holder: ViewHolder) {
    // Starting from zero scale makes the add animation grow the item from nothing.
    holder.itemView.scaleX = 0f
    holder.itemView.scaleY = 0f
  }

  override fun animateAddImpl(holder: ViewHolder) {
    val view = holder.itemView
    val animator = view.animate()
    animator.scaleX(1f)
    animator.scaleY(1f)
    animator.alpha(1f)
    animator.setDuration(addDuration)
        .interpolator = interpolator
    animator.setListener(DefaultAddAnimatorListener(holder))
    // The delay is set per holder by the base class, which lets items animate in sequence.
    animator.startDelay = getAddDelay(holder)
    animator.start()
  }

}
