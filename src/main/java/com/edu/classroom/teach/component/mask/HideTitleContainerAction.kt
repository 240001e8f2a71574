/*
 * Holds the fragment and the three view lists for a hide transition. When invoked on an
 * AnimatorGroup, it sets a start callback, adds the animation set and sets an end callback.
 */
package com.edu.classroom.teach.component.mask

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup

class HideTitleContainerAction(
    val fragment: BaseMaskFragment,
    val topViewList: List<View>?,
    val bottomViewList: List<View>?,
    val alphaViewList: List<View>?
) : (AnimatorGroup) -> Unit {
    override fun invoke(group: AnimatorGroup) {
        group.apply {
            // The start callback sets the running flag; the end callback clears it and then hides
            // and resets the views.
            onStart =
                HideTitleStartAction(
                    this@HideTitleContainerAction
                )
            addAnimatorSet(
                HideTitleAnimationBuilder(
                    this@HideTitleContainerAction
                )
            )
            onEnd =
                HideTitleEndAction(
                    this@HideTitleContainerAction
                )
        }
    }
}
