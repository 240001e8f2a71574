/*
 * Switches a play/pause button between two stacked image views, either instantly or with a
 * fade-and-rotate transition. With animation, the hidden fake view is shown with the target icon
 * and fades and turns in while the real view fades and turns out. When the group ends, the real
 * view takes the target icon and resetButtonState restores rotation 0 and alpha 1, hides the fake
 * view and shows the real one. The views are looked up by id on each call, and the animator field
 * keeps the current group so that a new switch cancels it. Each method first asks PatchProxy and
 * returns early when the result isSupported.
 */
package com.edu.classroom.base.ui.widget

import android.animation.TimeInterpolator
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlayStatusView protected constructor() : FrameLayout(null) {

    /**
     * 动画切换到 指定状态
     * @param play true:播放状态,false:暂停状态
     */
    private fun setPlayStatusWithAnim(play: Boolean) {
        // The Boolean goes into the argument array as a byte, 1 for play and 0 for pause, together
        // with the number that identifies this method.
        if (PatchProxy.proxy(arrayOf<Any>((if (play) 1 else 0).toByte()), this, changeQuickRedirect, false, 25175).isSupported) {
            return
        }
        // The earlier group is cancelled before a new one is built, so two groups do not drive the
        // same two views.
        animator?.cancel()
        // If either view is missing, the method returns with nothing started, and the field still
        // holds the group that was just cancelled.
        val fakeView = findViewById<AppCompatImageView>(R.id.iv_fake_btn) ?: return
        val realView = findViewById<AppCompatImageView>(R.id.iv_real_btn) ?: return
        animator = if (play) {
            animatorGroup {
                onStart = {
                    fakeView.visibility = View.VISIBLE
                    fakeView.setImageResource(R.drawable.icon_pause)
                }
                // The fades last 60 ms and the rotations 180 ms, so each icon's alpha has finished
                // changing well before its turn ends.
                addAnimatorSet {
                    addAnimator {
                        targets = listOf(fakeView)
                        animateAlpha(0f, 1f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 60
                    }
                    addAnimator {
                        targets = listOf(fakeView)
                        // The fake view turns from 90 to 0 degrees while the real view turns from
                        // 0 to -90, so both move by -90 degrees and look like one icon turning.
                        animateRotation(90f, 0f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 180
                    }

                    addAnimator {
                        targets = listOf(realView)
                        animateAlpha(1f, 0f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 60
                    }
                    addAnimator {
                        targets = listOf(realView)
                        animateRotation(0f, -90f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 180
                    }
                }
                // The real view gets the new icon only at the end, while reset makes it fully
                // visible and unrotated again.
                onEnd = {
                    realView.setImageResource(R.drawable.icon_pause)
                    resetButtonState()
                }
            }
        } else {
            animatorGroup {
                onStart = {
                    fakeView.visibility = View.VISIBLE
                    fakeView.setImageResource(R.drawable.icon_play)
                }
                addAnimatorSet {
                    addAnimator {
                        targets = listOf(fakeView)
                        animateAlpha(0f, 1f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 60
                    }
                    addAnimator {
                        targets = listOf(fakeView)
                        // This is the play case mirrored: the fake view goes from -90 to 0 and the
                        // real view from 0 to 90, so both turn by +90 degrees.
                        animateRotation(-90f, 0f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 180
                    }

                    addAnimator {
                        targets = listOf(realView)
                        animateAlpha(1f, 0f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 60
                    }
                    addAnimator {
                        targets = listOf(realView)
                        animateRotation(0f, 90f)
                        interpolator = this@PlayStatusView.interpolator
                        duration = 180
                    }
                }
                onEnd = {
                    realView.setImageResource(R.drawable.icon_play)
                    resetButtonState()
                }
            }
        }
        animator?.start()
    }

    /**
     * 切换到 指定状态,不要求动画
     * @param play true:播放状态,false:暂停状态
     */
    private fun setPlayStatusWithoutAnim(play: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (play) 1 else 0).toByte()), this, changeQuickRedirect, false, 25176).isSupported) {
            return
        }
        // The real view shows the pause icon while playing and the play icon while paused, which
        // matches the icons the animated path ends on.
        findViewById<AppCompatImageView>(R.id.iv_real_btn)?.setImageResource(
                if (play) R.drawable.icon_pause else R.drawable.icon_play)
        findViewById<AppCompatImageView>(R.id.iv_real_btn)?.setVisibility(VISIBLE)
        findViewById<AppCompatImageView>(R.id.iv_fake_btn)?.setVisibility(GONE)
    }

    /**
     * Holds the last group that was built, whether it has ended or not.
     */
    private var animator: AnimatorGroup.AnimatorGroupBuilder? = null
    /**
     * Shared by every animator in both directions.
     */
    private var interpolator: TimeInterpolator? = null

    /**
     * 重置按钮透明度和旋转到 1 0
     */
    private fun resetButtonState() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25177).isSupported) {
            return
        }
        // Undoes whatever rotation and alpha an animation left behind, so the next transition
        // starts from 0 degrees and full opacity.
        findViewById<AppCompatImageView>(R.id.iv_real_btn)?.run { rotation = 0f }
        findViewById<AppCompatImageView>(R.id.iv_fake_btn)?.run { rotation = 0f }
        findViewById<AppCompatImageView>(R.id.iv_real_btn)?.run { alpha = 1f }
        findViewById<AppCompatImageView>(R.id.iv_fake_btn)?.run { alpha = 1f }
        findViewById<AppCompatImageView>(R.id.iv_fake_btn).visibility = GONE
        findViewById<AppCompatImageView>(R.id.iv_real_btn).visibility = VISIBLE
    }

    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
