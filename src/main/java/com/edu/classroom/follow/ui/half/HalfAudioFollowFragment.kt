/*
 * Runs a half-screen read-aloud exercise: it watches the view model's state, volume and low-volume
 * streams and redraws the prompt text, a 3-2-1 countdown icon, two voice-wave bars and a result
 * badge. A FollowProgress state checks the record-audio permission, then either starts recording
 * at once or runs a one-second RxJava countdown that starts it. FollowIdUpdate shows the
 * microphone and waves, StopState shows the scored result, and FollowIdle hides everything and
 * cancels pending work. Injection in onAttach must come before the lazy view model is first read,
 * and the lazy view lookups need a live view.
 */
package com.edu.classroom.follow.ui.half

import android.Manifest
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.extension.setImageId
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.follow.control.FollowLogger
import com.edu.classroom.follow.control.state.ContentUpdate
import com.edu.classroom.follow.control.state.FollowIdUpdate
import com.edu.classroom.follow.control.state.FollowIdle
import com.edu.classroom.follow.control.state.FollowProgress
import com.edu.classroom.follow.control.state.FollowState
import com.edu.classroom.follow.control.state.StopState
import com.edu.classroom.follow.ui.half.di.HalfAudioFollowComponent
import com.edu.classroom.follow.ui.half.viewmodel.HalfFollowViewModel
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import edu.jalbelia.voicewave.VoiceWaveView
import edu.drariza.follow.FollowLevel
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.random.Random

class HalfAudioFollowFragment : Fragment(R.layout.half_follow_fragment) {

  /**
   * Set by the component injection in onAttach; reading it earlier throws because it is lateinit.
   */
  @Inject
  lateinit var audioViewModelFactory: ViewModelFactory<HalfFollowViewModel>
  @Inject
  lateinit var logger: EventSink

  /**
   * Created on first access, which must come after onAttach has injected the factory.
   */
  private val viewModel: HalfFollowViewModel by lazy {
    ViewModelProviders.of(this, audioViewModelFactory)
        .get(HalfFollowViewModel::class.java)
  }

  /**
   * Each lazy lookup dereferences view with !!, so it must first be touched between onCreateView
   * and onDestroyView or it throws a NullPointerException.
   */
  private val backgroundView: SimpleDraweeView by lazy {
    view!!.findViewById<SimpleDraweeView>(R.id.half_follow_bg_img)
  }
  private val followLayout: View by lazy {
    view!!.findViewById<View>(R.id.half_follow_layout)
  }
  private val contentTv: TextView by lazy {
    view!!.findViewById<TextView>(R.id.half_follow_center_content)
  }

  private val popHintView: View by lazy {
    view!!.findViewById<View>(R.id.half_follow_center_pop_hnit)
  }

  private val centerPart: View by lazy {
    view!!.findViewById<View>(R.id.half_follow_center_part)
  }

  private val centerButton: View by lazy {
    view!!.findViewById<View>(R.id.half_follow_center_button)
  }

  private val buttonIcon: ImageView by lazy {
    view!!.findViewById<ImageView>(R.id.half_follow_center_button_icon)
  }

  private val buttonBg: ImageView by lazy {
    view!!.findViewById<ImageView>(R.id.half_follow_center_button_bg)
  }

  private val resultImg: ImageView by lazy {
    view!!.findViewById<ImageView>(R.id.half_follow_result_img)
  }

  private val leftVoiceWaveView: VoiceWaveView by lazy {
    view!!.findViewById<VoiceWaveView>(R.id.half_follow_left_voice_wave).apply {
      setDelayArr(
          arrayOf()
      )
    }
  }

  private val rightVoiceWaveView: VoiceWaveView by lazy {
    view!!.findViewById<VoiceWaveView>(R.id.half_follow_right_voice_wave).apply {
      setDelayArr(
          arrayOf()
      )
    }
  }

  // Permission state saved in onStop, so a grant made while away restarts the follow in onStart
  private var isGrantedBeforePause: Boolean? = null
  /**
   * Callback for the record-audio request made in requestPermission; granting hands control back
   * to the view model.
   */
  private val mPermissionAction = object : PermissionRequester2() {
    override fun onAllPermissionsReady() {
      viewModel.startFollowAfterPermissionGrant()
    }

    override fun onPermissionDenied(permission: String?) {
      // The fragment may already be detached when the result arrives, and the toast needs a
      // context.
      if (context == null) {
        return
      }
      ToastUtils.showToast(context, R.string.permission_deny)
      followLayout.visibility = View.VISIBLE
      exchangeIcon(R.drawable.half_follow_mic)
      displayVoiceWave()
      FollowLogger.w("record audio permission denied")
    }
  }
  override fun onAttach(context: Context) {
    // Injected before super.onAttach so the factory and logger exist before any lifecycle code
    // reaches the view model.
    ComponentFinder.findComponent(HalfAudioFollowComponent::class.java, this).inject(this)
    super.onAttach(context)
  }

  override fun onStart() {
    super.onStart()
    // Fires only when permission was missing at the last stop and is present now, for example
    // after the user granted it in system settings.
    if (isGrantedBeforePause == false && checkPermission()) {
      viewModel.startFollowAfterPermissionGrant()
    }
  }

  override fun onStop() {
    super.onStop()
    isGrantedBeforePause = checkPermission()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    backgroundView.setImageId(R.drawable.half_follow_bg)
    initView()
    initObserver()
  }

  private fun initView() {
    buttonBg.setBackgroundResource(R.drawable.half_follow_buttom_frame)
  }

  private var lastTime = System.currentTimeMillis()

  private fun initObserver() {
    viewModel.volume.observe(viewLifecycleOwner, Observer {
      Logger.d("", "volume $it")
      // Throttles redraws to one every 200 ms; skipped samples also do not raise maxVolume.
      if (System.currentTimeMillis() - lastTime < 200) {
        return@Observer
      }
      lastTime = System.currentTimeMillis()
      // maxVolume is a running peak that starts at 1.0, so bar energy is a percentage of the
      // loudest sample drawn so far, e.g. peak 4.0 and sample 2.0 give 50.
      if (it > maxVolume) {
        maxVolume = it
      }
      leftVoiceWaveView.updateEnergy(((it / maxVolume) * 100).toInt())
      rightVoiceWaveView.updateEnergy(((it / maxVolume) * 100).toInt())
    })
    viewModel.lowVolume.observe(viewLifecycleOwner, Observer {
      // popShowAnim is a getter, so each low-volume event builds and starts a fresh animation.
      popShowAnim.start()
    })
    viewModel.state.observe(viewLifecycleOwner, Observer {
      onRecordState(it)
    })
  }

  private val random = Random(System.currentTimeMillis())
  var maxVolume = 1.0

  private fun onRecordState(recordState: FollowState) {
    // Each state is serialized with Gson only for this debug log line.
    Logger.d("", "State -> ${recordState.javaClass.simpleName} -> ${Gson()
        .toJson(recordState)}")
    // Other FollowState subtypes are ignored.
    when (recordState) {
      is ContentUpdate -> onFollowShow(recordState)
      is FollowProgress -> onFollowPreparing(recordState)
      is FollowIdUpdate -> onFollowStart(recordState)
      is StopState -> onFollowStop(recordState)
      is FollowIdle -> onFollowHide(recordState)
      else -> {}
    }
  }

  private fun onFollowShow(showState: ContentUpdate) {
    contentTv.text = showState.content
  }


  private fun onFollowPreparing(preparingState: FollowProgress) {
    var isGap = preparingState.isFollowBegun
    // Example: followStartTs 5000, scheduledBeginTs 0 and currentProgress 4300 give 700, so
    // recording starts without a countdown; 2500 would show the countdown, and a negative value
    // leaves the choice to isFollowBegun.
    val delta = preparingState.followStartTs - preparingState.scheduledBeginTs -
        preparingState.currentProgress
    // Less than a second left: record right away without the countdown
    if (delta in (0..999)) {
      isGap = true
    }

    // Keeps text already set by a ContentUpdate and only fills an empty prompt.
    if (TextUtils.isEmpty(contentTv.text)) {
      contentTv.text = preparingState.content
    }

    // Without permission nothing is shown here; the grant callback restarts the flow through the
    // view model.
    if (checkPermission()) {
      (buttonBg.background as? AnimationDrawable)?.start()
      showInitialFollow()
      if (isGap) {
        viewModel.startFollowRecord()
      } else {
        startCountDown()
        viewModel.stopFollow()
      }
    } else {
      requestPermission()
    }
  }

  private fun showInitialFollow() {
    followLayout.visibility = View.VISIBLE
    centerPart.visibility = View.VISIBLE
    leftVoiceWaveView.visibility = View.GONE
    rightVoiceWaveView.visibility = View.GONE
    resultImg.visibility = View.GONE
    exchangeIcon(R.drawable.half_follow_count_down_3)
  }

  private var countDownDisposable: Disposable? = null

  /**
   * interval emits tick 0 at once and then one tick per second, so the icons read 3, 2, 1 and the
   * fourth tick, about three seconds in, starts recording; emissions are delivered on the main
   * thread because they change views.
   */
  private fun startCountDown() {
    countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
              when (it) {
                0L -> exchangeIcon(R.drawable.half_follow_count_down_3, true)
                1L -> exchangeIcon(R.drawable.half_follow_count_down_2, true)
                2L -> exchangeIcon(R.drawable.half_follow_count_down_1, true)
                else -> {
                  viewModel.startFollowRecord()
                  // Disposing here stops further ticks, so one countdown calls startFollowRecord
                  // only once.
                  countDownDisposable?.dispose()
                }
              }
            },
            CountDownErrorHandler
                            )
    // Registered so that onDestroy also cancels a countdown that is still running.
    compositeDisposable.add(countDownDisposable!!)

  }

  /**
   * An error ends the interval stream, so the countdown stops without starting recording and only
   * the log records it.
   */
  private object CountDownErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
      logCountDownError(e)
    }

    private fun logCountDownError(e: Throwable?) {
      FollowLogger.e("countDown Exception", e)
    }
  }

  /**
   * With animation, the icon shrinks to zero over 200 ms, swaps its image at the end, then grows
   * back over 200 ms, about 400 ms in total; without it the image swaps at once.
   */
  private fun exchangeIcon(res: Int, withAnim: Boolean = false) {
    if (withAnim) {
      animatorGroup {
        addAnimator {
          targets = listOf(buttonIcon)
          animateScale(1F, 0F)
          duration = 200
          interpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F)
        }
        onEnd = {
          buttonIcon.setImageResource(res)
          animatorGroup {
            addAnimator {
              targets = listOf(buttonIcon)
              animateScale(0F, 1F)
              duration = 200
              interpolator = PathInterpolatorCompat.create(0.25F, 0.1F, 0.25F, 1.0F)
            }
          }.start()
        }
      }.start()
    } else {
      buttonIcon.setImageResource(res)

    }
  }

  private fun displayVoiceWave() {
    // Alpha is zeroed before the views become visible, so the waves fade in over 100 ms instead of
    // appearing at full opacity.
    animatorGroup {
      onStart = {
        leftVoiceWaveView.alpha = 0f
        rightVoiceWaveView.alpha = 0f
        leftVoiceWaveView.visibility = View.VISIBLE
        rightVoiceWaveView.visibility = View.VISIBLE
      }
      addAnimator {
        targets = listOf(leftVoiceWaveView, rightVoiceWaveView)
        animateAlpha(0f, 1f)
        duration = 100
      }
    }.start()
  }

  /**
   * Holds the countdown and the pop-hint hide timer; it is disposed in onDestroy.
   */
  private val compositeDisposable = CompositeDisposable()

  private fun checkPermission() =
    PermissionManager.getInstance().isPermissionGranted(context, Manifest.permission.RECORD_AUDIO)

  /**
   * The result returns through onRequestPermissionsResult, which hands it to PermissionManager.
   */
  private fun requestPermission() {
    PermissionManager.getInstance().requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO),
        mPermissionAction
                                                      )
  }

  /**
   * Recording has begun: the microphone icon animates in, the waves fade in and any old result is
   * hidden.
   */
  private fun onFollowStart(preparingState: FollowIdUpdate) {
    followLayout.visibility = View.VISIBLE
    centerPart.visibility = View.VISIBLE
    displayVoiceWave()
    resultImg.visibility = View.GONE
    exchangeIcon(R.drawable.half_follow_mic, true)
  }

  private fun onFollowStop(recordStopState: StopState) {
    centerPart.visibility = View.GONE
    (buttonBg.background as? AnimationDrawable)?.stop()
    // Both bars are cleared with arrays sized by the left view's waveCount.
    leftVoiceWaveView.updateEnergies(*Array(leftVoiceWaveView.waveCount) { 0 })
    rightVoiceWaveView.updateEnergies(*Array(leftVoiceWaveView.waveCount) { 0 })
    // Levels not listed here leave the result image as it was.
    when (recordStopState.level) {
      FollowLevel.KeepTrying -> resultImg.setImageResource(R.drawable.half_follow_keep_trying)
      FollowLevel.Good -> resultImg.setImageResource(R.drawable.half_follow_good)
      FollowLevel.Great -> resultImg.setImageResource(R.drawable.half_follow_great)
      FollowLevel.Excellent -> resultImg.setImageResource(R.drawable.half_follow_excellent)
      else -> {}
    }
    // A non-zero resultType shows the badge after 1250 ms through delayResultShower; zero shows it
    // at once.
    if (recordStopState.resultType != 0) {
      view?.postDelayed(delayResultShower, 1250)
    } else {
      resultImg.visibility = View.VISIBLE
    }
  }

  /**
   * Removing the pending runnable stops a result badge from appearing after the panel is hidden.
   */
  private fun onFollowHide(idleState: FollowIdle) {
    view?.removeCallbacks(delayResultShower)
    countDownDisposable?.dispose()
    followLayout.visibility = View.GONE
  }

  /**
   * Kept as one field so removeCallbacks in onFollowHide matches the exact instance that was
   * posted.
   */
  private val delayResultShower = Runnable {
    resultImg.visibility = View.VISIBLE
  }

  private val popShowAnim
    get() = animatorGroup {
      // Pivot at the bottom centre makes the hint grow up from its lower edge, overshooting to
      // 1.05 before settling at 1 over 400 ms.
      onStart = {
        popHintView.scaleY = 0F
        popHintView.scaleX = 0F
        popHintView.alpha = 1F
        popHintView.visibility = View.VISIBLE
        popHintView.pivotX = popHintView.measuredWidth / 2F
        popHintView.pivotY = popHintView.measuredHeight.toFloat()
      }
      addAnimatorSet {
        addAnimator {
          targets = listOf(popHintView)
          animateScale(0F, 1.05F, 1F)
          interpolator = PathInterpolatorCompat.create(0.42F, 0F, 0.58F, 1F)
          duration = 400
        }
      }
      // After two seconds the hint is hidden; the timer sits in compositeDisposable so onDestroy
      // cancels it, and its errors are dropped.
      onEnd = {
        compositeDisposable.add(
            Completable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                      popHideAnim.start()
                    },        // onComplete
                    {

                    }         // on error
                          ))
      }
    }

  private val popHideAnim
    get() = animatorGroup {
      // Resets scale and alpha so the fade starts from a fully shown hint.
      onStart = {
        popHintView.scaleY = 1F
        popHintView.scaleX = 1F
        popHintView.alpha = 1F
      }
      addAnimatorSet {
        addAnimator {
          targets = listOf(popHintView)
          animateAlpha(1F, 0F)
          duration = 200
        }
      }
      // INVISIBLE keeps the hint's layout space while hiding it.
      onEnd = {
        popHintView.visibility = View.INVISIBLE
      }
      addFloatAnimator(2000)
    }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
      grantResults: IntArray) {
    // Forwards the result to PermissionManager with the host activity; requestCode is not passed
    // on.
    PermissionManager.getInstance()
        .onRequestPermissionsResult(requireActivity(), permissions, grantResults)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels any running countdown and pending pop-hint timer when the fragment is destroyed.
    compositeDisposable.dispose()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
