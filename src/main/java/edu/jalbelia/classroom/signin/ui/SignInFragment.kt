/*
 * Shows a full-screen sign-in prompt inside a bare FrameLayout and drives it from a
 * SignInViewModel that the subclass supplies. The view model's sign state decides whether the
 * prompt is inflated or torn down. A button tap starts the loading view and asks the view model to
 * submit. The response or error live data then either hides the prompt or shows a message and
 * counts the failure. View references are held only while the prompt is shown, so every use goes
 * through safe calls.
 */
package edu.jalbelia.classroom.signin.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.bytedance.common.utility.m
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.rx.bindTo
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.extension.fadeIn
import edu.jalbelia.classroom.base.ui.extension.reset
import edu.jalbelia.classroom.base.ui.utils.ClickGuard
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView
import edu.jalbelia.classroom.signin.api.SignInLogTags
import edu.jalbelia.classroom.signin.state.SignState
import edu.jalbelia.classroom.signin.viewmodel.SignInViewModel
import edu.drariza.signin.SubmitSignResponse

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject
import javax.inject.Named

import kotlinx.android.synthetic.main.classroom_fragment_sign_in.*

abstract class SignInFragment : Fragment() {
    @Inject @Named lateinit var roomId: String

    @Inject lateinit var gestureDetectHelper: GestureDetectHelper

    private lateinit var viewModel: SignInViewModel

    // Counts failures since the last success; only onSignInSuccess sets it back to zero.
    private var continuousErrorCount = 0 // 连续失败的频次
    private var signInLayout: RelativeLayout? = null
    private var signInTips: TextView? = null
    private var signInBtn: TextView? = null
    private var loadingView: ButtonLoadingView? = null
    private var signInBg: RelativeLayout? = null
    private var isPlayback = false

    // Open so subclasses can report playback; the backing field is never assigned here, so by
    // default this returns false.
    open fun isPlayback() = isPlayback

    private val disposable by lazy {
        CompositeDisposable()
    }

    lateinit var rootView: ViewGroup

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // context!! throws if the fragment is not attached; the root starts as an empty
        // match-parent container that showSignInView fills and hideSignInView empties.
        context!!.let {
            rootView = FrameLayout(it).also {
                it.layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = createViewModel()
        // Any state other than SIGN_UNCOMMITTED, null included, tears the prompt down, and each
        // SIGN_UNCOMMITTED emission inflates a fresh layout.
        viewModel.signStateLiveData.observe(
            viewLifecycleOwner,
            Observer {
                SignInLogTags.log("receive_sign_state_in_ui: $it")
                if (it == SignState.SIGN_UNCOMMITTED) {
                    showSignInView()
                } else {
                    hideSignInView()
                }
            }
        )
        viewModel.signResponseLiveData.observe(
            viewLifecycleOwner,
            Observer { onSignInSuccess(it) }
        )
        // A null error is skipped rather than counted as a failure.
        viewModel.errorLiveData.observe(
            viewLifecycleOwner,
            Observer { if (it != null) onError(it) }
        )
    }

    // Empties the root and drops every view reference, so later safe calls on these fields do
    // nothing until showSignInView runs again.
    private fun hideSignInView() {
        loadingView?.visibility = View.GONE
        loadingView?.reset()
        signInLayout?.visibility = View.GONE
        signInBg?.animate()?.cancel()
        rootView.removeAllViews()
        signInLayout = null
        signInBg = null
        loadingView = null
        signInTips = null
        signInBtn = null
    }

    @SuppressLint("ClickableViewAccessibility") private fun showSignInView() {
        if (context == null) {
            SignInLogTags.logError("context is null, sign show interrupt")
            return
        }
        signInLayout = LayoutInflater.from(context).inflate(
            R.layout.classroom_fragment_sign_in,
            null
        ) as RelativeLayout

        // The root is emptied first so repeated shows never stack two prompts.
        rootView.removeAllViews()
        rootView.addView(signInLayout, ViewGroup.LayoutParams(-1, -1))
        signInLayout?.visibility = View.VISIBLE
        // Returning true consumes every touch on the prompt, so views beneath never receive it;
        // the events go only to the gesture helper.
        signInLayout?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                gestureDetectHelper.handleTouch(event)
                return true
            }
        })
        loadingView = rootView.findViewById(R.id.btn_sign_loading)
        loadingView?.visibility = View.GONE
        loadingView?.reset()
        signInTips = rootView.findViewById(R.id.signin_tips)
        signInTips?.text = resources.getString(R.string.classroom_signin_tips)
        signInBtn = rootView.findViewById(R.id.sign_in_btn)
        signInBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A false result from ClickGuard.check ends the click before the loading view
                // starts or anything is submitted.
                if (!ClickGuard.check()) {
                    return
                }
                loadingView?.visibility = View.VISIBLE
                loadingView?.reset()
                loadingView?.startLoading()
                viewModel.submitSignIn()
            }
        })
        signInBg = rootView.findViewById(R.id.signin_bg)
        // The reset and the 180 ms fade-in are merged so both start together, and the tips become
        // visible at subscription; the chain is bound to disposable so onDestroyView can stop it.
        Completable.mergeArray(
            Completable.create {
                reset(signInBg, null)
                it.onComplete()
            },
            signInBg?.fadeIn(180L)
        ).doOnSubscribe {
            // 订阅时显示签到提示
            signInTips?.visibility = View.VISIBLE
        }.b(Action {
            // 重置背景的透明度和缩放
            signInBg?.alpha = 1f
            signInBg?.scaleX = 1f
            signInBg?.scaleY = 1f
        }).subscribeOn(AndroidSchedulers.mainThread()).bindTo(disposable)
    }

    // An override that skips super leaves the prompt on screen and the failure count unchanged.
    open fun onSignInSuccess(response: SubmitSignResponse) {
        continuousErrorCount = 0
        hideSignInView()
    }

    // Server rejections and other throwables show different message strings, and either way the
    // loading view is hidden first.
    private fun onError(throwable: Throwable) {
        continuousErrorCount++
        loadingView?.visibility = View.GONE
        loadingView?.reset()
        if (throwable is ApiServerException) {
            m.a(context, R.string.classroom_signin_fail)
        } else {
            m.a(context, R.string.classroom_network_error)
        }
        // 连续失败三次后隐藏签到布局
        if (continuousErrorCount == 3) {
            // Failures one and two only show a message, the third hides the layout but keeps its
            // references, and later failures pass 3, so this branch does not run again until a
            // success resets the count.
            signInLayout?.visibility = View.GONE
        }
    }

    abstract fun createViewModel(): SignInViewModel

    override fun onDestroyView() {
        // The animation is cancelled and the subscriptions disposed before the superclass drops
        // the view.
        signInBg
            ?.animate()
            ?.cancel()
        disposable.dispose()
        super.onDestroyView()
    }
}
