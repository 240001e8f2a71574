/*
 * Builds the first stage of the hand icon's praise motion. Inside one animator set, hand_iv scales
 * from 1 to 1.2 on both axes while its translationY moves from 0 to -1. The caller passes in an
 * AnimatorGroup to configure, and each call reads the view and the interpolator from the fragment.
 */
package com.edu.classroom.wall.ui

import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PraiseAnimationStep1(private val fragment: StudentPhotoWallFragment) :
    Function1<AnimatorGroup, Unit> {
    override fun invoke(it: AnimatorGroup) {
        // Each PatchProxy check, here and in the nested lambdas, lets a redirected body replace
        // this one; when it reports supported, the original steps are skipped.
        if(PatchProxy.proxy(arrayOf(it) , this, changeQuickRedirect, false, 46718).isSupported) {
            return
        }
        it.interpolator = fragment.mQuartInOutInterpolator
        it.addAnimatorSet {
            if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep1, changeQuickRedirect, false, 46719).isSupported) {
                return@addAnimatorSet
            }
            addAnimator {
                if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep1, changeQuickRedirect, false, 46720).isSupported) {
                    return@addAnimator
                }
                // listOfNotNull leaves targets empty instead of throwing when the fragment has no
                // view yet or the id is absent.
                targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
                animateScaleX(1f, 1.2f)
                animateScaleY(1f, 1.2f)
            }
            addAnimator {
                if(PatchProxy.proxy(arrayOf(this) , this@PraiseAnimationStep1, changeQuickRedirect, false, 46721).isSupported) {
                    return@addAnimator
                }
                targets = listOfNotNull(fragment.view?.findViewById<ImageView>(R.id.hand_iv))
                animateTranslationY(0f, -1f)
            }
        }
        // PraiseAnimationStep2 starts from the end values here, 1.2 and -1.
        it.duration = 35L
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
