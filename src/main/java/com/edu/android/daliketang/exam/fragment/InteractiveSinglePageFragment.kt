/*
 * Shows an interactive exam one item at a time in a single InteractivePageView, rebinding that
 * view in place on every swipe with no animation.
 */
package com.edu.android.daliketang.exam.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.exam.interactive.R
import com.edu.android.daliketang.exam.widget.InteractivePageView

class InteractiveSinglePageFragment : AbsInteractiveFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.exam_fragment_interactive_paper, container, false)
    }

    override fun initView() {
        // Only pageView1 is looked up; the layout's other page view is left unused here.
        currPageView = requireView().findViewById<InteractivePageView>(R.id.pageView1)
        currPageView.setPageListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        if (!isVarInitialized()) {
            return
        }

        currPageView.bindViewHolder(
            viewHolders[position],
            true,
            position,
            viewHolders.size
        )
        currPageView.setPendingVolumeCheck(true)
    }

    override fun swipePage() {
        super.swipePage()
        // Binds viewHolders[position] as it stands after super.swipePage() and re-arms the volume
        // check for the newly shown item.
        currPageView.bindViewHolder(
            viewHolders[position],
            true,
            position,
            viewHolders.size
        )
        currPageView.setPendingVolumeCheck(true)
    }
}
