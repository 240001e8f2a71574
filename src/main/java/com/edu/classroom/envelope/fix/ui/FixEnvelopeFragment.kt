/*
 * Shows a red-envelope overlay driven by a view model, plays its staged Lottie animation, and
 * reveals the received amount once opening succeeds. The state LiveData feeds
 * onReceiveEnvelopeInfo, which builds the overlay on UNRECEIVED and tears it down on OFF. A click
 * on the overlay calls viewModel.openEnvelope, and the outcome arrives through the response
 * LiveData into receiveEnvelope and handleReceiveSuccess. The view fields, the TextDelegate and
 * the notice-sound timer are shared across these calls: showEnvelope sets them, and closeEnvelope
 * nulls or disposes them. Each method first asks PatchProxy and returns early when the call is
 * reported as supported.
 */
package com.edu.classroom.envelope.fix.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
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
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeSendData
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import com.edu.classroom.envelope.fix.di.FixEnvelopeComponent
import com.edu.classroom.envelope.fix.lottie.EnvelopeLottieHelper
import com.edu.classroom.envelope.fix.viewmodel.FixEnvelopeViewModel
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.envelope.EnvelopeReceiveResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class FixEnvelopeFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<FixEnvelopeViewModel>

    private lateinit var viewModel: FixEnvelopeViewModel

    // 根容器
    private lateinit var mRootView: ViewGroup

    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    // 红包根布局，添加在根容器上
    private var mEnvelopeLayout: ConstraintLayout? = null
    // 点击红包区域
    private var mClickView: View? = null
    // 红包展现动画View
    private var mLottieView: LottieAnimationView? = null
    // 关闭红包按钮
    private var mCloseBtn: ImageView? = null

    /**
     * The single pending notice-sound timer. It is disposed before a new one is scheduled, on
     * close, when the envelope opens and in onDestroyView, so at most one sound is ever queued.
     */
    private var disposable: Disposable? = null

    /**
     * Bound to the current Lottie view in showEnvelopLottie. It is kept here so that
     * handleReceiveSuccess can later write the amount text into the same animation.
     */
    private var textDelegate: TextDelegate? = null

    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 30775).isSupported) {
            return
        }
        // Fills the @Inject fields; viewModelFactory must be set before onActivityCreated builds
        // the view model.
        ComponentFinder.findComponent(FixEnvelopeComponent::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 30776)
        if (proxy.isSupported) {
            return proxy.result as View?
        }
        // The root is an empty FrameLayout that the envelope layout is added to and removed from.
        // The !! throws if the fragment has no context.
        mRootView = FrameLayout(context!!)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 30777).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(FixEnvelopeViewModel::class.java)
        // Registering the view model as a lifecycle observer lets it react to this fragment's
        // lifecycle events.
        lifecycle.addObserver(viewModel)

        viewModel.state.observe(viewLifecycleOwner, object : Observer<EnvelopeStateInfo> {
            override fun onChanged(envelopeStateInfo: EnvelopeStateInfo) {
                handleEnvelopeInfo(envelopeStateInfo)
            }

            private val changeQuickRedirect: ChangeQuickRedirect? = null

            private fun handleEnvelopeInfo(envelopeStateInfo: EnvelopeStateInfo) {
                if (PatchProxy.proxy(arrayOf(envelopeStateInfo), this, changeQuickRedirect, false, 30795).isSupported) {
                    return
                }
                onReceiveEnvelopeInfo(envelopeStateInfo)
            }
        })
        viewModel.response.observe(viewLifecycleOwner, object : Observer<Result<EnvelopeReceiveResponse>> {
            override fun onChanged(result: Result<EnvelopeReceiveResponse>) {
                handleReceiveResult(result)
            }

            private val changeQuickRedirect: ChangeQuickRedirect? = null

            private fun handleReceiveResult(result: Result<EnvelopeReceiveResponse>) {
                if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 30796).isSupported) {
                    return
                }
                receiveEnvelope(result)
            }
        })
    }

    private fun onReceiveEnvelopeInfo(envelopeStateInfo: EnvelopeStateInfo) {
        if (PatchProxy.proxy(arrayOf(envelopeStateInfo), this, changeQuickRedirect, false, 30778).isSupported) {
            return
        }
        // Only UNRECEIVED and OFF are acted on; any other state leaves the overlay as it is.
        // Closing on OFF passes byHand = false.
        when (envelopeStateInfo.state) {
            EnvelopeState.UNRECEIVED -> {
                showEnvelope(envelopeStateInfo)
            }
            EnvelopeState.OFF -> {
                closeEnvelope(false)
            }
            else -> {}
        }
    }

    private fun receiveEnvelope(result: Result<EnvelopeReceiveResponse>) {
        if (PatchProxy.proxy(arrayOf(result), this, changeQuickRedirect, false, 30779).isSupported) {
            return
        }
        EnvelopeLogger.i("fix_envelope_fragment receive envelope ${result.isSuccess}")
        // A failed Result, or a success holding null, is only logged and the overlay stays open.
        if (result.isSuccess) {
            result.getOrNull()?.let {
                handleReceiveSuccess(it, textDelegate)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEnvelope(envelopeStateInfo: EnvelopeStateInfo) {
        if (PatchProxy.proxy(arrayOf(envelopeStateInfo), this, changeQuickRedirect, false, 30780).isSupported) {
            return
        }
        EnvelopeLogger.i("fix_envelope_fragment show envelope")
        // Inflated with attachToRoot = false and added to mRootView only after its listeners and
        // child references are set up.
        mEnvelopeLayout = LayoutInflater.from(context)
            .inflate(R.layout.teach_fix_envelope_fragment, mRootView, false) as ConstraintLayout
        // Consumes every touch on the overlay, returning true, and forwards it to
        // gestureDetectHelper, so touches do not fall through to views underneath.
        mEnvelopeLayout?.setOnTouchListener(object : View.OnTouchListener {
            private val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                val proxy = PatchProxy.proxy(arrayOf(view, motionEvent), this, changeQuickRedirect, false, 30802)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
                gestureDetectHelper.dispatchTouchEvent(motionEvent)
                EnvelopeLogger.i("fix_envelope_fragment mEnvelopeLayout onTouch")
                return true
            }
        })
        mClickView = mEnvelopeLayout?.findViewById(R.id.clickAreaView)
        mClickView?.setOnClickListener(object : View.OnClickListener {
            private val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 30803).isSupported) {
                    return
                }
                // The open result comes back asynchronously through viewModel.response, not from
                // this call.
                viewModel.openEnvelope()
                EnvelopeLogger.i("fix_envelope_fragment mClickView onClick")
            }
        })
        mLottieView = mEnvelopeLayout?.findViewById(R.id.lottieView)
        mCloseBtn = mEnvelopeLayout?.findViewById(R.id.closeBtn)
        // Kept hidden until handleReceiveSuccess makes it visible, so the user can only close by
        // hand after a successful open.
        mCloseBtn?.visibility = View.GONE
        mCloseBtn?.setOnClickListener(object : View.OnClickListener {
            private val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View) {
                if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 30804).isSupported) {
                    return
                }
                closeEnvelope(true)
            }
        })
        // The layout must be attached and mLottieView assigned before showEnvelopLottie runs,
        // because that method works only through mLottieView.
        mRootView.addView(mEnvelopeLayout)
        viewModel.setEnvelopeVisible(true)
        showEnvelopLottie(envelopeStateInfo.data)

        SoundEffectPlayer.getInstance().playSound(R.raw.envelope_show_audio)

        EnvelopeLogger.logActualShow()
    }

    private fun closeEnvelope(byHand: Boolean) {
        // The boolean is passed to the proxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any>((if (byHand) 1 else 0).toByte()), this, changeQuickRedirect, false, 30781).isSupported) {
            return
        }
        EnvelopeLogger.i("fix_envelope_fragment close envelope $byHand")
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        viewModel.setEnvelopeVisible(false)
        viewModel.closeEnvelope(byHand)
        // Listeners are dropped before cancelling, so none of the chained segment handlers react
        // to this cancel.
        mLottieView?.removeAllAnimatorListeners()
        mLottieView?.cancelAnimation()
        // Clearing the root and nulling the references makes later ?. calls on these views no-ops
        // until showEnvelope runs again.
        mRootView.removeAllViews()
        mEnvelopeLayout = null
        mLottieView = null
        mClickView = null
        mCloseBtn = null
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showEnvelopLottie(data: EnvelopeSendData) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 30782).isSupported) {
            return
        }
        // A fresh delegate is created for each shown envelope. If mLottieView is null, the
        // previous delegate is kept.
        mLottieView?.let {
            textDelegate = TextDelegate(it)
        }
        EnvelopeLottieHelper.applyAnimation(context, data, mLottieView, textDelegate)
        mLottieView?.visibility = View.VISIBLE

        mLottieView?.removeAllAnimatorListeners()
        // Two stages: frames 0–85 play once, and on their end this listener swaps itself for one
        // that loops frames 86–370 forever. Every start and repeat of that loop calls
        // playNoticeSound.
        mLottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            private val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onAnimationEnd(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30798).isSupported) {
                    return
                }
                mLottieView?.apply {
                    removeAllAnimatorListeners()
                    addAnimatorListener(object : AnimatorListenerAdapter() {
                        private val changeQuickRedirect: ChangeQuickRedirect? = null

                        override fun onAnimationStart(animation: Animator?) {
                            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30800).isSupported) {
                                return
                            }
                            playNoticeSound()
                        }

                        override fun onAnimationRepeat(animation: Animator?) {
                            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30801).isSupported) {
                                return
                            }
                            playNoticeSound()
                        }
                    })
                    setMinAndMaxFrame(86, 370)
                    repeatCount = ValueAnimator.INFINITE
                    playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 30799).isSupported) {
                    return
                }
                // A cancelled intro clears all listeners, so this chain installs no further stage.
                mLottieView?.apply {
                    removeAllAnimatorListeners()
                }
            }
        })
        // Set up after the listener so the end of this first segment reaches it.
        mLottieView?.setMinAndMaxFrame(0, 85)
        mLottieView?.repeatCount = 0
        mLottieView?.playAnimation()
    }

    private fun playNoticeSound() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30783).isSupported) {
            return
        }
        // Cancelling the previous timer restarts the countdown on each loop start or repeat. The
        // notice sound plays only after 3440 ms pass with no newer start or repeat.
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        // Emits once after 3440 ms and is delivered on the main thread to NoticeSoundConsumer.
        disposable = Observable.timer(3440L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoticeSoundConsumer)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleReceiveSuccess(response: EnvelopeReceiveResponse, textDelegate: TextDelegate?) {
        if (PatchProxy.proxy(arrayOf(response, textDelegate), this, changeQuickRedirect, false, 30784).isSupported) {
            return
        }
        // Success requires receive_success to be exactly true. A null info object or a false or
        // null flag is logged, the receive_copy text is passed on and the overlay closes with
        // byHand = false.
        if (response.user_envelope_receive_info?.receive_success != true) {
            if (response.user_envelope_receive_info == null) {
                EnvelopeLogger.e("fix_envelope_fragment: receive envelope fail: receive info is null")
            } else EnvelopeLogger.e("fix_envelope_fragment: receive envelope fail ${response.user_envelope_receive_info?.receive_copy}")
            n.a(context, response.user_envelope_receive_info?.receive_copy ?: "")
            closeEnvelope(false)
            return
        }

        // lottie 切换
        mClickView?.setOnClickListener(null)
        mClickView?.setOnTouchListener(object : View.OnTouchListener {
            private val changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val proxy = PatchProxy.proxy(arrayOf(v, event), this, changeQuickRedirect, false, 30793)
                if (proxy.isSupported) {
                    return proxy.result as Boolean
                }
                // 拦截处理
                EnvelopeLogger.i("fix_envelope_fragment mClickView onTouch")
                gestureDetectHelper.dispatchTouchEvent(event)
                return true
            }
        })
        mLottieView?.apply {
            disposable?.apply {
                if (!isDisposed) {
                    dispose()
                }
            }
            // The idle loop and its notice-sound listener are stopped before the opening segment
            // is set up.
            cancelAnimation()
            removeAllAnimatorListeners()
            // A missing amount is shown as 0; otherwise receive_amount is converted with toInt
            // before it is written into the delegate.
            EnvelopeLottieHelper.setCountTexts(response.user_envelope_receive_info?.receive_amount?.toInt() ?: 0, textDelegate)
            // Frames 371–864 play once, then EnvelopeOpenEndListener loops 639–864 indefinitely.
            addAnimatorListener(EnvelopeOpenEndListener(this))
            setMinAndMaxFrame(371, 864)
            repeatCount = 0
            playAnimation()

            SoundEffectPlayer.getInstance().playSound(R.raw.envelope_open_audio)
        }

        // The close button appears only after a successful open; closing through it passes byHand
        // = true.
        mCloseBtn?.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 30785).isSupported) {
            return
        }
        super.onDestroyView()
        // Only the timer and the animation are stopped here. The views and references stay until
        // the fragment itself goes away.
        disposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        mLottieView?.removeAllAnimatorListeners()
        mLottieView?.cancelAnimation()
    }

    /**
     * Static field handed to each PatchProxy.proxy call in the fragment's own methods. The
     * anonymous listeners pass their own private field instead.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
