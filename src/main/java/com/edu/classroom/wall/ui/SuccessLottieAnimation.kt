/*
 * Configures the congratulation reveal. congratulation_iv scales from 2 down to 1 while
 * congratulation_mask_iv fades in from alpha 0 to 1. Both animators go straight into the given
 * AnimatorGroup without an enclosing set. The class sets no interpolator or duration of its own,
 * leaving whatever the group already holds.
 */
package com.edu.classroom.wall.ui

import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SuccessLottieAnimation(private val fragment: StudentPhotoWallFragment) :
        Function1<AnimatorGroup, Unit> {
    override fun invoke(it: AnimatorGroup) {

        if(PatchProxy.proxy(arrayOf(it) , this, changeQuickRedirect, false, 46731).isSupported) {
            return
        }
        it.addAnimator {
            if(PatchProxy.proxy(arrayOf(this) , this@SuccessLottieAnimation, changeQuickRedirect, false, 46732).isSupported) {
                return@addAnimator
            }
            // Each view comes from the fragment's current view, and a null view yields an empty
            // target list.
            targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.congratulation_iv))
            animateScale(2f, 1f)
        }
        it.addAnimator {
            if(PatchProxy.proxy(arrayOf(this) , this@SuccessLottieAnimation, changeQuickRedirect, false, 46733).isSupported) {
                return@addAnimator
            }
            targets = (listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.congratulation_mask_iv)))
            animateAlpha(0f, 1f)
        }
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
