/*
 * Shows a parent-meeting screen with a looping book animation and a container of child fragments.
 * Tapping the book grows the container out of the book's centre, and a close event from the view
 * model shrinks it back and replays the book. Arguments read in loadData become a
 * FeedV1ActivityRequest on ParentMeetViewModel, whose pageStatus value decides whether the buy or
 * the filter child is shown. onActivityCreated runs initView, then initObserver, then loadData,
 * and the observers and the click handler use the views and view model these set. runAnim is
 * shared by the open and close paths and makes a new open or close return early while one is
 * playing.
 */
package com.edu.android.daliketang.course.parentmeetui.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.edu.android.common.utils.TeaEventSender
import com.edu.android.daliketang.course.R
import com.edu.android.daliketang.course.parentmeetapi.bean.FeedV1ActivityRequest
import com.edu.android.daliketang.course.parentmeetui.viewmodel.ParentMeetViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class ParentMeetFragment : androidx.fragment.app.Fragment() {
    companion object {
        /**
         * Passed to every PatchProxy.proxy call in this class. When the proxy reports isSupported,
         * the method returns the proxy's result and skips its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var mViewModel: ParentMeetViewModel? = null
    private lateinit var rootView: View
    private lateinit var containerView: View
    private lateinit var bookView: LottieAnimationView
    /**
     * Holds the current open or close set, so that starting a new one can cancel the old one
     * first.
     */
    private var anim: AnimatorSet? = null
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of either AnimatorSet. openBuyFragment
     * and closeBuyFragment return at once while it is true.
     */
    private var runAnim: Boolean = false
    /**
     * Uses SupervisorJob on the Main dispatcher, so a failing child coroutine does not cancel its
     * siblings. The scope is cancelled in onDestroy.
     */
    private val workCoroutine: CoroutineScope =
        CoroutineScope(SupervisorJob().plus(Dispatchers.Main))
    private var currentFragment: androidx.fragment.app.Fragment? = null
    /**
     * Looks up the class-name tag first, so a child that childFragmentManager restored after
     * recreation is reused instead of adding a second copy. switchFragment adds children under the
     * same tag.
     */
    private val buyFragment: androidx.fragment.app.Fragment by lazy {
        childFragmentManager.findFragmentByTag(ParentMeetBuyFragment::class.java.name)
            ?: ParentMeetBuyFragment() as androidx.fragment.app.Fragment
    }
    private val filterFragment: androidx.fragment.app.Fragment by lazy {
        childFragmentManager.findFragmentByTag(ParentMeetFilterFragment::class.java.name)
            ?: ParentMeetFilterFragment() as androidx.fragment.app.Fragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val patch = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState),
                this, changeQuickRedirect, false, 5228)
        if (patch.isSupported) return patch.result as View
        // Inflates with attachToRoot false and keeps the root so initView can find the container
        // and book views in it.
        rootView =
                inflater.inflate(R.layout.parent_meet_layout, container, false) as ViewGroup
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect,
                false, 5229)
        if (patch.isSupported) return
        super.onActivityCreated(savedInstanceState)
        initView()
        initObserver()
        loadData()
    }

    private fun switchFragment(fragment: androidx.fragment.app.Fragment) {
        val patch = PatchProxy.proxy(arrayOf(fragment), this, changeQuickRedirect, false, 5230)
        if (patch.isSupported) return
        childFragmentManager.beginTransaction().run {
            if (!fragment.isAdded) {
                // Hides every other child placed in the same container before adding the new one,
                // so only one child stays visible.
                childFragmentManager.fragments.filter { it !== fragment && it.id == R.id.parentMeetContainer }.forEach { hide(it) }
                add(R.id.parentMeetContainer, fragment, fragment::class.java.name)
            } else {
                childFragmentManager.fragments.filter { it !== fragment && it.id == R.id.parentMeetContainer }.forEach { hide(it) }
                show(fragment)
            }
            currentFragment = fragment
            // Commits synchronously, so the shown child matches currentFragment when the method
            // returns. It does not throw if the state has already been saved.
            commitNowAllowingStateLoss()
        }
    }

    private fun initObserver() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5231)
        if (patch.isSupported) return
        mViewModel = ViewModelProviders.of(this).get(ParentMeetViewModel::class.java).apply {
            bindFragment(this@ParentMeetFragment)
        }
        // Bound to viewLifecycleOwner, so the observer is dropped in onDestroyView and
        // re-registered when the view is recreated.
        mViewModel?.pageStatus?.observe(viewLifecycleOwner, Observer {
            val patch = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 5256)
            if (patch.isSupported) return@Observer
            when (it) {
                // Status 0 shows the buy child and 1 shows the filter child. Any other value
                // leaves the container unchanged.
                0 -> switchFragment(buyFragment)
                1 -> switchFragment(filterFragment)
                else -> {
                }
            }
        })
        mViewModel?.closeEventDistinct?.observe(viewLifecycleOwner, Observer {
            val patch = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 5257)
            if (patch.isSupported) return@Observer
            // Sets the confirmed flag before the shrink starts. The book click sets it back to
            // false.
            mViewModel?.setConfirmed(true)
            closeBuyFragment()
        })
    }

    private fun openBuyFragment() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5232)
        if (patch.isSupported) return
        if (runAnim) {
            return
        }
        // Hides the book and shows the container before the grow animation, so the container is
        // visible while its scale starts at 0.
        bookView.visibility = View.GONE
        setContainerViewVisible(true)
        switchFragment(0)
        // Asks the view model to refresh the buy data each time the panel opens, after the status
        // is set to 0.
        mViewModel?.switchBuyFragmentAndRefreshData()
        // The pivot is the book's centre. For example, x = 100 and width = 80 give centerX = 100 +
        // 40 = 140, so the container grows out of that point.
        val centerX = bookView.x + bookView.width * 0.5f
        val centerY = bookView.y + bookView.height * 0.5f
        containerView.pivotX = centerX
        containerView.pivotY = centerY
        val scaleXAnim = ObjectAnimator.ofFloat(containerView, "scaleX", 0f, 1f)
        val scaleYAnim = ObjectAnimator.ofFloat(containerView, "scaleY", 0f, 1f)
        val alphaAnim = ObjectAnimator.ofFloat(containerView, "alpha", 0f, 1f)
        // Cancelling an Animator also calls onAnimationEnd on its listeners, so the old set's end
        // handler still runs.
        anim?.cancel()
        anim = AnimatorSet().apply {
            play(alphaAnim).with(scaleXAnim).with(scaleYAnim)
        }
        anim?.duration = 300L
        anim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Clearing runAnim here lets the next open or close through. This also happens after a
            // cancel, because the end callback follows it.
            override fun onAnimationEnd(animation: Animator?) {
                val patch =
                    PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 5260)
                if (patch.isSupported) return

                runAnim = false
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                val patch =
                    PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 5259)
                if (patch.isSupported) return

                runAnim = true
            }
        })
        anim?.start()
    }

    private fun closeBuyFragment() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5233)
        if (patch.isSupported) return
        if (runAnim) {
            return
        }
        // Uses the same pivot as openBuyFragment, so the container shrinks back into the book it
        // grew from.
        val centerX = bookView.x + bookView.width * 0.5f
        val centerY = bookView.y + bookView.height * 0.5f
        containerView.pivotX = centerX
        containerView.pivotY = centerY
        val scaleXAnim = ObjectAnimator.ofFloat(containerView, "scaleX", 1f, 0f)
        val scaleYAnim = ObjectAnimator.ofFloat(containerView, "scaleY", 1f, 0f)
        val alphaAnim = ObjectAnimator.ofFloat(containerView, "alpha", 1f, 0f)
        anim?.cancel()
        anim = AnimatorSet().apply {
            play(alphaAnim).with(scaleXAnim).with(scaleYAnim)
        }
        anim?.duration = 300L
        anim?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // After the shrink, the container is removed from layout and the book becomes visible
            // again with its opening played.
            override fun onAnimationEnd(animation: Animator?) {
                val patch =
                    PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 5254)
                if (patch.isSupported) return
                runAnim = false
                setContainerViewVisible(false)
                playOpenAndLoop()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                val patch =
                    PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 5253)
                if (patch.isSupported) return
                runAnim = true
            }
        })
        anim?.start()
    }

    private fun initView() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5234)
        if (patch.isSupported) return
        containerView = rootView.findViewById(R.id.parentMeetContainer)
        bookView = rootView.findViewById(R.id.parentMeetBook)
        // A tap marks the state unconfirmed, grows the panel and logs an event keyed by the first
        // source ID of the current request.
        bookView.setOnClickListener {
            val patch = PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 5258)
            if (patch.isSupported) return@setOnClickListener
            mViewModel?.setConfirmed(false)
            openBuyFragment()
            TeaEventSender.sendEvent("parent_meeting_buy_unfold", mapOf("banke_id" to mViewModel?.currentInfo?.sourceBankeIds?.get(0)))
        }
        // Only writes pageStatus through the view model. The child is actually swapped by the
        // pageStatus observer.
        switchFragment(0)
        // Starts the book in its loop section with no opening pass.
        playLoopAnim()
    }

    private fun playOpenAndLoop() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5235)
        if (patch.isSupported) return
        bookView.visibility = View.VISIBLE
        bookView.setImageAssetsFolder("images")
        bookView.setAnimation("book.json")
        bookView.repeatCount = ValueAnimator.INFINITE
        // The first pass plays the opening; later passes loop from frame 26 on.
        bookView.removeAllAnimatorListeners()
        // Earlier listeners are removed just above, so each call from closeBuyFragment leaves only
        // this one attached.
        bookView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                val patch =
                    PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 5261)
                if (patch.isSupported) return
                // Runs on every repeat. Setting the same minimum frame again changes nothing after
                // the first pass.
                bookView.setMinFrame(26)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        bookView.playAnimation()
    }

    private fun playLoopAnim() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5236)
        if (patch.isSupported) return
        bookView.visibility = View.VISIBLE
        bookView.setImageAssetsFolder("images")
        bookView.setAnimation("book.json")
        // Starts at frame 26 straight away, unlike playOpenAndLoop, which plays from the first
        // frame once before looping.
        bookView.setMinFrame(26)
        bookView.repeatCount = ValueAnimator.INFINITE
        bookView.playAnimation()
    }

    private fun switchFragment(switchId: Int) {
        val patch =
            PatchProxy.proxy(arrayOf<Any>(switchId), this, changeQuickRedirect, false, 5237)
        if (patch.isSupported) return
        // Sets the value on the view model's pageStatus. This does nothing while mViewModel is
        // still null.
        mViewModel?.pageStatus?.value = switchId
    }

    private fun setContainerViewVisible(isShow: Boolean) {
        val patch =
            PatchProxy.proxy(arrayOf<Any>(isShow), this, changeQuickRedirect, false, 5238)
        if (patch.isSupported) return
        // GONE rather than INVISIBLE, so the hidden container takes no layout space.
        containerView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    private fun loadData() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5239)
        if (patch.isSupported) return
        // room_id is applied on its own and does not depend on the other arguments being present.
        arguments?.getString("room_id")?.run { mViewModel?.courseId = this }
        val parentMeetingId = arguments?.getString("activity_id")
        val sourceBankeIds = arguments?.getStringArrayList("source_banke_ids")
        val targetBankeIds = arguments?.getStringArrayList("target_banke_ids")

        val pairBankeIds = arguments?.getStringArrayList("pair_banke_ids")
        // A request is built only when the activity ID and both ID lists are present.
        // pair_banke_ids may be null and is passed through as it is.
        if (parentMeetingId != null && sourceBankeIds != null && targetBankeIds != null) {
            mViewModel?.parentMeetingId = parentMeetingId
            mViewModel?.currentInfo = (
                    FeedV1ActivityRequest(parentMeetingId,
                            sourceBankeIds,
                            targetBankeIds,
                            1,
                            pairBankeIds))
            TeaEventSender.sendEvent("parent_meeting_buy_show", mapOf("banke_id" to mViewModel?.currentInfo?.sourceBankeIds?.get(0)))
            // Loads the buy data first, then resets the confirmed flag to false.
            mViewModel?.switchBuyFragmentAndLoadData()
            mViewModel?.setConfirmed(false)
        }
    }

    override fun onDestroyView() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5240)
        if (patch.isSupported) return
        super.onDestroyView()
        // Stops any running open or close animation once the view is gone and marks the state
        // confirmed.
        anim?.cancel()
        mViewModel?.setConfirmed(true)
    }

    override fun onDestroy() {
        val patch = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 5241)
        if (patch.isSupported) return
        // Cancels all coroutines started in this scope. The scope cannot start new ones
        // afterwards.
        workCoroutine.cancel()
        super.onDestroy()
    }
}
