/*
 * Contract for animating a RecyclerView item as it is added or removed, each with a variant that
 * also takes an Animator.AnimatorListener for the animation's callbacks.
 */
package com.edu.classroom.animators.recycler

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface RecyclerAnimator {

    fun animateRemove(holder: RecyclerView.ViewHolder)

    fun animateAdd(holder: RecyclerView.ViewHolder)

    fun animateRemoveWithListener(
            holder: RecyclerView.ViewHolder,
            listener: Animator.AnimatorListener,
    )

    fun animateAddWithListener(
            holder: RecyclerView.ViewHolder,
            listener: Animator.AnimatorListener,
    )
}
