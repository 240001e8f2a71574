/*
 * Shows a classroom red-envelope overlay when the view model reports it on, runs staged Lottie
 * animations and sounds, and lets the student tap once to claim it. Events from envelopeLiveData
 * reach onReceiveEnvelopeInfo, which shows the layout and calls showEnvelopLottie to wire the
 * click handlers and the intro-then-loop animation. A tap sends one receiveEnvelope request at a
 * time, and its result goes to handleReceiveSuccess or handleReceiveFailed, which report timings,
 * call addGold and switch to the open animation. The click handlers, animator callbacks and Rx
 * callbacks share the flags and timestamps below. isViewValid is set in onViewCreated and cleared
 * in onDestroyView, and it keeps late callbacks from touching a destroyed view.
 */
package edu.jalbelia.classroom.envelope.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.TextDelegate
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.audio.AudioPlayer
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.EventReporter
import edu.jalbelia.classroom.envelope.animation.EnvelopeAnimator
import edu.jalbelia.classroom.envelope.api.EnvelopeDetail
import edu.jalbelia.classroom.envelope.api.EnvelopeEvent
import edu.jalbelia.classroom.envelope.api.EnvelopeReporter
import edu.jalbelia.classroom.envelope.api.EnvelopeStatus
import edu.jalbelia.classroom.envelope.di.EnvelopeComponent
import edu.jalbelia.classroom.envelope.viewmodel.EnvelopeViewModel
import edu.drariza.envelope.EnvelopeReceiveResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EnvelopeFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EnvelopeViewModel>

    @Inject
    lateinit var appLog: AppLog

    /**
     * Holds the current notice-sound subscription so the next playNoticeSound call, a successful
     * receive or onDestroyView can dispose it.
     */
    private var disposable: Disposable? = null
    private var envelopeData: EnvelopeDetail? = null
    /**
     * True while a receive request is outstanding, which blocks duplicate taps; both result
     * handlers reset it.
     */
    private var isInRequest = false
    /**
     * Set by any tap on the click area and reset for each showing; once set, taps on the outside
     * area stop being reported.
     */
    private var isClickedEnvelope = false
    /**
     * NTP time when the envelope was shown; the open and close app-log durations are measured from
     * here.
     */
    private var showTime = 0L
    private var clickTime = 0L
    /**
     * Stays 0 until a successful receive, so a close report after a failed claim would carry 0.
     */
    private var receiveAmount = 0

    private var isViewValid: Boolean = false
    private lateinit var viewModel: EnvelopeViewModel

    /**
     * Returns this so the call can be chained where the fragment is built.
     */
    fun setEnvelopeListener(envelopeListener: EnvelopeListener): EnvelopeFragment {
        this.envelopeListener = envelopeListener
        return this
    }

    private var envelopeListener: EnvelopeListener? = null

    override fun onAttach(context: Context) {
        // Injection runs before super so viewModelFactory and appLog are set before
        // onActivityCreated uses them.
        Injector.getComponent(EnvelopeComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.classroom_teach_envelope_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[EnvelopeViewModel::class.java]
        // Registering the view model as a lifecycle observer lets it follow the fragment's
        // lifecycle; observing with viewLifecycleOwner stops events once the view is destroyed.
        lifecycle.addObserver(viewModel)
        viewModel.envelopeLiveData.observe(viewLifecycleOwner, Observer {
            onReceiveEnvelopeInfo(it)
        })
    }

    /**
     * Only EnvelopeOn and EnvelopeOff change the UI; any other status is ignored.
     */
    private fun onReceiveEnvelopeInfo(event: EnvelopeEvent) {
        when (event.status) {
            EnvelopeStatus.EnvelopeOn -> {
                EnvelopeReporter.reporter.onShow()
                // 显示红包
                requireView().findViewById<ConstraintLayout>(R.id.envelopeLayout).visibility = View.VISIBLE
                // The detail must be stored before showEnvelopLottie, because the animator and the
                // click handler both read envelopeData.
                envelopeData = event.detail
                showTime = NtpClock.now()
                showEnvelopLottie()
                AudioPlayer.getInstance().play(
                    R.raw.classroom_envelope_show_audio
                )
            }
            EnvelopeStatus.EnvelopeOff -> {
                EnvelopeReporter.reporter.onHide()
                requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.c()
                requireView().findViewById<ConstraintLayout>(R.id.envelopeLayout).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun showEnvelopLottie() {
        // The close button stays hidden until handleReceiveSuccess shows it, so clickTime has
        // always been set before the close handler uses it.
        requireView().findViewById<ImageView>(R.id.closeBtn).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            // 关闭红包
            requireView().findViewById<ConstraintLayout>(R.id.envelopeLayout).visibility = View.GONE
            requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.c()
            // The close report measures from the claim tap, while the app-log event below measures
            // from the moment the envelope was shown.
            EnvelopeReporter.reporter.reportClose(
                viewModel.roomManager.roomInfoLiveData.value?.teacher_id ?: "", receiveAmount, (NtpClock.now() - clickTime).toString()
            )
            val data = Bundle()
            data.putString("teacher_id", viewModel.roomManager.roomInfoLiveData.value?.teacher_id ?: "")
            data.putInt("amount", receiveAmount)
            data.putString("duration", (NtpClock.now() - showTime).toString())
            appLog.sendEvent("close_red_envelope_click", data)
        }

        isClickedEnvelope = false
        // Outside taps are reported only while the envelope has not been tapped during this
        // showing.
        requireView().findViewById<View>(R.id.outAreaView).setOnClickListener {
            if (isClickedEnvelope) return@setOnClickListener
            EventReporter.report("envelope_out_click")
        }
        // The same TextDelegate is captured by the click handler and passed again to
        // EnvelopeAnimator after a successful receive.
        val viewHelper = TextDelegate(requireView().findViewById(R.id.lottieView))
        EnvelopeAnimator.animator.play(
            context, envelopeData, requireView().findViewById(R.id.lottieView), viewHelper
        )

        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.visibility = View.VISIBLE
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.c()
        // When the intro segment ends, the view switches to looping frames 86 to 370 forever, and
        // the notice sound is scheduled at the start and on each repeat.
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.a(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // The end callback can arrive after the view is destroyed, so it does nothing
                    // then.
                    if (!isViewValid) return
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.let { lavEnvelope ->
                        lavEnvelope.c()
                        lavEnvelope.a(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator?) {
                                if (!isViewValid) return
                                playNoticeSound()
                            }

                            override fun onAnimationRepeat(animation: Animator?) {
                                if (!isViewValid) return
                                playNoticeSound()
                            }
                        })
                        lavEnvelope.setMinAndMaxFrame(0x56, 0x172) // 86-370帧
                        lavEnvelope.repeatCount = LottieDrawable.INFINITE
                        lavEnvelope.a()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {
                    requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.c()
                }
            }
        )

        // The request is sent only if no request is in flight and envelope detail exists; a tap
        // still marks isClickedEnvelope even when it is ignored.
        requireView().findViewById<View>(R.id.clickAreaView).setOnClickListener {
            isClickedEnvelope = true
            if (isInRequest || envelopeData == null) {
                return@setOnClickListener
            }
            clickTime = NtpClock.now()
            isInRequest = true
            // The subscription is not stored, so a response that arrives after the view is gone
            // still reaches the handlers, which check isViewValid.
            viewModel.receiveEnvelope(viewModel.roomId, envelopeData!!.id).subscribe({
                handleReceiveSuccess(it, viewHelper)
            }, {
                handleReceiveFailed(it)
            })
        }

        // The frame range and repeat count are set after the listener is attached, so the intro
        // plays frames 0 to 85 once and then its end callback starts the loop.
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.setMinAndMaxFrame(
            0x00, 0x55
        ) // 0-85帧
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.repeatCount = 0
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.a()
    }

    /**
     * Each call replaces the previous subscription, so a new loop repeat restarts the sound timer
     * instead of stacking another one.
     */
    private fun playNoticeSound() {
        if (disposable?.isDisposed != true) {
            disposable?.dispose()
        }
        // The 3440 is given in milliseconds, and the consumer plays the notice audio only while
        // the view is still valid.
        disposable = Observable.b(3440L, TimeUnit.MILLISECONDS)
            .a(AndroidSchedulers.mainThread()).c(Consumer<Long> {
                if (!isViewValid) return@Consumer
                AudioPlayer.getInstance().play(
                    R.raw.classroom_envelope_notice_audio
                )
            })
    }

    /**
     * Failures are only logged; isInRequest is cleared so the student can tap again.
     */
    private fun handleReceiveFailed(it: Throwable) {
        isInRequest = false
        EnvelopeReporter.reporter.log("receive_red_envelope_fail_request", Bundle().apply {
            putString("error", it.message ?: it.javaClass.simpleName)
        })
        if (!isViewValid) return
    }

    private fun handleReceiveSuccess(response: EnvelopeReceiveResponse, viewHelper: TextDelegate) {
        // 领取动画播放
        isInRequest = false
        // With the view gone, the amount is still passed to addGold, and the layout is hidden
        // through view? because requireView would throw.
        if (!isViewValid) {
            EnvelopeReporter.reporter.log("receive_red_envelope_fail_view_invalid", Bundle())
            viewModel.addGold(response.user_envelope_receive_info?.receive_amount?.toInt() ?: 0)
            view?.findViewById<ConstraintLayout>(R.id.envelopeLayout)?.visibility = View.GONE
            return
        }
        // A null receive info counts as failure too; the toast shows receive_copy, or an empty
        // string when none is given.
        if (response.user_envelope_receive_info?.receive_success != true) {
            if (response.user_envelope_receive_info == null) {
                EnvelopeReporter.reporter.log("receive_red_envelope_fail_receive_info_null")
            } else {
                EnvelopeReporter.reporter.log("receive_red_envelope_fail_receive_info")
            }
            ToastUtils.show(context, response.user_envelope_receive_info?.receive_copy ?: "")
            requireView().findViewById<ConstraintLayout>(R.id.envelopeLayout).visibility = View.GONE
            return
        }
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.let { lv ->
            disposable?.takeUnless { it.isDisposed }?.dispose()
            lv.e()
            lv.c()
            // A receive amount such as 12.0 becomes 12 through toInt, and a missing amount gives
            // 0.
            receiveAmount = response.user_envelope_receive_info?.receive_amount?.toInt() ?: 0
            EnvelopeReporter.reporter.reportReceive(
                viewModel.roomManager.roomInfoLiveData.value?.teacher_id ?: "", receiveAmount, (NtpClock.now() - showTime).toString()
            )
            val data = Bundle()
            data.putString("teacher_id", viewModel.roomManager.roomInfoLiveData.value?.teacher_id ?: "")
            data.putInt("amount", receiveAmount)
            data.putString("duration", (NtpClock.now() - showTime).toString())
            appLog.sendEvent("open_red_envelope_click", data)
            viewModel.addGold(receiveAmount)
            EnvelopeAnimator.animator.play(receiveAmount, viewHelper)
            // After the open segment ends, the view loops frames 639 to 864 (0x360) forever.
            lv.a(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (!isViewValid) return
                    lv.c()
                    lv.setMinAndMaxFrame(639, 0x360)
                    lv.repeatCount = LottieDrawable.INFINITE
                    lv.a()
                }
            })
            // The open segment plays frames 371 to 864 once, starting right after the 86-370 loop
            // range.
            lv.setMinAndMaxFrame(371, 0x360)
            lv.repeatCount = 0
            lv.a()
            AudioPlayer.getInstance()
                .play(R.raw.classroom_envelope_open_audio)
        }
        requireView().findViewById<ImageView>(R.id.closeBtn).visibility = View.VISIBLE
        // Removing the click listener after a success means the envelope cannot be claimed twice
        // during this showing.
        requireView().findViewById<View>(R.id.clickAreaView).setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Async callbacks check this flag before touching views.
        isViewValid = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The flag is cleared first so animation and timer callbacks that fire during teardown
        // return early.
        isViewValid = false
        disposable?.takeUnless { it.isDisposed }?.dispose()
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.c()
        requireView().findViewById<LottieAnimationView>(R.id.lottieView)?.e()
    }

    interface EnvelopeListener {
    }
}
