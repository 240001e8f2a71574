/*
 * Builds the views the renderer asks for on behalf of a HalfClassGameFragment. The not-supported
 * view is a placeholder image stretched with FIT_XY to fill the parent. The loading view is a
 * HalfCommonLoadingView set from the start to the failed state with a message; its retry action
 * hides it and calls the fragment's doRetry.
 */
package edu.jalbelia.classroom.classgame.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.android.renderbase.view.IVideoFragmentViewFactory
import edu.jalbelia.classroom.base.ui.HalfCommonLoadingView

class HalfClassGameViewFactory(val fragment: HalfClassGameFragment) : IVideoFragmentViewFactory {
    override fun createNotSupportDegradeView(parent: ViewGroup): View {
        return ImageView(fragment.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setImageResource(R.drawable.classroom_classgame_not_support_half)
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    override fun createLoadingView(parent: ViewGroup): View {
        // context!! throws if the fragment is no longer attached when the renderer asks for this
        // view.
        return HalfCommonLoadingView(fragment.context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Same failure message and retry order as the fragment's own onLoadGameComplete: hide
            // first, then retry.
            updateState(false, "加载失败请重试") {
                hide()
                fragment.doRetry()
            }
        }
    }

}
