/*
 * Shows a slide-in read-aloud panel and drives it from the view model's LiveData streams. Follow
 * states are sent to handlers for show, preparing, start and stop, which toggle the text, wave,
 * countdown, score and Lottie warning views. The preparing handler checks the record-audio
 * permission, then either starts recording at once or plays an intro frame range first. The start
 * and stop handlers log analytics events, and the stop handler takes its duration from the NTP
 * timestamp set at start. All animation subscriptions share one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package edu.jalbelia.classroom.follow.ui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.analytics.AppLog
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.permission.PermissionCallback
import edu.jalbelia.classroom.base.permission.PermissionManager
import edu.jalbelia.classroom.base.rx.subscribe
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.utils.PreferenceUtils
import edu.jalbelia.classroom.follow.core.FollowLogger
import edu.jalbelia.classroom.follow.core.state.FollowPreparingState
import edu.jalbelia.classroom.follow.core.state.FollowShowState
import edu.jalbelia.classroom.follow.core.state.FollowStartState
import edu.jalbelia.classroom.follow.core.state.FollowState
import edu.jalbelia.classroom.follow.core.state.FollowStates
import edu.jalbelia.classroom.follow.core.state.FollowStopState
import edu.jalbelia.classroom.follow.ui.di.FollowListener
import edu.jalbelia.classroom.follow.ui.viewmodel.AudioFollowViewModel

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject
import javax.inject.Named

/**
 * The injected fields are filled in onAttach, so they are set before onActivityCreated uses the
 * factory to build the view model.
 */
class AudioFollowFragment : Fragment() {

    /**
     * Assigned in onActivityCreated; the state handlers and the permission callback use it, so
     * they must not run before that point.
     */
    private lateinit var audioFollowViewModel: AudioFollowViewModel

    @Inject
    @Named
    lateinit var roomId: String

    @Inject
    lateinit var audioViewModelFactory: ViewModelFactory<AudioFollowViewModel>

    /**
     * Optional; told about every state change in onRecordState and set to null in onDestroyView.
     */
    private var mAudioFollowStateListener: AudioFollowStateListener ?= null
    private lateinit var readWarnView: LottieAnimationView
    /**
     * Last state passed to onRecordState; the wave fade-out in onFollowStop reads it after its
     * delay to decide whether to hide the wave.
     */
    private var currentState: FollowState = FollowStates

    /**
     * NTP time in milliseconds, set in onFollowStart only when the follow id is non-empty; while
     * it is 0, onFollowStop logs a duration of 0.
     */
    private var startFollow_ts: Long = 0

    @Inject
    lateinit var logger: AppLog

    /**
     * Read once per fragment on first use and cached, defaulting to true when the key is absent;
     * needs an attached context because of context!!.
     */
    private val isFirstEnter by lazy {
        PreferenceUtils.getPrefs(context!!).getBoolean("lesson_first_enter", true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before any view or view-model work, so roomId, the factory and
        // the logger are ready by onActivityCreated.
        FragmentInjector.injectorFor(FollowListener::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.classroom_teach_classroom_follow, container, false)
        readWarnView = view.findViewById<View>(R.id.readWarnView) as LottieAnimationView
        // Posted so the view has been measured; with a width of 360 px it starts at -360 and
        // slides to 0 over 240 ms.
        view.post {
            //向左滑动显示
            view.translationX = -view.measuredWidth.toFloat()
            val animator = view.animate()
            animator.translationX(0f)
            animator.duration = 240
            // PathInterpolator exists only from API 21, so older devices keep the animator's
            // default interpolator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.interpolator = PathInterpolator(.15f, .12f, 0f, 1f)
            }
            animator.start()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        audioFollowViewModel = ViewModelProviders.of(this, audioViewModelFactory).get(AudioFollowViewModel::class.java)
        audioFollowViewModel.state.observe(viewLifecycleOwner, Observer {
            // A null state value would throw here because of !!.
            onRecordState(it!!)
        })
        audioFollowViewModel.reset.observe(viewLifecycleOwner, Observer {
            // Any emission shows the toast; the emitted value is ignored.
            DisplayUtils.showToast(context, R.string.classroom_teach_loudly_speak)
        })
        audioFollowViewModel.wave.observe(viewLifecycleOwner, Observer {
            // Keeps indices 4 through 16 inclusive, 13 values: an array of 20 samples yields
            // elements 4..16, and fewer than 5 samples yield an empty array.
            requireView().findViewById<AudioWaveView>(R.id.audioWaveView).setWaveData(it.filterIndexed { index, _ ->
                index in 4..16
            }.toDoubleArray())
        })
        audioFollowViewModel.lowVolume.observe(viewLifecycleOwner, Observer {
            // The pair's second value gates the call; its first value chooses which warning loop
            // plays.
            if (it.second) {
                onFollowUnReadInThirdSecond(it.first)
            }
        })
    }

    fun setAudioFollowStateListener(listenerAudio : AudioFollowStateListener) {
        mAudioFollowStateListener = listenerAudio
    }

    private fun onRecordState(state: FollowState) {
        // The state is stored before the listener and the handlers run, so delayed animation
        // callbacks compare against the newest state; states matching none of the four branches
        // are only stored and forwarded.
        this.currentState = state
        mAudioFollowStateListener?.onStateChanged(state)
        when (state) {
            is FollowShowState -> onFollowShow(state)
            is FollowPreparingState -> onFollowPreparing(state)
            is FollowStartState -> onFollowStart(state)
            is FollowStopState -> onFollowStop(state)
        }
    }

    private fun onFollowShow(followShowState: FollowShowState) {
        FollowLogger.info("AudioFollowFragment.onFollowShow()")
        requireView().findViewById<TextView>(R.id.followContentTv).let {
            it.text = followShowState.text()
        }
    }

    /**
     * Holds every animation subscription; clearing it in onDestroyView disposes pending
     * Completables, so their callbacks no longer signal.
     */
    private val disposable by lazy { CompositeDisposable() }

    private fun onFollowPreparing(followPrepareingState: FollowPreparingState) {
        FollowLogger.info("AudioFollowFragment.onFollowPreparing() isFlowBegun=${followPrepareingState.isFlowBegun()}")
        val permissionManager = PermissionManager.get()
        // Starts as the flow-begun flag and is forced to true below when the countdown is almost
        // over.
        var isWarnPlaying = followPrepareingState.isFlowBegun()
        // For example, 5000 - 3000 - 1500 = 500 falls within 0..999, so the intro animation is
        // skipped; 2000 or a negative value leaves the flag unchanged.
        val countDown = followPrepareingState.followState() - followPrepareingState.schedule() - followPrepareingState.currentProgress()
        FollowLogger.info("AudioFollowFragment.onFollowPrepareing triggerTime=$countDown;currentProgress=${followPrepareingState.currentProgress()};followState=${followPrepareingState.followState()};schedule=${followPrepareingState.schedule()}")
        if (0L <= countDown && 999 >= countDown) {
            isWarnPlaying = true
        }

        // Text is set only when empty, so text already placed by onFollowShow is kept.
        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.followContentTv).text)) {
            requireView().findViewById<TextView>(R.id.followContentTv).let {
                it.text = followPrepareingState.text()
            }
        }

        if (permissionManager.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
            requireView().findViewById<ConstraintLayout>(R.id.followLayout).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.followScoreIv).let {
                // Pending fades from an earlier stop (1250 ms delay) are cancelled before alpha is
                // reset; otherwise an old fade could still change these views.
                it.animate().cancel()
                it.visibility = View.INVISIBLE
                it.alpha = 1f
            }
            requireView().findViewById<AudioWaveView>(R.id.audioWaveView).let {
                it.animate().cancel()
                it.visibility = if (isWarnPlaying) View.VISIBLE else View.INVISIBLE
                it.alpha = 1f
            }

            requireView().findViewById<TextView>(R.id.countDownDesc).visibility = if (isWarnPlaying) View.INVISIBLE else View.VISIBLE

            // When true, the wave is shown and recording starts now; otherwise the countdown text
            // shows, frames 0–180 play, recording starts on completion, and resumeFollow runs
            // right away without waiting.
            if (isWarnPlaying) {
                audioFollowViewModel.startFollowRecord()
            } else {
                playFollowWarnAnimView(0, 180, false).observeOn(AndroidSchedulers.mainThread()).subscribe(disposable, {
                    FollowLogger.debug("AudioFollowFragment.onFollowPreparing success")
                    audioFollowViewModel.startFollowRecord()
                }, {
                    FollowLogger.debug("AudioFollowFragment.onFollowPreparing error $it")
                })
                audioFollowViewModel.resumeFollow()
            }
        } else {
            // Once granted, the callback asks the view model to start again; this handler does not
            // retry itself.
            PermissionManager.get().requestPermission(this, arrayOf(Manifest.permission.RECORD_AUDIO), mPermissionAction)
        }
    }

    /**
     * Turns one run of the Lottie view over a frame range into a Completable: it completes when
     * the animation ends and errors when it is cancelled.
     */
    private fun playFollowWarnAnimView(start: Int, end: Int, loop: Boolean): Completable {
        FollowLogger.debug("AudioFollowFragment.playFollowWarnAnimView start=$start;end=$end;loop=$loop")
        // The body runs at subscription time on the subscribing thread; callers subscribe from
        // LiveData observers, which run on the main thread, so the view is touched there.
        return Completable.create { emitter ->
            readWarnView.visibility = View.VISIBLE
            readWarnView.e()
            readWarnView.c()
            readWarnView.a(start, end)
            readWarnView.b(loop)
            readWarnView.a(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    FollowLogger.debug("AudioFollowFragment.playFollowWarnAnimView.onAnimationEnd=${emitter.isDisposed}")
                    // Once the subscription is disposed, neither callback signals, so a cleared
                    // subscription never runs its success handler.
                    if (emitter.isDisposed) {
                        return
                    }
                    emitter.onComplete()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    FollowLogger.debug("AudioFollowFragment.playFollowWarnAnimView.onAnimationCancel")
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("anim is cancel"))
                    }
                }
            })
            readWarnView.playAnimation()
        }
    }

    private fun onFollowUnReadInThirdSecond(show: Boolean) {
        FollowLogger.debug("AudioFollowFragment.onFollowUnReadInThirdSecond show=$show")
        // true shows a toast and loops frames 270–327; false loops 480–587, the same reading loop
        // onFollowStart uses. Both results are ignored.
        if (show) {
            // Returns when detached, skipping both the toast and the animation.
            val ctx = context ?: return
            ToastHelper.get().toaster.show(ctx, getString(R.string.classroom_follow_to_read_warn))
            playFollowWarnAnimView(270, 327, true).observeOn(AndroidSchedulers.mainThread()).subscribe(disposable, {
            }, {
            })
        } else {

            playFollowWarnAnimView(480, 587, true).observeOn(AndroidSchedulers.mainThread()).subscribe(disposable, {

            }, {
            })
        }
    }

    private fun onFollowStart(followStartState: FollowStartState) {
        FollowLogger.info("AudioFollowFragment.onFollowStart()")
        requireView().findViewById<ConstraintLayout>(R.id.followLayout).visibility = View.VISIBLE
        // Wave, countdown and score stay hidden until the intro frames have finished.
        requireView().findViewById<AudioWaveView>(R.id.audioWaveView).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.countDownDesc).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.followScoreIv).visibility = View.INVISIBLE

        readWarnView.visibility = View.VISIBLE

        // Show the wave once the intro part of the animation is done, then loop the reading part
        playFollowWarnAnimView(180, 212, false)
                .b(Action {
                    requireView().findViewById<AudioWaveView>(R.id.audioWaveView).visibility = View.VISIBLE
                }).b(playFollowWarnAnimView(480, 587, true)).subscribe(disposable, {

        }, {
        })
        // An empty follow id skips the event and leaves startFollow_ts unchanged.
        if (TextUtils.isEmpty(followStartState.followId())) return

        logger.logEvent("english_to_read", Bundle().apply {
            putString("follow_id", followStartState.followId())
            putString("is_first_alltime", if (isFirstEnter) "yes" else "no")
        })
        startFollow_ts = NtpClock.now()
    }

    /**
     * ViewPropertyAnimator.setUpdateListener, used below, exists only from API 19.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun onFollowStop(followStopState: FollowStopState) {
        FollowLogger.info("AudioFollowFragment.onFollowStop()")
        requireView().findViewById<ConstraintLayout>(R.id.followLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.countDownDesc).visibility = View.INVISIBLE
        readWarnView.e()
        // The image level selects which drawable state the score image shows, taken from the stop
        // state's level value.
        requireView().findViewById<ImageView>(R.id.followScoreIv).setImageLevel(followStopState.level().value)
        audioFollowViewModel.stopFollow()

        // A non-zero score fades the score in over 320 ms while the wave and warning views fade
        // out over 200 ms, all after 1250 ms; a zero score switches the views at once.
        if (followStopState.score() != 0) {
            requireView().findViewById<ImageView>(R.id.followScoreIv).let {
                it.alpha = 0f
                it.visibility = View.VISIBLE
                val animator = it.animate()
                animator.startDelay = 1250
                animator.duration = 320
                animator.alpha(1f).withEndAction {
                    if (followStopState.score() == -2) {
                        val listener = mAudioFollowStateListener
                    }
                }.start()
            }
            requireView().findViewById<AudioWaveView>(R.id.audioWaveView).let {
                val animator = it.animate()
                animator.startDelay = 1250
                animator.duration = 200
                animator.alpha(0f).withEndAction {
                    it.alpha = 1f
                    // The state may change during the 1250 ms delay; the wave is hidden only if
                    // the follow is still stopped, so a newer round's visible wave is kept.
                    if (currentState is FollowStopState) {
                        it.visibility = View.INVISIBLE
                    }
                    requireView().findViewById<AudioWaveView>(R.id.audioWaveView).resetWaveData()
                }.start()
            }
            readWarnView.let {
                val animator = it.animate()
                animator.startDelay = 1250
                animator.duration = 200
                animator.alpha(0f).setUpdateListener {
                    // If a new preparing state arrives mid-fade, the fade is cancelled and alpha
                    // restored, so the next round's warning animation stays visible.
                    if (audioFollowViewModel.state.value is FollowPreparingState) {
                        it.cancel()
                        readWarnView.alpha = 1f
                    }
                }.withEndAction {
                    readWarnView.alpha = 1f
                    // Visibility follows the state when the fade ends; any other state leaves it
                    // as it was.
                    when (audioFollowViewModel.state.value) {
                        is FollowStopState -> {
                            readWarnView.visibility = View.INVISIBLE
                        }
                        is FollowPreparingState -> {
                            readWarnView.visibility = View.VISIBLE
                        }
                    }
                }.start()
            }
        } else {
            requireView().findViewById<AudioWaveView>(R.id.audioWaveView).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.followScoreIv).visibility = View.VISIBLE
            readWarnView.visibility = View.INVISIBLE
        }

        // Without a follow id, no read event is logged.
        if (TextUtils.isEmpty(followStopState.followId())) return

        val endFollow_ts = NtpClock.now()
        var duration = 0L
        if (startFollow_ts > 0) {
            // Whole seconds by integer division: a start of 1,000,000 and an end of 1,007,500 give
            // 7.
            duration = (endFollow_ts - startFollow_ts) / 1000
        }
        logger.logEvent("english_read", Bundle().apply {
            putString("follow_id", followStopState.followId())
            putLong("duration", duration)
            putString("is_first_alltime", if (isFirstEnter) "yes" else "no")
            putInt("level", followStopState.level().value)
        })
    }

    /**
     * On grant, the view model restarts the follow; on denial, a toast is shown only while the
     * fragment still has a context.
     */
    private val mPermissionAction = object: PermissionCallback {
        override fun onPermissionGranted() {//权限申请成功
            audioFollowViewModel.startFollowAfterPermissionGrant()
        }

        override fun onPermissionDenied(permission: String?) {//权限申请失败
            if (context == null) return
            DisplayUtils.showToast(context, R.string.classroom_permission_deny)
            FollowLogger.info("record audio permission denied")
        }
    }

    /**
     * Drops the listener, cancels the score and wave fades, and disposes all animation
     * subscriptions.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mAudioFollowStateListener = null
        requireView().findViewById<ImageView>(R.id.followScoreIv).animate().cancel()
        requireView().findViewById<AudioWaveView>(R.id.audioWaveView).animate().cancel()
        disposable.clear()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val permissionManager = PermissionManager.get()
        // Passes the system result to PermissionManager with the host activity; requestCode is not
        // forwarded, and a detached fragment throws here because of !!.
        permissionManager.onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    companion object
}
