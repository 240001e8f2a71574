/*
 * Runs once the option container has been laid out, to reveal and position the ballot rows. It
 * restores the recorded container width and sizes the top spacer so the rows sit vertically
 * centered. It then drives the fragment's ballotAnimator so each row slides down to its slot while
 * fading in.
 */
package com.edu.classroom.tools.ballot.ui

import android.view.View
import android.widget.RelativeLayout
import com.edu.classroom.base.utils.ScreenUtils

class BallotLayoutRunnable(private val layout: RelativeLayout, private val fragment: BallotFragment) : Runnable {
    override fun run() {
        layout.visibility = View.VISIBLE
        val screenH = fragment.context?.let { ScreenUtils.getScreenHeight(it) }
        if (fragment.ballotOptionWidth > 0) {
            val layoutParams = layout.layoutParams
            layoutParams.width = fragment.ballotOptionWidth
            layout.layoutParams = layoutParams
        }
        if (fragment.ballotAnimator == null) {
            fragment.createBallotAnimator()
        }
        // top space that centers the options vertically on the screen
        val height = screenH?.let { (it - fragment.singleBallotOptionHeight * fragment.buttonList.size)
            .toFloat() / 2 }
        // Without a context, screenH and height are null, and the spacer keeps its current height.
        fragment.baseHeightSpace?.layoutParams = fragment.baseHeightSpace?.layoutParams?.apply {
            height?.let { this.height = it.toInt() }
        }
        // Clearing first stops repeated runs from stacking listeners on the shared animator.
        fragment.ballotAnimator?.removeAllUpdateListeners()
        fragment.ballotAnimator?.addUpdateListener { animator ->
            val animatedValue = animator.animatedValue
            for (it in fragment.buttonList) {
                val index = fragment.buttonList.indexOf(it)
                val layoutParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
                // Row i gets a top margin of i times the animated value; with a final value of 45,
                // the rows stack at 0, 45, 90 and so on, and alpha rises from 0 to 1 over the same
                // range.
                layoutParam.setMargins(0, index * (animatedValue as Int), 0, 0)
                it.layoutParams = layoutParam
                it.alpha = animatedValue.toFloat() / fragment.singleBallotOptionHeight
            }
        }
        fragment.ballotAnimator?.start()
    }
}
