/*
 * Shows a raise-hand button that, when the hand-up switch allows it, disables itself on tap and
 * asks HandsUpViewModel to raise the hand. The fragment observes the view model's LiveData. An
 * error re-enables the button and shows the API error. A handUpState of true plays an animation
 * that slides the hand image up into view and lifts the label. False plays the reverse and
 * re-enables the button once the image is hidden. Only one AnimatorSet is held at a time: each new
 * animation cancels the previous one, and the set is cancelled when the view is destroyed.
 */
package com.edu.classroom.tools.handup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.showApiError
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.ClickAnimFrameLayout
import com.edu.classroom.tools.handup.api.HandUpSwitch
import com.edu.classroom.tools.handup.ui.listener.HandsUpFragmentListener
import javax.inject.Inject

class HandsUpFragment : Fragment(R.layout.fragment_handup) {
    private var animatorSet: AnimatorSet? = null

    @Inject
    lateinit var appLog: EventSink
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<HandsUpViewModel>

    @Inject
    lateinit var handUpSetting: HandUpSwitch

    /**
     * Resolved lazily, so viewModelFactory must already be injected by the first access, which
     * happens in onViewCreated.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(HandsUpViewModel::class.java) }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        ComponentFinder.findComponent(HandsUpFragmentListener::class.java, this)
            .bindFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the switch is off, no click listener is attached, but the observers below are still
        // registered.
        if (handUpSetting.isHandUpEnabled()) {
            requireView().findViewById<ClickAnimFrameLayout>(R.id.rlTvHandUpContainer)
                ?.setOnClickListener {
                    // Disabling the button first keeps repeated taps from sending more requests
                    // while one is pending. It is re-enabled only by the error observer or when
                    // the hide animation ends.
                    this.view?.findViewById<ClickAnimFrameLayout>(R.id.rlTvHandUpContainer)?.isEnabled = false
                    viewModel.raiseHand()
                    appLog.onEvent("sdkclass_raise_hand")
                }
        }

        viewModel.loading.observe(viewLifecycleOwner, Observer {
        })
        viewModel.error.observe(viewLifecycleOwner, Observer {
            // A failed request re-enables the button so the user can tap again.
            this.view?.findViewById<ClickAnimFrameLayout>(R.id.rlTvHandUpContainer)?.isEnabled = true
            showApiError(it as Throwable)
        })
        // True arrives after a successful raiseHand; false arrives from resetHandUpState in the
        // view model.
        viewModel.handUpState.observe(viewLifecycleOwner, Observer {
            if (it)
                showHandUpAnimation()
            else
                hideHandUpAnimation()
        })
        requireView().findViewById<TextView>(R.id.tvHandUp)
            ?.typeface = UiConfig.get().fontSupport.getPrimaryTypeface()
    }

    override fun onDestroyView() {
        // Stops a running animation before the view hierarchy it animates is torn down.
        animatorSet?.cancel()
        super.onDestroyView()
    }

    private fun showHandUpAnimation() {
        view?.findViewById<ImageView>(R.id.ivHandUp)?.visibility = View.VISIBLE
        val ivTranslationY = n.b(activity, (24 + 12).toFloat())
        // The image starts displaced down by the offset computed from 36 and slides back to 0,
        // while the label moves from 0 up by the offset computed from 32.
        val ivTransAnim =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.ivHandUp), "translationY", ivTranslationY, 0f)

        val tvTranslationY = n.b(activity, (24 + 8).toFloat())
        val tvTransAnim = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tvHandUp), "translationY", 0f, -tvTranslationY)
        // Cancelling the old set means only one set drives these views at a time; the new set then
        // starts from its own fixed values rather than the current positions.
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            interpolator = ElasticInterpolator(1.25f)
            playTogether(ivTransAnim, tvTransAnim)
            duration = 450L
        }

        animatorSet?.start()
    }


    private fun hideHandUpAnimation() {
        // Returns early when the fragment is detached, leaving the image visible and the button
        // disabled.
        activity?:return
        val ivTranslationY = n.b(activity, (24 + 12).toFloat())
        val ivTransAnim =
            ObjectAnimator.ofFloat(view?.findViewById<ImageView>(R.id.ivHandUp), "translationY", 0f, ivTranslationY)

        // The image is hidden and the button re-enabled only after the image animation finishes,
        // so a new tap cannot start while the hand is still shown.
        ivTransAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                view?.findViewById<ImageView>(R.id.ivHandUp)?.visibility = View.GONE
                view?.findViewById<ClickAnimFrameLayout>(R.id.rlTvHandUpContainer)?.isEnabled = true
            }
        })

        val tvTranslationY = n.b(activity, (24 + 8).toFloat())
        // This is the reverse of the show path: the label returns from its raised offset to 0
        // while the image drops back down.
        val tvTransAnim = ObjectAnimator.ofFloat(view?.findViewById<TextView>(R.id.tvHandUp), "translationY", -tvTranslationY, 0f)
        animatorSet?.cancel()
        animatorSet = AnimatorSet().apply {
            interpolator = ElasticInterpolator(1.25f)
            playTogether(ivTransAnim, tvTransAnim)
            duration = 450L
        }

        animatorSet?.start()
    }

    companion object
}
