/*
 * Shows an interactive exam with two page views from one layout: one shows the item at position,
 * the other is prebound to the following item. initView must run before initData, which binds
 * through both fields. swipePage slides the spare page in as the shown one slides out, then swaps
 * the references so the same pair is reused for every item.
 */
package com.edu.android.daliketang.exam.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.edu.android.daliketang.exam.interactive.R
import com.edu.android.daliketang.exam.widget.InteractivePageView
import com.edu.android.widget.ElasticInterpolator

class InteractivePaperFragment : AbsInteractiveFragment() {

    /**
     * Spare page; between swipes it holds the item after position, or nothing on the last item.
     */
    private lateinit var nextPageView: InteractivePageView

    /**
     * Kept so a running swipe can be cancelled by a new swipe or on destroy.
     */
    private var swipeAnimator: AnimatorSet? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.exam_fragment_interactive_paper, container, false)
    }

    override fun initView() {
        currPageView = requireView().findViewById<InteractivePageView>(R.id.pageView1)
        nextPageView = requireView().findViewById<InteractivePageView>(R.id.pageView2)

        currPageView.setPageListener(this)
        nextPageView.setPageListener(this)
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
        // Prebinds the next item only if it exists: with 3 items and position 2, 3 exceeds
        // lastIndex 2, so nextPageView stays unbound.
        if (position + 1 <= viewHolders.lastIndex) {
            nextPageView.bindViewHolder(
                viewHolders[position + 1],
                true,
                position + 1,
                viewHolders.size
            )
        }
    }

    override fun swipePage() {
        super.swipePage()
        swipeAnimator?.cancel()
        swipeAnimator = AnimatorSet()
        nextPageView.visibility = View.VISIBLE
        // Centres a narrower page: a 1000px root and 800px page give 100, so the new page starts
        // at 1100 and the old one ends at -1100, off screen on each side.
        val initTranslation = (requireView().width - nextPageView.width) / 2f
        val swipeIn = ObjectAnimator.ofFloat(
            nextPageView,
            "translationX",
            initTranslation + requireView().width,
            0f
        )
        val fadeOut = ObjectAnimator.ofFloat(
            currPageView,
            "translationX",
            0f,
            -initTranslation - requireView().width
        )
        swipeIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // After the swap currPageView is the visible page again and nextPageView the one
                // that just left.
                val tmp = currPageView
                currPageView = nextPageView
                nextPageView = tmp
                (view as ViewGroup?)?.run {
                    // Re-adding the departed page at index 0 makes it the first child, so it is
                    // drawn beneath the visible page.
                    removeViewInLayout(nextPageView)
                    addView(nextPageView, 0)
                }
                nextPageView.visibility = View.GONE
                nextPageView.translationX = 0f
                currPageView.setPendingVolumeCheck(true)
                // Reads position after super.swipePage(); the spare is prebound to the following
                // item with its volume check off, or unbound on the last item.
                if (position < viewHolders.lastIndex) {
                    nextPageView.setPendingVolumeCheck(false)
                    nextPageView.bindViewHolder(
                        viewHolders[position + 1],
                        true,
                        position + 1,
                        viewHolders.size
                    )
                } else {
                    nextPageView.unbind()
                }
            }
        })
        swipeAnimator!!.playTogether(swipeIn, fadeOut)
        swipeAnimator!!.interpolator = ElasticInterpolator(4f)
        swipeAnimator!!.duration = 526L
        swipeAnimator!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        swipeAnimator?.cancel()
        swipeAnimator = null
    }
}
