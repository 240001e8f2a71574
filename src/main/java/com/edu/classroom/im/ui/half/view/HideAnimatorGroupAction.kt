/*
 * Fills an animator group that collapses the tools bar: each visible button animates alpha and
 * slides right, the container shrinks to zero width, and the tools bar panel button rotates to 180
 * degrees, all in one set lasting 200 ms. When the group ends the panel refreshes its button ban
 * status.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup

class HideAnimatorGroupAction(private val panel: ToolsBarPanel) : (AnimatorGroup) -> Unit {

    override fun invoke(group: AnimatorGroup) {
        group.addAnimatorSet {
            ToolsBarPanel.getBtnViews(panel).filter {
                it.visibility == View.VISIBLE
            }.forEach { view ->
                addAnimator {
                    targets = listOf(view)
                    animateAlpha()
                    // The end offset is panel width minus tools bar panel button width, e.g. 400
                    // minus 40 gives 360.
                    animateTranslationX(
                        view.translationX, (panel.getThisPanelView().width
                            - ToolsBarPanel.peekToolsBarPanelBtn(panel).width).toFloat()
                    )
                }
            }
            addAnimator {
                targets = listOf(ToolsBarPanel.peekContainer(panel))
                animateWidth(
                    ToolsBarPanel.peekContainer(panel).width.toFloat(),
                    0f
                )
            }
            addAnimator {
                targets = listOf(ToolsBarPanel.peekToolsBarPanelBtn(panel))
                animateRotation(
                    ToolsBarPanel.peekToolsBarPanelBtn(panel).rotation, 180f
                )
            }
        }
        group.setDuration(200L)
        group.setOnEnd {
            ToolsBarPanel.refreshBtnBanStatus(panel)
        }
    }
}
