/*
 * Shows a sign-in panel in a classroom and submits the sign through a view model that a subclass
 * supplies. Once the activity is created, the fragment registers three SignNormal callbacks with
 * the view model. Sign states drive initFragment, which either auto-submits, shows the panel or
 * tears it down. Submit responses return to onSignInSuccess and errors return to onError. The
 * panel is inflated fresh into an empty root each time it shows, and its view fields are nulled on
 * hide, so every view access is null-safe. The host's SignInListener hears each transition.
 */
package com.edu.classroom.signin.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.rx.disposedBy
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.extension.fadeIn
import com.edu.classroom.base.ui.extension.playAnimation
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.signin.api.SignLogger
import com.edu.classroom.signin.state.SignInResult
import com.edu.classroom.signin.state.SignInTypeWrapper
import com.edu.classroom.signin.state.SignState
import com.edu.classroom.signin.viewmodel.SignInViewModel
import com.edu.android.daliketang.R

import edu.drariza.signin.SignType
import edu.drariza.signin.SubmitSignResponse

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.fragment_sign_in.*

abstract class SignInFragment : Fragment() {
    open val isPlayback: Boolean = false
    // Subclasses override these string resources, and showSignInView sets them on the tips and the
    // button each time the panel is inflated.
    open val signInTipsText: Int = R.string.signin_tips_live
    open val signInButtonText: Int = R.string.signin_button_live
    // Set only by an uncommitted sign state and null before one arrives. The button passes it to
    // the submit call. onSignInSuccess and onError ignore results while it is SignGroupPhoto.
    private var signInType: SignType? = null

    @Inject
    @Named
    lateinit var roomId: String
    // Receives every touch that the panel consumes, so the room's gestures keep working while the
    // panel is up.
    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher

    lateinit var rootView: ViewGroup
    // These panel views are non-null only while the panel is shown: showSignInView sets them and
    // hideSignInView clears them.
    private var signInLayout: RelativeLayout? = null
    private var signInBg: View? = null
    private var signInBtn: TextView? = null
    private var signInTips: TextView? = null
    private var loadingView: ButtonLoadingView? = null
    // Counts failures since the last success. Only onSignInSuccess resets it, so the count carries
    // over when the panel is shown again.
    private var continuousErrorCount = 0

    // Created in onActivityCreated and registered with the view model under SignNormal.
    private var initSignCallback: ((SignInTypeWrapper?) -> Unit)? = null
    private var initSignErrorCallback: ((Throwable) -> Unit)? = null
    private var initSignResponseCallback: ((SubmitSignResponse) -> Unit)? = null

    // Holds the subscriptions for the show animation until onDestroyView clears them.
    private val disposable by lazy { CompositeDisposable() }

    private var signInListener: SignInListener? = null

    private var gestureListener: GestureDetector.OnGestureListener? = null

    /**
     * What a host screen hears of the panel: shown, submitted, signed in, failed, closed.
     */
    interface SignInListener {
        fun onSignInShow()
        fun onSignInStart()
        fun onSignInSuccess(result: SignInResult?)
        fun onSignInFailed(e: Throwable)
        fun onSignInClose()
    }

    fun setSignInListener(listener: SignInListener) {
        signInListener = listener
    }

    /**
     * The host's gestures on the panel, heard beside the room's gesture dispatcher.
     */
    fun setGestureListener(listener: GestureDetector.OnGestureListener) {
        gestureListener = listener
    }

    companion object {
        /**
         * The panel of a playback or of a live class. The page and extra text a host hands in are
         * not read: the panel shows for the sign state the room's messages carry.
         */
        @JvmStatic
        fun newInstance(pageId: String, isPlayback: Boolean, extra: String): SignInFragment =
            if (isPlayback) PlaybackSignInFragment() else LiveSignInFragment()
    }

    // The root starts empty, and the panel is added only when a state asks for it. The context!!
    // call throws if the fragment is not attached.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = FrameLayout(context!!)
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return rootView
    }

    private lateinit var viewModel: SignInViewModel

    abstract fun createViewModel(): SignInViewModel

    // Example: an uncommitted SignGroupAuto state submits at once with no bitmap and shows no
    // panel. An uncommitted state of any other type shows the panel. Any other state, or null,
    // hides the panel and tells the listener it closed.
    private fun initFragment(signInType: SignInTypeWrapper?) {
        SignLogger.i("receive_sign_state_in_ui: $signInType")
        if (signInType?.signState == SignState.SIGN_UNCOMMITTED) {
            this.signInType = signInType.signType
            if (signInType.signType == SignType.SignGroupAuto) {
                viewModel.submitSignWithBitmap(null, signInType.signType)
            } else {
                showSignInView()
            }
        } else {
            hideSignInView()

        }
    }

    // rootView is already set by onCreateView at this point, which the registered callbacks rely
    // on when they show or hide the panel.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = createViewModel()

        initSignCallback = { initFragment(it) }
        initSignErrorCallback = { onError(it) }
        initSignResponseCallback = { onSignInSuccess(it) }
        viewModel.addSignStateCallback(SignType.SignNormal, initSignCallback!!)
        viewModel.addSignInExceptionCallback(SignType.SignNormal, initSignErrorCallback!!)
        viewModel.addSubmitResponseCallback(SignType.SignNormal, initSignResponseCallback!!)
    }

    // Stops the loading animation and cancels the background's view animation before detaching all
    // views. It then drops the view references, so later calls act on null. onSignInClose fires on
    // every call, even if the panel was never shown.
    private fun hideSignInView() {
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimation()
        signInLayout?.visibility = View.GONE
        signInBg?.animate()?.cancel()
        rootView.removeAllViews()
        signInBg = null
        signInLayout = null
        loadingView = null
        signInBtn = null
        signInTips = null
        signInListener?.onSignInClose()
    }

    // Replaces any earlier panel with a new inflation. Without a context it logs and returns, so
    // the panel is not shown and no listener call is made.
    @SuppressLint("ClickableViewAccessibility")
    private fun showSignInView() {
        val ctx = context
        if (ctx == null) {
            SignLogger.e("context is null, sign show interrupt")
            return
        }
        signInLayout = LayoutInflater.from(ctx).inflate(R.layout.fragment_sign_in, null) as RelativeLayout
        rootView.removeAllViews()
        rootView.addView(signInLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        signInLayout?.visibility = View.VISIBLE
        // A detector is built only if the host set a gesture listener before this call; a listener
        // set later takes effect on the next show.
        val hostGestures = gestureListener?.let { GestureDetector(ctx, it) }
        // Returning true consumes each touch, so views beneath the panel get none, while the room
        // dispatcher and the host detector both see it.
        signInLayout?.setOnTouchListener { _, event ->
            gestureDetectHelper.dispatchTouchEvent(event)
            hostGestures?.onTouchEvent(event)
            true
        }
        loadingView = rootView.findViewById(R.id.btn_sign_loading)
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimation()
        signInTips = rootView.findViewById(R.id.signin_tips)
        signInTips?.setText(signInTipsText)
        signInBtn = rootView.findViewById(R.id.sign_in_btn)
        signInBtn?.setText(signInButtonText)
        // Debounced. Each accepted tap shows and restarts the spinner, submits with no bitmap and
        // the stored sign type, then reports that a submit started.
        signInBtn?.setOnClickListener {
            if (!ClickDebouncer.isIntervalElapsed()) {
                return@setOnClickListener
            }
            loadingView?.visibility = View.VISIBLE
            loadingView?.stopAnimation()
            loadingView?.startAnimation()
            viewModel.submitSignWithBitmap(null, signInType)
            signInListener?.onSignInStart()
        }
        signInBg = rootView.findViewById(R.id.signin_bg)

        // Plays the Lottie animation, when the background is one, together with the fade-in. The
        // tips appear on subscribe. When the animations finish or are disposed, the background
        // returns to full alpha and scale.
        Completable.mergeArray(
            Completable.create {
                (signInBg as? LottieAnimationView)?.playAnimation()
                it.onComplete()
            },
            signInBg?.fadeIn(180)
        ).doOnSubscribe {
            signInTips?.visibility = View.VISIBLE
        }.doFinally(Action {
            signInBg?.alpha = 1f
            signInBg?.scaleX = 1.0f
            signInBg?.scaleY = 1.0f
        }).subscribeOn(AndroidSchedulers.mainThread()).disposedBy(disposable)
        signInListener?.onSignInShow()
    }

    // While the type is SignGroupPhoto, the panel and the counter are left untouched. Otherwise
    // the failure count resets, the listener hears COMMITTED, and hiding the panel also sends
    // onSignInClose.
    open fun onSignInSuccess(response: SubmitSignResponse) {
        if (signInType == SignType.SignGroupPhoto) {
            return
        }
        continuousErrorCount = 0
        signInListener?.onSignInSuccess(SignInResult.COMMITTED)
        hideSignInView()
    }

    // Ignored for SignGroupPhoto. The spinner is hidden so the user can tap again. Server errors
    // toast the sign-in failure, and any other throwable toasts a network error. Example: the
    // count goes 1, 2, 3, and at 3 the layout is hidden but stays attached; a further failure
    // makes it 4, which no longer matches.
    private fun onError(e: Throwable) {
        if (signInType == SignType.SignGroupPhoto) {
            return
        }
        continuousErrorCount++
        signInListener?.onSignInFailed(e)
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimation()
        when (e) {
            is ApiServerException -> ToastUtils.showToast(context, R.string.signin_fail)
            else -> ToastUtils.showToast(context, R.string.network_error)
        }
        // Hide the sign-in panel after three consecutive failures
        if (continuousErrorCount == 3) {
            signInLayout?.visibility = View.GONE
        }
    }

    // Cancels the background animation and disposes the show-animation subscriptions before the
    // view goes away.
    override fun onDestroyView() {
        signInBg?.animate()?.cancel()
        disposable.clear()
        super.onDestroyView()
    }
}
