/*
 * Builds the tilt stage of the praise motion. A single animator rotates hand_iv from 0 to -12,
 * using the fragment's shared interpolator, with a group duration of 65.
 */
package com.edu.classroom.wall.ui

import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PraiseAnimationStep3(private val fragment: StudentPhotoWallFragment) :
    Function1<AnimatorGroup, Unit> {
    override fun invoke(it: AnimatorGroup) {
        if(PatchProxy.proxy(arrayOf(it) , this, changeQuickRedirect, false, 46726).isSupported) {
            return
        }
        it.interpolator = fragment.mQuartInOutInterpolator
        it.addAnimator {
            if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep3, changeQuickRedirect, false, 46727).isSupported) {
                return@addAnimator
            }
            // The list is empty when the fragment has no view.
            targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
            // The -12 end angle is the start angle that PraiseAnimationStep4 rotates back from.
            animateRotation(0f, -12f)
        }
        it.duration = 65L
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
