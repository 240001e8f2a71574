/*
 * Sets up an AnimatorGroup to show the title views: the start action runs, then the builder's
 * animators, and at the end the fragment is reset.
 */
package com.edu.classroom.teach.component.mask

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup

class ShowTitleContainerAction(
    val fragment: BaseMaskFragment,
    val topViewList: List<View>?,
    val bottomViewList: List<View>?,
    val alphaViewList: List<View>?
) : (AnimatorGroup) -> Unit {

    companion object {
        const val DURATION = 400L
    }

    override fun invoke(group: AnimatorGroup) {
        group.onStart = ShowTitleStartAction(this)
        group.addAnimatorSet(ShowTitleAnimationBuilder(this))

        // Clears the running flag and hands the same three lists to resetViewState.
        group.onEnd = {
            fragment.titleAnimateRunning = false
            fragment.resetViewState(topViewList, bottomViewList, alphaViewList)
        }
    }
}
