package com.edu.classroom.teach.component.mask

import android.view.View
import com.edu.classroom.base.ui.utils.AnimatorGroup

class TitleContainerAnimation(
    private val fragment: BaseMaskFragment,
    private val topViewList: List<View>?,
    private val bottomViewList: List<View>?,
    private val alphaViewList: List<View>?
) : (AnimatorGroup) -> Unit {

    companion object {
        const val DURATION = 400L
    }

    override fun invoke(group: AnimatorGroup) {
        group.setOnStart {
            val onFinish = fragment.onShowStartAction ?: Action { it.invoke() }
            onFinish.action {
            }
        }
        group.addAnimatorSet {
            if (topViewList != null) {
                addAnimator(ShowTopViewsAnimation(topViewList, fragment, this))
                addAnimator {
                    setTargets(topViewList)
                    animateAlpha()
                    setDuration(DURATION)
                }
            }

            if (bottomViewList != null) {
                addAnimator(ShowBottomViewsAnimation(bottomViewList, fragment, this))
                addAnimator {
                    setTargets(bottomViewList)
                    animateAlpha()
                    setDuration(DURATION)
                }

                if (alphaViewList != null) {
                    addAnimator {
                        setTargets(alphaViewList)
                        animateAlpha()
                        setDuration(DURATION)
                    }
                }
            }
        }

        group.setOnEnd {
            fragment.titleAnimateRunning = false
            fragment.resetViewState(topViewList, bottomViewList, alphaViewList)
        }
    }
}
