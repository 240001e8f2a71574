/*
 * Shows a red envelope overlay inside an empty FrameLayout and drives it from two LiveData streams
 * of the view model. An UNRECEIVED state inflates the layout and starts an intro animation, then a
 * looping animation. An OFF state tears the overlay down. A receive result either plays the
 * opening sequence or shows a toast and closes. The view references are nulled on close and the
 * single `disposable` holds the pending notice sound, so every path disposes it before replacing
 * it or tearing down.
 */
package edu.jalbelia.classroom.envelope.fix.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.TextDelegate
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.player.AudioPlayer
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.envelope.api.EnvelopeDetail
import edu.jalbelia.classroom.envelope.api.EnvelopeInfo
import edu.jalbelia.classroom.envelope.api.EnvelopeLogger
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import edu.jalbelia.classroom.envelope.fix.di.FixEnvelopeComponent
import edu.jalbelia.classroom.envelope.fix.helper.EnvelopeAnimationHelper
import edu.jalbelia.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel
import edu.drariza.envelope.EnvelopeReceiveResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FixEnvelopeFragment : Fragment() {

    /**
     * Holds the one pending notice-sound timer; each writer disposes the previous value first, so
     * at most one sound is queued.
     */
    private var disposable: Disposable? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<FixEnvelopeViewModel>

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    /**
     * A bare container created in onCreateView; the envelope layout is added to it and removed
     * from it as a whole.
     */
    private lateinit var mRootView: ViewGroup
    /**
     * These four references are set in showEnvelope and nulled in closeEnvelope, so the `?.` calls
     * in late callbacks do nothing after a close.
     */
    private var mEnvelopeLayout: ConstraintLayout? = null
    private var mCloseBtn: ImageView? = null
    private var mClickView: View? = null
    private var mLottieView: LottieAnimationView? = null
    private lateinit var viewModel: FixEnvelopeViewModel
    /**
     * Created per Lottie view in showEnvelopLottie and reused by handleReceiveSuccess to write the
     * amount; it stays null if no Lottie view was found.
     */
    private var textDelegate: TextDelegate? = null

    override fun onAttach(context: Context) {
        // Injection runs here so that viewModelFactory is ready for onActivityCreated and
        // gestureDetectHelper is ready for the touch listeners.
        FragmentInjector.getComponent(FixEnvelopeComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // `context!!` throws if the fragment is not attached; no layout is inflated until an
        // UNRECEIVED state arrives.
        mRootView = FrameLayout(context!!)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(FixEnvelopeViewModel::class.java)
        // The view model is registered for this fragment's lifecycle events, while the observers
        // below are bound to viewLifecycleOwner and stop when the view is destroyed.
        lifecycle.addObserver(viewModel)
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            onReceiveEnvelopeInfo(it)
        })
        viewModel.receiveResult.observe(viewLifecycleOwner, Observer {
            receiveEnvelope(it)
        })
    }

    private fun onReceiveEnvelopeInfo(info: EnvelopeInfo) {
        // Any other state leaves the current overlay untouched.
        when (info.state) {
            EnvelopeState.UNRECEIVED -> {
                showEnvelope(info)
            }
            EnvelopeState.OFF -> {
                closeEnvelope(false)
            }
            else -> {
            }
        }
    }

    /**
     * A failed result is only logged, and a success carrying null is ignored, so neither one
     * closes the overlay.
     */
    private fun receiveEnvelope(result: Result<EnvelopeReceiveResponse>) {
        EnvelopeLogger.info(
            "fix_envelope_fragment receive envelope ${result.isSuccess}"
        )
        if (result.isSuccess) {
            val r = result.getOrNull()
            if (r != null) {
                handleReceiveSuccess(r, textDelegate)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEnvelope(info: EnvelopeInfo) {
        EnvelopeLogger.info("fix_envelope_fragment show envelope")
        // The layout is inflated with attachToRoot false and added explicitly below, so its layout
        // params come from mRootView.
        mEnvelopeLayout =
            LayoutInflater.from(context).inflate(
                R.layout.classroom_teach_fix_envelope_fragment,
                mRootView,
                false
            ) as ConstraintLayout
        mEnvelopeLayout?.setOnTouchListener(onTouchListener)
        mClickView = mEnvelopeLayout?.findViewById(R.id.clickAreaView)
        mClickView?.setOnClickListener(onClickListener)
        mLottieView = mEnvelopeLayout?.findViewById(R.id.lottieView)
        mCloseBtn = mEnvelopeLayout?.findViewById(R.id.closeBtn)
        // The close button stays hidden until a receive succeeds.
        mCloseBtn?.visibility = View.GONE
        mCloseBtn?.setOnClickListener(onCloseClickListener)
        mRootView.addView(mEnvelopeLayout)
        viewModel.setUiVisible(true)
        showEnvelopLottie(info.detail)
        AudioPlayer.getInstance().play(R.raw.classroom_envelope_show_audio)
        EnvelopeLogger.logEnvelopeShow()
    }

    /**
     * isClose is true from the close button and false from the OFF state or a failed receive; it
     * is handed to the view model unchanged.
     */
    private fun closeEnvelope(isClose: Boolean) {
        EnvelopeLogger.info("fix_envelope_fragment close envelope $isClose")
        // The pending notice sound is cancelled so it cannot play after the overlay is gone.
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        viewModel.setUiVisible(false)
        viewModel.closeEnvelope(isClose)
        mLottieView?.c()
        mLottieView?.e()
        mRootView.removeAllViews()
        mEnvelopeLayout = null
        mLottieView = null
        mClickView = null
        mCloseBtn = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEnvelopLottie(detail: EnvelopeDetail) {
        // The TextDelegate must exist before setupLottie runs so the helper can receive it.
        mLottieView?.let {
            textDelegate = TextDelegate(it)
        }
        EnvelopeAnimationHelper.setupLottie(context, detail, mLottieView, textDelegate)
        mLottieView?.visibility = View.VISIBLE
        mLottieView?.c()
        // After the intro frames, loop frames 86-370 and play the notice sound on each cycle
        mLottieView?.a(object : AnimatorListenerAdapter() {

            // Fires when the intro segment finishes playing once.
            override fun onAnimationEnd(animation: Animator?) {
                mLottieView?.let { lottie ->
                    lottie.c()
                    lottie.a(object : AnimatorListenerAdapter() {

                        // Both start and every repeat reschedule the sound, so it follows the
                        // loop's rhythm without ever stacking two timers.
                        override fun onAnimationRepeat(animation: Animator?) {
                            playNoticeSound()
                        }

                        override fun onAnimationStart(animation: Animator?) {
                            playNoticeSound()
                        }
                    })
                    lottie.a(86, 370)
                    // A repeat count of -1 makes the loop repeat indefinitely.
                    lottie.repeatCount = -1
                    lottie.a()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                mLottieView?.c()
            }
        })
        // The intro covers frames 0 to 85 with a repeat count of 0, so the end listener above
        // fires once.
        mLottieView?.a(0, 85)
        mLottieView?.repeatCount = 0
        mLottieView?.a()
    }

    // Schedules the notice sound, cancelling any pending one
    private fun playNoticeSound() {
        // The previous timer is disposed before a new one replaces it.
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        // The 3440 ms value and the main-thread scheduler shape the stream whose emission
        // NoticeSoundConsumer turns into audio. The Disposable is kept so later calls and teardown
        // can cancel it.
        disposable = Observable.b(3440, TimeUnit.MILLISECONDS)
            .a(AndroidSchedulers.mainThread()).d(NoticeSoundConsumer)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleReceiveSuccess(r: EnvelopeReceiveResponse, text: TextDelegate?) {
        // A null info counts as failure just like receive_success being false or null; the toast
        // falls back to an empty string.
        if (r.user_envelope_receive_info?.receive_success != true) {
            if (r.user_envelope_receive_info == null) {
                EnvelopeLogger.error(
                    "fix_envelope_fragment: receive envelope fail: receive info is null"
                )
            } else {
                EnvelopeLogger.error(
                    "fix_envelope_fragment: receive envelope fail ${r.user_envelope_receive_info?.receive_copy}"
                )
            }
            DisplayUtils.showToast(
                context,
                r.user_envelope_receive_info?.receive_copy ?: ""
            )
            closeEnvelope(false)
            // Returning here stops the open animation from starting after the overlay has been
            // torn down.
            return
        }
        // Removing the click listener blocks a second openEnvelope call. Touches from then on go
        // to the gesture helper.
        mClickView?.setOnClickListener(null)
        mClickView?.setOnTouchListener(clickViewTouchListener)

        mLottieView?.let {
            // The looping sound is cancelled because the looping segment is about to be replaced.
            if (disposable != null && disposable?.isDisposed != true) {
                disposable?.dispose()
            }
            it.e()
            it.c()
            // A missing amount becomes 0, and toInt() drops any fractional part.
            EnvelopeAnimationHelper.updateAmountText(r.user_envelope_receive_info?.receive_amount?.toInt() ?: 0, text)
            // OpenAnimationListener takes over once frames 371 to 864 have played.
            it.a(OpenAnimationListener(it))
            it.a(371, 864)
            it.repeatCount = 0
            it.a()
            AudioPlayer.getInstance().play(R.raw.classroom_envelope_open_audio)
        }
        mCloseBtn?.visibility = View.VISIBLE
    }

    /**
     * Returning true consumes every touch on the click area after opening, so no click can fire.
     */
    private val clickViewTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            EnvelopeLogger.info("fix_envelope_fragment mClickView onTouch")
            gestureDetectHelper.onTouchEvent(event)
            return true
        }
    }

    /**
     * A tap asks the view model to open the envelope; the outcome returns through receiveResult.
     */
    private val onClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.openEnvelope()
            EnvelopeLogger.info("fix_envelope_fragment mClickView onClick")
        }
    }

    private val onCloseClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            closeEnvelope(true)
        }
    }

    /**
     * Returning true consumes every touch on the overlay and forwards it to the gesture helper.
     */
    private val onTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            gestureDetectHelper.onTouchEvent(event)
            EnvelopeLogger.info("fix_envelope_fragment mEnvelopeLayout onTouch")
            return true
        }
    }

    /**
     * The timer is disposed here as well, because the view can go away without closeEnvelope ever
     * running.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (disposable != null && disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        mLottieView?.c()
        mLottieView?.e()
    }

}
