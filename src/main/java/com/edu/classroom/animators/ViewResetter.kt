/*
 * Restores a view's alpha, scale, translation and rotation to their defaults. It centers the pivot
 * on the measured size and clears the animator's interpolator and start delay.
 */
package com.edu.classroom.animators

import android.view.View

object ViewResetter {

  @JvmStatic
  fun reset(v: View){
    v.apply {
      alpha = 1.0F
      scaleY = 1.0F
      scaleX = 1.0F
      translationY = 0.0F
      translationX = 0.0F
      rotation = 0.0F
      rotationY = 0.0F
      rotationX = 0.0F
      pivotY = v.measuredHeight/2F
      pivotX = v.measuredWidth/2F
      animate().setInterpolator(null).startDelay = 0L
    }
  }

}
