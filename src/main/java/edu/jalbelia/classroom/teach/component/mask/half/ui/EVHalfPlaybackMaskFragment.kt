/*
 * Drives the half-screen playback mask. It binds the playback view model's LiveData (playing
 * state, max, progress, buffered position, elapsed and total time, speed) to the play button, the
 * tag seek bar and a floating seek tip. It also turns user input back into view model calls such
 * as togglePlayback and seekTo. Input comes from the play button, the seek bar's own listener and
 * a TouchController on the page container; the last two set viewModel.isSeeking around a drag and
 * call onSeekStart/onSeekStop to show and hide the tip. Pausing, seeking and changing speed are
 * refused with a toast while a class game is on. Injection happens in onAttach, wiring in
 * onViewCreated, and the quiz listener is removed in onDestroyView.
 */
package edu.jalbelia.classroom.teach.component.mask.half.ui

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.eyeprotection.EyeProtectionHelper
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIListener
import edu.jalbelia.classroom.quiz.ui.uimanager.QuizUIManager
import edu.jalbelia.classroom.teach.playback.gesture.ProgressDataProvider
import edu.jalbelia.classroom.teach.playback.gesture.TouchController
import edu.jalbelia.classroom.teach.playback.gesture.TouchControllerCallback
import edu.jalbelia.classroom.teach.component.mask.half.di.PlaybackMaskComponent
import edu.jalbelia.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment
import edu.jalbelia.classroom.teach.component.mask.half.viewmodel.EVHalfPlaybackMaskViewModel
import edu.jalbelia.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment
import edu.jalbelia.classroom.teach.component.widget.TagSeekBar
import edu.jalbelia.classroom.tools.api.provider.MarkProvider
import edu.drariza.mark.MarkInfo
import kotlinx.android.synthetic.main.classroom_fragment_mask_half_playback.*
import org.jetbrains.anko.g
import javax.inject.Inject

/**
 * des: 半屏回放蒙层
 */
class EVHalfPlaybackMaskFragment : EVHalfBaseMaskFragment() {

  companion object {
    /**
     * Key under which buildRateFragment is registered in classroomFragmentMap and later shown from
     * the speed label's click handler.
     */
    const val FRAGMENT_TAG_RATE: String = "playback_rate_fragment"
  }

  /**
   * Filled by the injection in onAttach; createViewModel reads it, so it must be injected before
   * that call.
   */
  @Inject
  lateinit var viewModelFactory: ViewModelFactory<EVHalfPlaybackMaskViewModel>
  @Inject
  lateinit var quizUIManager: QuizUIManager
  @Inject
  lateinit var markManager: MarkProvider

  /**
   * Created in bindVideoOperation for each new view; while null, onDragMove falls back to a max
   * tip offset of 10.0f.
   */
  private var touchController: TouchController? = null
  /**
   * Uptime of the last accepted eye-protection click, used by the 2000 ms throttle in
   * initEyeProtectionView.
   */
  private var eyeSwitchClickTime = 0L

  /**
   * Hides the title container whenever the quiz panel appears; registered in onViewCreated and
   * unregistered in onDestroyView.
   */
  private val quizUIListener = object : QuizUIListener {
    override fun onQuizPanelShown() {
      hideTitleContainerWithoutCheck()
    }
  }

  /**
   * Gives the TouchController the current seek position and its upper bound. Both fall back to 0
   * when the bar or the LiveData value is missing.
   */
  private val progressDataProvider = object: ProgressDataProvider {
    override fun getProgress(): Int {
      return tagSeekBar?.progress ?: 0
    }

    override fun getMax(): Int {
      return viewModel?.playedSeconds?.value ?: 0
    }
  }

  /**
   * Maps gestures on the page container onto the same actions as the on-screen controls, including
   * the same class-game checks.
   */
  private val onControllerCallback = object: TouchControllerCallback {

    override fun onMaskClick() {
      onClickMask()
    }

    override fun onPlayPauseToggle() {
      if (viewModel?.isClassGameOn == true && viewModel?.gameStatus == ClassGameStatus.ON) {
        ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏启动中无法暂停")
      } else {
        viewModel?.togglePlayback()
      }
    }

    // Screen width is read at the start of each drag so onDragMove can scale deltaX; until the
    // first drag it is 0.
    override fun onDragStart(progress: Int) {
      screenWidth = DisplayUtils.getScreenWidth(context)
      viewModel?.isSeeking = true
      this@EVHalfPlaybackMaskFragment.onSeekStart()
    }

    private var screenWidth: Int = 0
    override fun onDragMove(progress: Int, deltaX: Int, deltaY: Int) {
      // Repeated moves with an unchanged progress return early, so the tip does not shift without
      // a position change.
      if (tagSeekBar?.progress == progress) { return }

      // While isSeeking is true, setting the bar's progress triggers onProgressChanged, which
      // updates the elapsed-time label during a touch drag.
      tagSeekBar?.progress = progress
      seekTipsProgressbar?.progress = progress


      val maxTranslationX = touchController?.getMaxOffset() ?: 10.0f
      // The tip moves by twice the dragged fraction of the screen width, scaled by the max offset.
      // For example, with a max of 10 and a width of 1000, deltaX 250 gives 5, while deltaX 800
      // gives 16, which is clamped to 10 (or -10 for -800).
      var translationX = (2.0f * deltaX/screenWidth) * maxTranslationX
      translationX = if (translationX > 0) { Math.min(translationX, maxTranslationX) } else { Math.max(translationX, -maxTranslationX) }

      seekTipsView?.translationX = translationX
      seekTipsProgressbar?.translationX = translationX
    }

    override fun onDragEnd(progress: Int) {
      // isSeeking is cleared before either branch. During a game the seek is dropped, but the tip
      // is still hidden.
      viewModel?.isSeeking = false
      if (viewModel?.isClassGameOn == true && viewModel?.gameStatus == ClassGameStatus.ON) {
        ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏启动中无法调整进度")
        this@EVHalfPlaybackMaskFragment.onSeekStop()
        return
      }
      // Seeks to the bar's progress, which onDragMove has already copied from the gesture.
      viewModel?.seekTo(tagSeekBar?.progress ?:0)
      this@EVHalfPlaybackMaskFragment.onSeekStop()
    }

  }

  override fun getMaskContainerView(): View? = maskContainer

  override fun layoutId() = R.layout.classroom_fragment_mask_half_playback

  override fun getBackIconView(): View? {
    return back_icon
  }

  override fun getTitleTextView(): TextView? {
    return title
  }

  override fun getContainerTopView(): View? = titleContainerTop

  override fun getContainerBottomView(): View? = titleContainerBottom

  override fun getIvTagPpt(): View? = tagPptIv

  override fun getIvScreenshot(): View? = screenshotIv

  override fun getScreenshotAnimMask(): View? = screenshotAnimView

  override fun getEyeProtectionAnim(): LottieAnimationView? = eye_protection_anim

  override fun createViewModel(): EVHalfPlaybackMaskViewModel {
    return ViewModelProviders.of(this, viewModelFactory).get(EVHalfPlaybackMaskViewModel::class.java)
  }

  override fun checkMarkClick() {
    doClickMark()
  }

  /**
   * Only an OFF status allows marking; a missing view model or status counts as OFF.
   */
  override fun isRemarkable(): Boolean {
    val status = viewModel?.gameStatus ?: ClassGameStatus.OFF
    return if (status == ClassGameStatus.OFF) {
      true
    } else {
      ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏期间不支持标记")
      false
    }
  }

  /**
   * Narrows the base class's view model; it is null when the base holds none or holds another
   * type.
   */
  override val viewModel: EVHalfPlaybackMaskViewModel?
    get() = super.viewModel as? EVHalfPlaybackMaskViewModel

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach, so the fields are set before any attach logic in the
    // base class runs.
    FragmentInjector
        .getComponent(PlaybackMaskComponent::class.java, this)
        .inject(this)
    super.onAttach(context)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Needs the views and viewLifecycleOwner, so it runs after super.onViewCreated.
    bindVideoOperation()

    viewModel?.messageStatus?.observe(viewLifecycleOwner, Observer {
      // A false message status disables seeking on the bar.
      tagSeekBar.isEnabled = it
    })

    playSpeedTv.setOnClickListener {
      if (viewModel?.isClassGameOn == true && viewModel?.gameStatus == ClassGameStatus.ON) {
        ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏启动中无法调整倍速")
      } else {
        showClassroomFragment(FRAGMENT_TAG_RATE)
      }
    }

    tagSeekBar.setAspectRatio(1.7777778f)
    tagSeekBar.setPopupHeight(146)
    tagSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress pushed from the view model arrives while isSeeking is false, so only drags
        // update the elapsed-time label here.
        if (viewModel?.isSeeking == true) {
          viewModel?.updateElapsedTime(progress)
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {
        viewModel?.isSeeking = true
        this@EVHalfPlaybackMaskFragment.onSeekStart()
      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {
        viewModel?.isSeeking = false
        // This matches onDragEnd: isSeeking is cleared first, and during a game the seek is
        // skipped but the tip is still hidden.
        if (viewModel?.isClassGameOn == true && viewModel?.gameStatus == ClassGameStatus.ON) {
          ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏启动中无法调整进度")
          this@EVHalfPlaybackMaskFragment.onSeekStop()
          return
        }

        viewModel?.seekTo(seekBar?.progress ?: 0)
        this@EVHalfPlaybackMaskFragment.onSeekStop()
      }
    })

    initTagSeekBar()
    registerQuizUIListener()
  }

  override fun initView() {
    super.initView()
    initEyeProtectionView()
  }

  private fun initEyeProtectionView() {
    iv_eye_protection?.apply {
      val helperStatus = EyeProtectionHelper.isEyeProtectionOn()
      isSelected = helperStatus
      setOnClickListener {
        // Turning protection off is throttled and turning it on is not. If it was switched on at
        // t=0, a click at 1500 ms is ignored, while one at 2100 ms switches it off.
        if (isSelected && SystemClock.uptimeMillis() - eyeSwitchClickTime < 2000) return@setOnClickListener
        eyeSwitchClickTime = SystemClock.uptimeMillis()
        isSelected = !isSelected
        handleEyeShieldChange(isSelected)
      }
    }

  }


  override fun bindClassroomFragmentBuilder() {
    super.bindClassroomFragmentBuilder()

    // Each call of this entry builds a new rate fragment.
    classroomFragmentMap[FRAGMENT_TAG_RATE] = { buildRateFragment() }
  }

  private fun buildRateFragment(): Fragment {
    val fragment = EVHalfPlaybackRateFragment()
    fragment.setOnClose {
      // The title container comes back only when checkHideFragment returns true.
      if (checkHideFragment()) {
        showTitleContainerWithoutCheck()
      }
    }
    // The starting speed comes from the volume LiveData, the same value the speed label shows, and
    // defaults to 1.0f.
    fragment.setCurrentSpeed(viewModel?.volume?.value ?: 1.0f)
    fragment.setOnSpeedChangeListener {
      // Shows the chosen value with an X suffix, for example "1.5 X".
      ToastHelper.ToastManager.getInstance().getToastHandler().showToast(fragment.context!!, "$it X")
    }
    return fragment
  }

  private fun initTagSeekBar() {
    tagSeekBar?.apply {
      // The custom progress drawable is applied only if the resource resolves.
      ResourcesCompat.getDrawable(resources, R.drawable.classroom_ev_half_seekbar_bg, null)?.also {
        this.progressDrawable = it
      }

      setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
        override fun onMarkPlay(info: MarkInfo?) {
          info ?: return
          viewModel?.isSeeking = false
          // Jumps to the mark through the same seekTo the bar uses; the mark time is truncated by
          // toInt.
          viewModel?.seekTo(info.playback_relative_time.toInt())
        }

        override fun interceptMarkClick(info: MarkInfo?): Boolean {
          val status = viewModel?.gameStatus ?: ClassGameStatus.OFF
          // Any status other than OFF blocks mark clicks. This is stricter than the pause check,
          // which needs isClassGameOn and status ON.
          val intercepted = status != ClassGameStatus.OFF
          if (intercepted) {
            ToastHelper.ToastManager.getInstance().getToastHandler().showToast(this@apply.context!!, "游戏期间不支持标记")
          }
          // The pending hide is cancelled whether or not the click is intercepted.
          removeHideRunnable()
          return intercepted
        }

        override fun onMarkDelete(info: MarkInfo?) {
          info ?: return

          // Deletes only this mark, by its mark_id, within the current roomId.
          markManager.deleteMarks(roomId, listOf(info.mark_id))
        }
      })
    }
  }

  private fun registerQuizUIListener() {
    quizUIManager.registerListener(quizUIListener)
  }

  //控制视频
  private fun bindVideoOperation() {
    // Needs an attached context because of context!!; a new controller is made for each created
    // view.
    touchController = TouchController(context!!)
    viewModel?.playing?.observe(viewLifecycleOwner, Observer { isPlaying ->
      playPauseIv.drawable.level = if (isPlaying) { 1 } else { 0 }
    })
    playPauseIv.setOnClickListener {
      if (viewModel?.isClassGameOn == true && viewModel?.gameStatus == ClassGameStatus.ON) {
        ToastHelper.ToastManager.getInstance().getToastHandler().showToast(context!!, "游戏启动中无法暂停")
      } else {
        viewModel?.togglePlayback()
      }
    }

    viewModel?.playedSeconds?.observe(viewLifecycleOwner, Observer {
      // The same value is the bound that progressDataProvider.getMax reports to the touch
      // controller.
      tagSeekBar.max = it
      seekTipsProgressbar.max = it
    })

    viewModel?.elapsedTimeLive?.observe(viewLifecycleOwner, Observer {
      progressTv.text = it
      // Both time observers rebuild the tip from both values and use "00:00" for one not yet set.
      // Whichever arrives first still yields a full "elapsed / total" text.
      seekTipsView.text = "$it / ${viewModel?.totalTimeLive?.value  ?: "00:00"}"
    })

    viewModel?.totalTimeLive?.observe(viewLifecycleOwner, Observer {
      durationTv.text = it
      seekTipsView.text = "${viewModel?.elapsedTimeLive?.value ?: "00:00"} / $it"
    })

    viewModel?.progress?.observe(viewLifecycleOwner, Observer {
      tagSeekBar.progress = it
      seekTipsProgressbar.progress = it
    })

    viewModel?.position?.observe(viewLifecycleOwner, Observer {
      // The buffered position is shown as secondary progress on both bars.
      tagSeekBar.secondaryProgress = it
      seekTipsProgressbar.secondaryProgress = it
    })

    viewModel?.volume?.observe(viewLifecycleOwner, Observer {
      playSpeedTv.text = getString(R.string.classroom_num_play_speed, it.toString())
    })

    // The controller is attached to pageContainer looked up from the root view; if it is not
    // found, no gestures are handled.
    maskContainer.rootView?.findViewById<View>(R.id.pageContainer)?.also {
      touchController?.attach(it, progressDataProvider, onControllerCallback)
    }
  }

  override fun onStart() {
    super.onStart()
    // Playback is resumed on start and paused temporarily on stop, which ties it to the fragment's
    // visibility.
    viewModel?.resumeIfWasPlaying()
  }

  override fun onStop() {
    super.onStop()
    viewModel?.pauseTemporarily()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    quizUIManager.unregisterListener(quizUIListener)
  }

  private fun onSeekStart() {
    // Returns early when detached. Otherwise it shows the tip group and resets both translations,
    // so each drag starts with no offset.
    val ctx = context ?: return
    seekTipsViewGroup.apply {
      visibility = View.VISIBLE
    }
    seekTipsView?.apply {
      translationX = 0.0f
    }
    seekTipsProgressbar?.apply {
      translationX = 0.0f
    }

    tagSeekBar?.seekBar?.apply {
      // 切换thumb、并增大 Offset
      thumbOffset = g.a(context, 12.0f)
      // Swaps in the pressed thumb drawable for the duration of the seek; onSeekStop restores the
      // normal thumb and a zero offset.
      thumb = ContextCompat.getDrawable(ctx, R.drawable.classroom_teach_bg_playback_seekbar_thumb_pressed)
    }
  }

  private fun onSeekStop() {
    val ctx = context ?: return
    seekTipsViewGroup.apply {
      visibility = View.GONE
    }
    tagSeekBar?.seekBar?.apply {
      // 恢复 thumb、并清空 Offset
      thumbOffset = 0
      thumb = ContextCompat.getDrawable(ctx, R.drawable.classroom_teach_bg_playback_seekbar_thumb)
    }
  }


  /**
   * Exposes the bar to outside callers; it is null before the view exists.
   */
  fun getTagSeekBar(): TagSeekBar? {
    return tagSeekBar
  }

  override fun onEyeShieldChangeEvent(isOpen: Boolean, duration: Long?) {
    // Logs the toggle with the room id and an "on" or "off" status.
    appLog.onEvent("eyes_protect_inside", Bundle().apply {
      putString("room_id", roomId)
      putString("status", if (isOpen) { "on" } else { "off" })
    })
  }
}
