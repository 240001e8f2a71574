/*
 * Adds the single floating animation to an animator group, passing itself so the item can reach
 * the fragment.
 */
package com.edu.classroom.signin.ui

import com.edu.classroom.base.ui.utils.AnimatorGroup

internal class FloatAnimationLambda(val fragment: PhotoSignInFragment) :
    ((AnimatorGroup) -> Unit) {
    override fun invoke(group: AnimatorGroup) {
        group.addAnimator(FloatAnimationItemLambda(this))
    }
}
