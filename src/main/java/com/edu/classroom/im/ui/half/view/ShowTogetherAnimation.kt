/*
 * Adds animators to a group that undo the hide animation: each visible button animates alpha and
 * slides back to zero offset, the container grows back to its cached width, and the tools bar
 * panel button rotates back to 0 degrees. No duration or end callback is set here.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup

class ShowTogetherAnimation(private val panel: ToolsBarPanel) :
    (AnimatorGroup) -> Unit {

    override fun invoke(group: AnimatorGroup) {
        ToolsBarPanel.getBtnViews(panel).filter {
            it.visibility == View.VISIBLE
        }.forEach { view ->
            group.addAnimator {
                targets = listOf(view)
                animateAlpha()
                animateTranslationX(view.translationX, 0f)
            }
        }

        group.addAnimator {
            targets = listOf(ToolsBarPanel.peekContainer(panel))
            // The target width is the value ContainerViewProvider stored after measuring the
            // container.
            animateWidth(
                ToolsBarPanel.peekContainer(panel).width.toFloat(),
                ToolsBarPanel.getCachedVisibility(panel).toFloat()
            )
        }
        group.addAnimator {
            targets = listOf(ToolsBarPanel.peekToolsBarPanelBtn(panel))
            animateRotation(
                ToolsBarPanel.peekToolsBarPanelBtn(panel).rotation, 0f
            )
        }
    }
}
