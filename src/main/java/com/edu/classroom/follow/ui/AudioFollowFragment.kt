/*
 * Shows a classroom read-aloud panel and drives it from the LiveData of AudioFollowViewModel. Each
 * state from showState goes through onRecordState, which stores it, passes it to the optional
 * AudioFollowStateProvider and picks a handler that shows the text, prepares recording, starts it
 * or shows the score. Cues are frame ranges of one Lottie view, wrapped in Completables and held
 * in a CompositeDisposable that is cleared along with the view. Injection in onAttach must come
 * before onActivityCreated builds the view model, and readWarnView must be bound in onCreateView
 * before any state arrives.
 */
package com.edu.classroom.follow.ui

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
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
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.rx.RxUtils
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowIdle
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.FollowState
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.follow.ui.di.AudioFollowComponent
import com.edu.classroom.follow.ui.viewmodel.AudioFollowViewModel

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject
import javax.inject.Named

/**
 * @Description 跟读效果区Fragment
 */

class AudioFollowFragment : Fragment() {

  /**
   * The two values are the first control point (x, y) of the cubic curve that SlideInRunnable
   * uses; the second point is fixed at (0, 1).
   */
  companion object {
    private const val DISTANCE = 0.15f
    private const val PERCENTAGE_1 = 0.12f
  }

  /**
   * Filled by the component in onAttach, so none of these fields may be read before the fragment
   * is attached.
   */
  @Inject
  @Named
  lateinit var roomId: String
  @Inject
  lateinit var audioViewModelFactory: ViewModelFactory<AudioFollowViewModel>
  @Inject
  lateinit var logger: EventSink

  /**
   * Built in onActivityCreated; the permission callbacks and every state handler depend on it
   * being set first.
   */
  private lateinit var audioFollowViewModel: AudioFollowViewModel
  /**
   * Optional; stays null until setAudioFollowStateListener is called, and is reset to null in
   * onDestroyView so the view's owner is no longer held.
   */
  private var mAudioFollowStateListener: AudioFollowStateProvider? = null
  /**
   * Bound in onCreateView; every cue animation plays on this single view, so starting a new
   * segment replaces the one that is running.
   */
  private lateinit var readWarnView: LottieAnimationView
  /**
   * NtpClock time of the last logged start, read by onFollowStop to work out the duration; 0 means
   * no start has been logged.
   */
  private var startFollow_ts: Long = 0
  /**
   * Updated on each state; the delayed end action in onFollowStop reads it to see whether a newer
   * state has arrived since the stop.
   */
  private var currentState: FollowState = FollowIdle
  /**
   * Read only once, on first use, which needs an attached context; if the key was never stored it
   * defaults to true, and it is reported as "yes".
   */
  private val isFirstEnter: Boolean by lazy {
    ClassroomPreferences.getClassroomPreferences(context!!).getBoolean("lesson_first_enter", true)
  }

  /**
   * Injects here because onActivityCreated needs audioViewModelFactory and the state handlers need
   * logger.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    ComponentFinder.findComponent(AudioFollowComponent::class.java, this).inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflated with attachToRoot false, because the fragment manager adds the view to its
    // container itself.
    val view = inflater.inflate(R.layout.teach_classroom_follow, container, false)
    readWarnView = view.findViewById(R.id.readWarnView)
    //布局完成后执行滑入动画
    view.post(SlideInRunnable(view))
    return view
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Scoped to this fragment, so the view model outlives view rebuilds; every observer below is
    // tied to viewLifecycleOwner and stops with the view.
    audioFollowViewModel = ViewModelProviders.of(this, audioViewModelFactory)
        .get(AudioFollowViewModel::class.java)
    // The !! means a null state is treated as a programming error rather than skipped.
    audioFollowViewModel.showState.observe(viewLifecycleOwner, Observer { state ->
      onRecordState(state!!)
    })
    audioFollowViewModel.finished.observe(viewLifecycleOwner, Observer {
      ToastUtils.showToast(context, R.string.teach_loudly_speak)
    })
    // Keeps only indices 4 to 16 of each sample, 13 values in all; a 20-value sample gives the
    // wave its entries 4 through 16.
    audioFollowViewModel.audioWave.observe(viewLifecycleOwner, Observer { wave ->
      this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
          .setData(wave!!.filterIndexed { index, _ ->
            index in 4..16
          }.toDoubleArray())
    })
    // The pair works as (show warning, active): nothing happens unless second is true, and a null
    // first counts as false.
    audioFollowViewModel.lowVolume.observe(viewLifecycleOwner, Observer {
      if (it.second) {
        this@AudioFollowFragment.onFollowUnReadInThirdSecond(it.first == true)
      }
    })
  }

  /**
   * Posted from onCreateView so that it runs after layout, when measuredWidth holds the real
   * width.
   */
  private class SlideInRunnable(private val view: View) : Runnable {
    override fun run() {
      // Starts the view off-screen by its own width to the left, e.g. -360 for a width of 360,
      // then slides it back to 0 over 240 ms.
      view.translationX = -view.measuredWidth.toFloat()
      view.animate().translationX(0f)
          .setDuration(240L).apply {
            // PathInterpolator exists only from API 21; below that the animator keeps its default
            // interpolator.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              setInterpolator(PathInterpolator(DISTANCE, PERCENTAGE_1, 0F, 1f))
            }
          }
          .start()
    }
  }

  /**
   * Only one listener is kept; a later call replaces the earlier one.
   */
  fun setAudioFollowStateListener(listenerAudio: AudioFollowStateProvider) {
    this.mAudioFollowStateListener = listenerAudio
  }

  /**
   * 与视图相关的各个跟读状态
   * ContentUpdate        显示跟读原文
   * FollowProgress       准备开始
   * FollowIdUpdate       开始跟读
   * StopState            结束跟读
   */
  private fun onRecordState(state: FollowState) {
    // Stored before dispatch so any handler or delayed callback sees the latest state.
    currentState = state
    //通知监听者当前状态
    mAudioFollowStateListener?.setStateListener(state)
    when (state) {
      is ContentUpdate -> {
        onFollowShow(state)
      }
      is FollowProgress -> {
        onFollowPreparing(state)
      }
      is FollowIdUpdate -> {
        onFollowStart(state)
      }
      is StopState -> {
        onFollowStop(state)
      }
      else -> {
      }
    }
  }

  //播放readWarnView指定帧段的动画，动画结束时完成，被取消时报错
  private fun playFollowWarnAnimView(start: Int, end: Int, loop: Boolean): Completable {
    FollowLogger.i("AudioFollowFragment.playFollowWarnAnimView start=$start;end=$end;loop=$loop")
    // The create block runs once per subscription, not here, so a Completable built ahead of time,
    // as with andThen in onFollowStart, starts its segment only when it is reached.
    return Completable.create { emitter ->
      readWarnView.visibility = View.VISIBLE
      // Cancelling before removing listeners lets the previous segment's listener hear the cancel
      // and fail its own Completable, and then only the new listener is left.
      readWarnView.cancelAnimation()
      readWarnView.removeAllAnimatorListeners()
      readWarnView.setMinAndMaxFrame(start, end)
      readWarnView.loop(loop)
      // Both callbacks check isDisposed, so a subscriber that has already gone, e.g. after
      // disposable.clear(), gets nothing.
      readWarnView.addAnimatorListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
          FollowLogger.i("AudioFollowFragment.playFollowWarnAnimView.onAnimationEnd=${emitter.isDisposed}")
          if (emitter.isDisposed) {
            return
          }
          emitter.onComplete()
        }

        override fun onAnimationCancel(animation: Animator?) {
          super.onAnimationCancel(animation)
          FollowLogger.i("AudioFollowFragment.playFollowWarnAnimView.onAnimationCancel")
          if (emitter.isDisposed) {
            return
          }
          emitter.onError(Throwable("anim is cancel"))
        }
      })
      readWarnView.playAnimation()
    }
  }

  /**
   * 3s内用户没读或没读到
   */
  private fun onFollowUnReadInThirdSecond(show: Boolean) {
    // show true shows a warning toast and loops frames 270 to 327; show false goes back to looping
    // frames 480 to 587, the same loop that onFollowStart ends on.
    FollowLogger.i("AudioFollowFragment.onFollowUnReadInThirdSecond show=$show")
    if (show) {
      context?.let {
        UiConfig.getInstance().toast.showToast(it, getString(R.string.follow_to_read_warn))
        // Skipped while detached, since both the toast and getString need a context.
        val completable = playFollowWarnAnimView(270, 327, true).observeOn(AndroidSchedulers.mainThread())
        RxUtils.subscribeBy(completable, disposable, { }, { })
      }
    } else {
      val completable = playFollowWarnAnimView(480, 587, true).observeOn(AndroidSchedulers.mainThread())
      RxUtils.subscribeBy(completable, disposable, { }, { })
    }
  }

  //显示跟读原文
  private fun onFollowShow(state: ContentUpdate) {
    FollowLogger.d("AudioFollowFragment.onFollowShow()")
    // Only replaces the text; visibility is left to the later states.
    this@AudioFollowFragment.requireView().findViewById<TextView>(R.id.followContentTv).apply {
      text = state.content
    }
  }

  //准备开始
  private fun onFollowPreparing(state: FollowProgress) {
    FollowLogger.d("AudioFollowFragment.onFollowPreparing() isFlowBegun=${state.isFollowBegun}")
    val permissionManager = PermissionManager.getInstance()
    // Example: followStartTs 10500, scheduledBeginTs 1000 and currentProgress 9000 give 500, which
    // lies in 0..999, so recording starts at once; 2000 would play the countdown first.
    val triggerTime = state.followStartTs - state.scheduledBeginTs - state.currentProgress
    FollowLogger.d("AudioFollowFragment.onFollowPrepareing triggerTime=$triggerTime;currentProgress=${state.currentProgress};followState=${state.followStartTs};schedule=${state.scheduledBeginTs}")
    //距跟读开始不足1秒或跟读已开始时，直接开始录音
    val isPermissionOpen = triggerTime in 0L..999L || state.isFollowBegun
    // Fills the text only if it is still empty, in case no ContentUpdate was shown before this
    // state.
    this@AudioFollowFragment.requireView().findViewById<TextView>(R.id.followContentTv).apply {
      if (TextUtils.isEmpty(text)) {
        text = state.content
      }
    }
    // Without the microphone permission nothing else is shown; the request result comes back
    // through mPermissionAction.
    if (permissionManager.isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)) {
      this@AudioFollowFragment.requireView().findViewById<ConstraintLayout>(R.id.followLayout)
          .visibility = View.VISIBLE
      // Clears any fade left from an earlier stop, so the score image starts hidden and fully
      // opaque.
      this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv).apply {
        animate().cancel()
        visibility = View.INVISIBLE
        alpha = 1f
      }
      // The wave shows while recording and the countdown text while waiting, so the two are never
      // visible together.
      this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
          .apply {
            animate().cancel()
            visibility = if (isPermissionOpen) {
              View.VISIBLE
            } else {
              View.INVISIBLE
            }
            alpha = 1f
          }
      this@AudioFollowFragment.requireView().findViewById<TextView>(R.id.countDownDesc).apply {
        visibility = if (isPermissionOpen) {
          View.INVISIBLE
        } else {
          View.VISIBLE
        }
      }
      if (isPermissionOpen) {
        audioFollowViewModel.startFollowRecord()
      } else {
        // Frames 0 to 180 play once; recording starts only if they complete, and a cancel, e.g. a
        // newer segment taking over readWarnView, only logs the error.
        val completable = playFollowWarnAnimView(0, 180, false).observeOn(AndroidSchedulers.mainThread())
        RxUtils.subscribeBy(completable, disposable, {
          FollowLogger.i("AudioFollowFragment.onFollowPreparing success")
          audioFollowViewModel.startFollowRecord()
        }, { e ->
          FollowLogger.i("AudioFollowFragment.onFollowPreparing error $e")
        })
        audioFollowViewModel.stopFollow()
      }
    } else {
      // A new request is made each time this state arrives while the permission is missing.
      PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), mPermissionAction)
    }
  }

  /**
   * Only needs to resume the follow once granted; a denial just shows a toast and logs it, and is
   * skipped while detached.
   */
  private val mPermissionAction = object : PermissionRequester2() {
    override fun onAllPermissionsReady() {
      audioFollowViewModel.startFollowAfterPermission()
    }

    override fun onPermissionDenied(source: String?) {
      context?.apply {
        ToastUtils.showToast(context, R.string.permission_deny)
        FollowLogger.w("record audio permission denied")
      } ?: return
    }
  }

  /**
   * 开始跟读
   */
  private fun onFollowStart(state: FollowIdUpdate) {
    FollowLogger.d("AudioFollowFragment.onFollowStart()")
    // The wave stays hidden until frames 180 to 212 finish, is shown in doOnComplete, and then
    // frames 480 to 587 loop until another segment or a cancel stops them.
    this@AudioFollowFragment.requireView().findViewById<ConstraintLayout>(R.id.followLayout)
        .visibility = View.VISIBLE
    this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
        .visibility = View.INVISIBLE
    this@AudioFollowFragment.requireView().findViewById<TextView>(R.id.countDownDesc)
        .visibility = View.INVISIBLE
    this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv).apply {
      visibility = View.INVISIBLE
    }
    readWarnView.visibility = View.VISIBLE
    val completable = playFollowWarnAnimView(180, 212, false)
        .doOnComplete(Action {
          this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
              .visibility = View.VISIBLE
        })
        .andThen(playFollowWarnAnimView(480, 587, true))
    RxUtils.subscribeBy(completable, disposable, {}, {})

    // The analytics event and the start time are recorded only when a followId is present; the
    // animation above runs either way.
    if (TextUtils.isEmpty(state.followId)) {
      return
    }
    val params = Bundle()
    params.putString("follow_id", state.followId)
    params.putString("is_first_alltime", if (isFirstEnter) "yes" else "no")
    logger.onEvent("english_to_read", params)
    // NtpClock is used so the duration in onFollowStop is measured on the same clock as this
    // start.
    startFollow_ts = NtpClock.now()
  }

  //结束跟读，展示评分
  @RequiresApi(Build.VERSION_CODES.KITKAT)
  private fun onFollowStop(stop: StopState) {
    FollowLogger.d("AudioFollowFragment.onFollowStop()")
    this@AudioFollowFragment.requireView().findViewById<ConstraintLayout>(R.id.followLayout)
        .visibility = View.VISIBLE
    this@AudioFollowFragment.requireView().findViewById<TextView>(R.id.countDownDesc)
        .visibility = View.INVISIBLE
    // Stops whichever cue is looping; its Completable fails with "anim is cancel", and the empty
    // error handlers ignore that.
    readWarnView.cancelAnimation()
    // The level chooses the drawable for the score image, as with a level-list drawable.
    this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv)
        .setImageLevel(stop.level.value)
    audioFollowViewModel.cancelFollow()
    // A non-zero resultType animates the score: it fades in after 1250 ms over 320 ms, while the
    // wave and the cue fade out over 200 ms after the same delay. Zero switches the views at once.
    if (stop.resultType != 0) {
      this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv).apply {
        alpha = 0f
        visibility = View.VISIBLE
        animate().run {
          startDelay = 1250L
          duration = 320L
          alpha(1f).withEndAction {
            if (stop.resultType == -2) {
              val listener = mAudioFollowStateListener
            }
          }
          start()
        }
      }
      // Its end action restores alpha 1 so a later show is visible, hides the wave only if
      // currentState is still a StopState, and always resets its data.
      this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
          .apply {
            animate().run {
              startDelay = 1250L
              duration = 200L
              alpha(0f).withEndAction {
                this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView).apply {
                  alpha = 1f
                  if (currentState is StopState) {
                    visibility = View.INVISIBLE
                  }
                }
                this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView).reset()
              }
              start()
            }
          }
      // If a FollowProgress arrives during the fade, the update listener cancels it and restores
      // full alpha; the end action then hides the view after a stop or keeps it visible for
      // preparing.
      readWarnView.animate().run {
        startDelay = 1250L
        duration = 200L
        alpha(0f).setUpdateListener { animation: ValueAnimator ->
          if (audioFollowViewModel.showState.value is FollowProgress) {
            animation.cancel()
            readWarnView.alpha = 1f
          }
        }.withEndAction {
          readWarnView.alpha = 1f
          if (audioFollowViewModel.showState.value is StopState) {
            readWarnView.visibility = View.INVISIBLE
          } else if (audioFollowViewModel.showState.value is FollowProgress) {
            readWarnView.visibility = View.VISIBLE
          }
        }
        start()
      }
    } else {
      // Same end result as the animated path, but immediate: score visible, wave and cue hidden.
      this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView)
          .visibility = View.INVISIBLE
      this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv)
          .visibility = View.VISIBLE
      readWarnView.visibility = View.INVISIBLE
    }
    if (TextUtils.isEmpty(stop.followId)) {
      return
    }
    // Whole seconds with integer division, e.g. 4500 ms gives 4; with no logged start it is 0.
    val duration = if (startFollow_ts > 0) {
      (NtpClock.now() - startFollow_ts) / 1000
    } else {
      0L
    }
    val params = Bundle()
    params.putString("follow_id", stop.followId)
    params.putLong("duration", duration)
    params.putString("is_first_alltime", if (isFirstEnter) "yes" else "no")
    params.putInt("level", stop.level.value)
    logger.onEvent("english_read", params)
  }

  /**
   * Cancels the pending fades and clears the subscriptions, so no delayed action or cue callback
   * runs for a view that is gone.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    mAudioFollowStateListener = null
    this@AudioFollowFragment.requireView().findViewById<ImageView>(R.id.followScoreIv).animate()
      .cancel()
    this@AudioFollowFragment.requireView().findViewById<AudioWaveView>(R.id.audioWaveView).animate()
      .cancel()
    // clear rather than dispose, so the same CompositeDisposable can take new subscriptions when
    // the view is created again.
    disposable.clear()
  }

  /**
   * Lazy, so it exists before the first subscription even though it is declared after the methods
   * that use it.
   */
  private val disposable by lazy { CompositeDisposable() }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray,
  ) {
    // Passes the raw result on to PermissionManager, which received mPermissionAction when the
    // request was made; activity!! requires the fragment to still be attached.
    PermissionManager.getInstance().onRequestPermissionsResult(activity!!, permissions, grantResults)
  }
}
