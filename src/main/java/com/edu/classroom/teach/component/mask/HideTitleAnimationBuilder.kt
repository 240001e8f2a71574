/*
 * Fills an AnimatorGroup with the hiding animations for each view list that the action supplies.
 * The top and bottom lists each get a slide and a fade, and the alpha list gets only a fade.
 */
package com.edu.classroom.teach.component.mask

import com.edu.classroom.base.ui.utils.AnimatorGroup

class HideTitleAnimationBuilder(val action: HideTitleContainerAction) : (AnimatorGroup) -> Unit {
    override fun invoke(group: AnimatorGroup) {
        // A null list adds no animators. The slide steps receive this builder so that they can
        // reach the fragment's containerTopView through the action when they are configured.
        action.topViewList?.let {
            group.addAnimator(
                HideTopViewsAnimation(
                    it,
                    this,
                    group
                )
            )
            group.addAnimator(
                HideTopViewsFadeAnimation(
                    it
                )
            )
        }
        action.bottomViewList?.let {
            group.addAnimator(
                HideBottomViewsAnimation(
                    it,
                    this,
                    group
                )
            )
            group.addAnimator(
                HideBottomViewsFadeAnimation(
                    it
                )
            )
        }
        action.alphaViewList?.let {
            group.addAnimator(
                HideAlphaViewsFadeAnimation(
                    it
                )
            )
        }
    }
}
