/*
 * Builds a 400 ms animation set that slides the top views up and the bottom views down by the top
 * container's measured height, with alpha animations on these views and on the alpha-only list.
 * The fragment's titleAnimateRunning flag is raised when the set starts and cleared when it ends.
 * At the end the views are also set invisible and their state is reset.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.view.View
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope

class HideTitleContainerConfigurer(private val fragment: BaseMaskFragment, private val topViewList: List<View>?, private val bottomViewList: List<View>?, private val alphaViewList: List<View>?) : (AnimationSetScope) -> Unit {
    override fun invoke(s: AnimationSetScope) {
        s.onStart {
            fragment.titleAnimateRunning = true
        }
        s.together {
            if (topViewList != null) {
                animation {
                    target(topViewList)
                    // A measured height of 120 moves the top views from 0 to -120; a missing
                    // container gives 0, so they do not move.
                    translationY(floatArrayOf(0f, -(fragment.containerTopView?.measuredHeight?.toFloat() ?: 0f)))
                    duration(400L)
                }
                animation {
                    target(topViewList)
                    alpha(floatArrayOf())
                    duration(400L)
                }
            }
            if (bottomViewList != null) {
                animation {
                    target(bottomViewList)
                    translationY(floatArrayOf(0f, fragment.containerTopView?.measuredHeight?.toFloat() ?: 0f))
                    duration(400L)
                }
                animation {
                    target(bottomViewList)
                    alpha(floatArrayOf())
                    duration(400L)
                }
            }
            if (alphaViewList != null) {
                animation {
                    target(alphaViewList)
                    alpha(floatArrayOf())
                    duration(400L)
                }
            }
        }
        // Visibility is set false before resetViewState runs on the same lists.
        s.onEnd {
            fragment.titleAnimateRunning = false
            fragment.setVisible(false, topViewList, bottomViewList, alphaViewList)
            fragment.resetViewState(topViewList, bottomViewList, alphaViewList)
        }
    }
}
