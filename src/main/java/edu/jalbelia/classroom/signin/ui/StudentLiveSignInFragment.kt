/*
 * Shows and drives a student sign-in panel for a live or playback room, using a view model and its
 * LiveData streams. Once the activity exists, the fragment registers its observers and then passes
 * the room id to the view model. When the state becomes SIGN_ON it requests the sign record, and
 * an unsubmitted record opens the panel with an animation. Tapping the button submits through the
 * view model. Success or error LiveData then resets the button, and the panel is hidden on success
 * or after three failures in a row. Arguments must come from newInstance, because the lazy fields
 * throw without them.
 */
package edu.jalbelia.classroom.signin.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.event.EventReporter
import edu.jalbelia.classroom.base.log.AppLog2
import edu.jalbelia.classroom.base.network.ApiServerException
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.rx.addTo
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.extension.fadeIn
import edu.jalbelia.classroom.base.ui.extension.initAnimIn
import edu.jalbelia.classroom.base.ui.utils.ClickThrottler
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.ButtonLoadingView
import edu.jalbelia.classroom.signin.di.SignInComponent
import edu.jalbelia.classroom.signin.state.SignInState
import edu.jalbelia.classroom.signin.viewmodel.StudentLiveSignInViewModel
import edu.drariza.common.Fsm
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.jetbrains.anko.AnkoLogger
import org.json.JSONObject

class StudentLiveSignInFragment : Fragment(), AnkoLogger {

    @Inject
    lateinit var viewModelFactoryStudentLive: ViewModelFactory<StudentLiveSignInViewModel>

    @Inject
    lateinit var logger: AppLog2

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    /**
     * Read lazily on first use in onActivityCreated. It throws IllegalArgumentException if the
     * argument is missing or not a String, and isPlayback behaves the same way for a Boolean.
     */
    private val roomId by lazy { arguments?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null") }
    private val isPlayback by lazy { arguments?.get("is_playback") as? Boolean ?: throw IllegalArgumentException("is_playback is null") }

    /**
     * Holds the panel animation subscription so that onDestroyView can dispose of it with the
     * view.
     */
    private val disposable by lazy {
        CompositeDisposable()
    }

    private var signInViewListener: SignInViewListener? = null

    private lateinit var viewModelStudentLive: StudentLiveSignInViewModel

    private var rootView: View? = null

    /**
     * Counts failures since the last success: onSignInSuccess resets it to zero, and onError hides
     * the panel when it reaches 3.
     */
    private var continuousErrorCount = 0

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the view model factory, logger and gesture
        // helper are ready before any later lifecycle step uses them.
        Injector.getComponent(SignInComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.classroom_fragment_sign_in, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModelStudentLive = ViewModelProviders.of(this, viewModelFactoryStudentLive).get(StudentLiveSignInViewModel::class.java)
        viewModelStudentLive.setPlayback(isPlayback)

        // Opens the panel only if the record is unsubmitted, the state is still SIGN_ON and the
        // panel is not yet visible. A repeated record therefore cannot rerun the animation or
        // rebind the listeners.
        viewModelStudentLive.getSignRecordLiveData().observe(viewLifecycleOwner, Observer { response ->
            if (!response.has_submitted && viewModelStudentLive.getSignInManager().getSignInState().getValue() == SignInState.SIGN_ON) {
                if (requireView().findViewById<RelativeLayout>(R.id.signin_layout).visibility != View.VISIBLE) {
                    showSignInView()
                }
            }
        })
        // Leaving SIGN_ON hides the panel and resets the loading button. Entering it requests the
        // sign record, whose answer reaches the observer above.
        viewModelStudentLive.getSignInStateLiveData().observe(viewLifecycleOwner, Observer { state ->
            if (state != SignInState.SIGN_ON) {
                requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).visibility = View.GONE
                requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).resetStatus()
                requireView().findViewById<RelativeLayout>(R.id.signin_layout).visibility = View.GONE
            } else {
                viewModelStudentLive.requestSignRecord()
            }
        })
        viewModelStudentLive.getSubmitResultLiveData().observe(viewLifecycleOwner, Observer { response ->
            onSignInSuccess(response)
        })
        // Null errors are ignored, so only real throwables count toward continuousErrorCount.
        viewModelStudentLive.getErrorLiveData().observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                onError(error)
            }
        })
        // Called after every observer is registered, so the values the view model produces for
        // this room can reach them.
        viewModelStudentLive.setRoomId(roomId)
    }

    private fun onClickSignIn() {
        signInViewListener?.onSignInClick()

        // The button stays disabled until onError enables it again or success hides the whole
        // panel, which blocks duplicate submissions.
        requireView().findViewById<TextView>(R.id.sign_in_btn).isEnabled = false
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).visibility = View.VISIBLE
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).startLoading()

        viewModelStudentLive.submitSign()
    }

    private fun animBeforeSignInView(): Completable {
        // mergeArray runs the initAnimIn setup and the 180 ms fade-in together and completes only
        // when both have finished. doOnComplete then forces alpha and scale to 1, so the panel
        // ends in its full state.
        return Completable.mergeArray(
            Completable.create(CompletableOnSubscribe {
                requireView().findViewById<RelativeLayout>(R.id.signin_bg).initAnimIn(null)
                it.onComplete()
            }),
            requireView().findViewById<RelativeLayout>(R.id.signin_bg).fadeIn(180)
        )
            .doOnSubscribe {
                requireView().findViewById<TextView>(R.id.signin_tips).visibility = View.VISIBLE
            }
            .doOnComplete {
                requireView().findViewById<RelativeLayout>(R.id.signin_bg).alpha = 1f
                requireView().findViewById<RelativeLayout>(R.id.signin_bg).scaleX = 1f
                requireView().findViewById<RelativeLayout>(R.id.signin_bg).scaleY = 1f
            }
    }

    private fun showSignInView() {
        showSignInEvent()

        requireView().findViewById<RelativeLayout>(R.id.signin_layout).visibility = View.VISIBLE
        // Returning true consumes every touch on the panel, so touches go to gestureDetectHelper
        // and never reach the views underneath.
        requireView().findViewById<RelativeLayout>(R.id.signin_layout).setOnTouchListener { v, event ->
            gestureDetectHelper.onTouchEvent(event)
            true
        }
        requireView().findViewById<TextView>(R.id.sign_in_btn).isEnabled = true
        requireView().findViewById<TextView>(R.id.signin_tips).text = resources.getString(R.string.classroom_signin_tips)
        requireView().findViewById<TextView>(R.id.sign_in_btn).setOnClickListener {
            // Taps rejected by ClickThrottler are dropped without submitting.
            if (!ClickThrottler.isClickAllowed()) {
                return@setOnClickListener
            }
            onClickSignIn()
        }
        // The scene is "playback" in playback mode. Otherwise it comes from the room status, and
        // any status other than BeforeTeaching or DuringTeaching logs no scene at all.
        logger.logEvent("class_sign_show", Bundle().apply {
            if (isPlayback) {
                putString("scene", "playback")
            } else {
                when (viewModelStudentLive.getRoomStatusLiveData().value) {
                    Fsm.RoomStatus.BeforeTeaching -> putString("scene", "beforeclass")
                    Fsm.RoomStatus.DuringTeaching -> putString("scene", "inclass")
                    else -> {
                    }
                }
            }
        })

        // Subscribing on the main thread keeps the view changes there, and adding the subscription
        // to disposable lets onDestroyView stop it.
        animBeforeSignInView()
            .subscribeOn(AndroidSchedulers.mainThread())
            .doOnComplete {}
            .addTo(disposable)
    }

    private fun onSignInSuccess(response: SubmitSignResponse) {

        logger.logEvent("class_sign_in", Bundle().apply {
            if (isPlayback) {
                putString("scene", "playback")
            } else {
                when (viewModelStudentLive.getRoomStatusLiveData().value) {
                    Fsm.RoomStatus.BeforeTeaching -> putString("scene", "beforeclass")
                    Fsm.RoomStatus.DuringTeaching -> putString("scene", "inclass")
                    else -> {
                    }
                }
            }
            // sign_time is the number of whole seconds between the class start and now. The NTP
            // time is divided by 1000 before scheduled_begin_ts is subtracted. For example,
            // 1000300500 ms becomes 1000300 s, and with beginTs 1000000 that gives "300". If there
            // is no room info or begin time, no sign_time is written.
            viewModelStudentLive.getRoomManager().getRoomInfo().value?.let {
                it.scheduled_begin_ts?.let { beginTs ->
                    putString("sign_time", "${NtpClock.currentTimeMillis() / 1000 - beginTs}")
                }
            }
        })
        // A success breaks any run of failures, so the three-failure limit starts counting again.
        continuousErrorCount = 0
        signInViewListener?.onSignInSuccess(response)
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).visibility = View.GONE
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).resetStatus()
        requireView().findViewById<RelativeLayout>(R.id.signin_layout).visibility = View.GONE
    }

    private fun onError(e: Throwable) {
        continuousErrorCount++
        signInViewListener?.onSignInError(e)
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).visibility = View.GONE
        requireView().findViewById<ButtonLoadingView>(R.id.btn_sign_loading).resetStatus()
        requireView().findViewById<TextView>(R.id.sign_in_btn).isEnabled = true
        // An ApiServerException shows the sign-in failure message, and any other error shows the
        // network error message.
        if (e is ApiServerException) {
            ToastUtils.showToast(context, R.string.classroom_signin_fail)
        } else {
            ToastUtils.showToast(context, R.string.classroom_network_error)
        }
        // Hide the sign-in panel after the third failure in a row
        if (continuousErrorCount == 3) {
            requireView().findViewById<RelativeLayout>(R.id.signin_layout).visibility = View.GONE
        }
    }

    private fun showSignInEvent() {
        val params = JSONObject()
        val extra = JSONObject()
        // JSON errors are caught and ignored here, so the event is still reported with whatever
        // fields were added.
        try {
            extra.put("scene", if (isPlayback) "playback" else "live")
            params.put("room_id", roomId)
            params.put("sign_id", "")
        } catch (e: Exception) {

        }

        EventReporter.reportEvent("sign", "sign_show", null, null, extra, params)
    }

    override fun onDestroyView() {
        // The animator on the background is cancelled before disposing, so a running fade does not
        // outlive the view.
        view?.findViewById<RelativeLayout>(R.id.signin_bg)?.animate()?.cancel()
        disposable.dispose()

        super.onDestroyView()
    }

    /**
     * The listener is kept until it is replaced, and it receives click, success and error
     * callbacks.
     */
    fun setSignInListener(listener: SignInViewListener) {
        this.signInViewListener = listener
    }

    companion object {
        /**
         * @param roomId 房间id
         * @param isPlayback  true表示回放, false表示直播
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(roomId: String, isPlayback: Boolean): StudentLiveSignInFragment {
            // The bundle keys here must match the ones roomId and isPlayback read, or the first
            // access to those fields throws.
            return StudentLiveSignInFragment().apply {
                val bundle = Bundle().apply {
                    putString("room_id", roomId)
                    putBoolean("is_playback", isPlayback)
                }
                arguments = bundle
            }
        }
    }
}
