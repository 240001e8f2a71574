/*
 * Fills an AnimatorGroup with the show animations for the action's three optional view lists, each
 * list fading from transparent to opaque over DURATION. The top and bottom lists also get a
 * ShowTopViewsAnimation or ShowBottomViewsAnimation, which receives the list, this builder and the
 * group.
 */
package com.edu.classroom.teach.component.mask

import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.teach.component.mask.ShowTitleContainerAction.Companion.DURATION

class ShowTitleAnimationBuilder(val action: ShowTitleContainerAction) : (AnimatorGroup) -> Unit {
    override fun invoke(group: AnimatorGroup) {
        val topViewList = action.topViewList
        val bottomViewList = action.bottomViewList
        val alphaViewList = action.alphaViewList
        group.apply {
            if (topViewList != null) {
                // A null list adds nothing, so an action whose three lists are all null adds no
                // animators to the group.
                addAnimator(ShowTopViewsAnimation(topViewList, this@ShowTitleAnimationBuilder, this))
                addAnimator {
                    targets = topViewList
                    animateAlpha(0f, 1f)
                    duration = DURATION
                }
            }

            if (bottomViewList != null) {
                addAnimator(ShowBottomViewsAnimation(bottomViewList, this@ShowTitleAnimationBuilder, this))
                addAnimator {
                    targets = bottomViewList
                    animateAlpha(0f, 1f)
                    duration = DURATION
                }
            }

            if (alphaViewList != null) {
                addAnimator {
                    targets = alphaViewList
                    animateAlpha(0f, 1f)
                    duration = DURATION
                }
            }
        }
    }
}
