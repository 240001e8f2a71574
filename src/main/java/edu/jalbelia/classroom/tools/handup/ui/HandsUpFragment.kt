/*
 * Shows a raise-hand button and animates a hand image and label to reflect the request's outcome.
 * Dependencies are injected in onAttach, before the lazily built view model is first read, since
 * its factory is one of them. A click disables the button and asks the view model to raise the
 * hand. LiveData observers then react: an error re-enables the button and shows a toast, true
 * plays the show animation, and false plays the hide animation, whose end re-enables the button.
 */
package edu.jalbelia.classroom.tools.handup.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.log.AppLog
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.ToastManager
import edu.jalbelia.classroom.base.ui.anim.OvershootInterpolator
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.tools.handup.api.HandUpSetting
import edu.jalbelia.classroom.tools.handup.ui.di.HandUpComponent
import kotlinx.android.synthetic.main.classroom_fragment_handup.*
import javax.inject.Inject

class HandsUpFragment : Fragment(R.layout.classroom_fragment_handup) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<HandsUpViewModel>

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var handUpSetting: HandUpSetting

    /**
     * Built on first use, so it must not be read before onAttach has injected viewModelFactory.
     */
    private val viewModel: HandsUpViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(HandsUpViewModel::class.java)
    }

    /**
     * Holds the single running show or hide animation; it is replaced on each run and cancelled in
     * onDestroyView.
     */
    private var animatorSet: AnimatorSet? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector
            .getComponent(HandUpComponent::class.java, this)
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When hand-up is disabled no listener is attached, so tapping the container does nothing.
        if (handUpSetting.isHandUpEnabled()) {
            rlTvHandUpContainer?.setOnClickListener {
                // Disabled at once to block repeat taps while the request is pending; only the
                // error observer or the end of the hide animation enables it again.
                rlTvHandUpContainer?.isEnabled = false
                viewModel.handUp()
                appLog.onEvent("sdkclass_raise_hand")
            }
        }
        // The loading state is observed but needs no UI update here.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->

        })
        // A failed request re-enables the button so the user can try again.
        viewModel.error.observe(viewLifecycleOwner, Observer { throwable ->
            rlTvHandUpContainer?.isEnabled = true
            ToastHelper.showError(throwable)
        })
        viewModel.handUpSuccess.observe(viewLifecycleOwner, Observer { it ->
            if (it) {
                showHandUpAnimation()
            } else {
                hideHandUpAnimation()
            }
        })
        tvHandUp?.typeface = ToastManager.getInstance().fontProvider().getTypeface()
    }

    override fun onDestroyView() {
        // Stops any running animation before the views it moves are torn down.
        animatorSet?.cancel()
        super.onDestroyView()
    }

    /**
     * The hand slides up from 36 dp below its resting place to rest while the label rises from
     * rest to 32 dp above, both over 450 ms with an overshoot interpolator.
     */
    private fun showHandUpAnimation() {
        ivHandUp?.visibility = View.VISIBLE
        val ivHandAnimator = ObjectAnimator.ofFloat(
            ivHandUp,
            "translationY",
            DisplayUtils.dpToPx(activity, 36f).toFloat(),
            0f
        )
        val tvAnimator = ObjectAnimator.ofFloat(
            tvHandUp,
            "translationY",
            0f,
            -DisplayUtils.dpToPx(activity, 32f).toFloat()
        )

        // Cancelling the previous set first keeps a show and a hide from driving the same views at
        // once.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        animatorSet!!.apply {
            interpolator = OvershootInterpolator(1.25f)
            playTogether(ivHandAnimator, tvAnimator)
            duration = 450
            start()
        }
    }

    /**
     * Reverses the show animation: the hand drops 36 dp and the label returns from 32 dp above to
     * rest. It does nothing when no activity is attached, since dpToPx is given the activity.
     */
    private fun hideHandUpAnimation() {
        activity?.let {
            val ivHandAnimator = ObjectAnimator.ofFloat(
                ivHandUp,
                "translationY",
                0f,
                DisplayUtils.dpToPx(activity, 36f).toFloat()
            ).apply {
                // The hand is hidden and the button re-enabled only when the animation ends, so no
                // new tap can start mid-animation.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        super.onAnimationEnd(animation)
                        ivHandUp?.visibility = View.GONE
                        rlTvHandUpContainer?.isEnabled = true
                    }
                })
            }
            val tvAnimator = ObjectAnimator.ofFloat(
                tvHandUp,
                "translationY",
                -DisplayUtils.dpToPx(activity, 32f).toFloat(),
                0f
            )

            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            animatorSet!!.apply {
                interpolator = OvershootInterpolator(1.25f)
                playTogether(ivHandAnimator, tvAnimator)
                duration = 450
                start()
            }
        }
    }

    companion object
}
