/*
 * Builds the second stage of the hand icon's praise motion, the exact reverse of
 * PraiseAnimationStep1. hand_iv scales from 1.2 back to 1, and its translationY returns from -1 to
 * 0. A float animator of 35 is added to the group ahead of the scale-and-move set, and the group
 * duration is 65.
 */
package com.edu.classroom.wall.ui

import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PraiseAnimationStep2(private val fragment: StudentPhotoWallFragment) :
    Function1<AnimatorGroup, Unit> {
    override fun invoke(it: AnimatorGroup) {
        if(PatchProxy.proxy(arrayOf(it) , this, changeQuickRedirect, false, 46722).isSupported) {
            return
        }
        // Uses the same quart in-out interpolator from the fragment as every other praise stage,
        // so all stages ease the same way.
        it.interpolator = fragment.mQuartInOutInterpolator
        it.addFloatAnimator(35)
        it.addAnimatorSet {
            if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep2, changeQuickRedirect, false, 46723).isSupported) {
                return@addAnimatorSet
            }
            addAnimator {
                if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep2, changeQuickRedirect, false, 46724).isSupported) {
                    return@addAnimator
                }
                // The view is looked up again on each build, and a missing view leaves the target
                // list empty.
                targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
                animateScaleX(1.2f, 1f)
                animateScaleY(1.2f, 1f)
            }
            addAnimator {
                if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep2, changeQuickRedirect, false, 46725).isSupported) {
                    return@addAnimator
                }
                targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
                // Starting at -1 matches the value where PraiseAnimationStep1 ends.
                animateTranslationY(-1f, 0f)
            }
        }
        it.duration = 65L
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
