/*
 * Builds the stage that returns the hand from its tilt. hand_iv rotates from -12 back to 0,
 * undoing PraiseAnimationStep3, with the shared interpolator and a group duration of 35.
 */
package com.edu.classroom.wall.ui

import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PraiseAnimationStep4(private val fragment: StudentPhotoWallFragment) :
    Function1<AnimatorGroup, Unit> {
    override fun invoke(it: AnimatorGroup) {
        if(PatchProxy.proxy(arrayOf(it) , this, changeQuickRedirect, false, 46728).isSupported) {
            return
        }
        it.interpolator = fragment.mQuartInOutInterpolator
        it.addAnimator {
            if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep4, changeQuickRedirect, false, 46729).isSupported) {
                return@addAnimator
            }
            targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
            animateRotation(-12f, 0f)
        }
        it.duration = 35L
        // Unlike in PraiseAnimationStep2, the float animator (65 here) is added after the rotation
        // and after the duration is set, so it is the last item added to the group.
        it.addFloatAnimator(65)
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
