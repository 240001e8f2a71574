/*
 * Implements the playback-mode mask over a recorded lesson video. It binds the view model's
 * LiveData (play state, progress, buffered progress, duration, speed) to the seek bar, seek tips
 * and buttons. User input reaches the view model through three routes: taps on the play and speed
 * buttons, dragging the tag seek bar, and swipes on the page container handled by a
 * TouchController. Every route shares the view model's seeking flag and checks the class game
 * status first. Speed, pause and seek are refused while a class game is enabled and ON, and
 * marking is refused whenever the status is not OFF.
 */
package edu.jalbelia.classroom.teach.component.mask

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect

import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.ToastProvider
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.classgame.api.ClassGameStatus
import edu.jalbelia.classroom.teach.video.gesture.ControllerCallback
import edu.jalbelia.classroom.teach.video.gesture.ProgressDataProvider
import edu.jalbelia.classroom.teach.video.gesture.TouchController
import edu.jalbelia.classroom.teach.component.mask.di.PlaybackMaskComponent
import edu.jalbelia.classroom.teach.component.mask.viewmodel.PlaybackMaskViewModel
import edu.jalbelia.classroom.teach.component.widget.TagSeekBar
import edu.jalbelia.classroom.tools.api.provider.MarkManager
import edu.drariza.mark.MarkInfo

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.classroom_fragment_mask_playback.*

import org.jetbrains.anko.g

class PlaybackMaskFragment : BaseMaskFragment() {

    /**
     * Used by createViewModel, so it must be injected (in onAttach) before the view model is
     * requested.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PlaybackMaskViewModel>

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    @Inject
    lateinit var markManager: MarkManager

    /**
     * Created in bindVideoOperation and attached to the page container; it also supplies the
     * sensitivity used to clamp the seek tips offset.
     */
    private var touchController: TouchController? = null

    override val maskContainerView: View?
        get() = maskContainer

    override val backIconView: View?
        get() = back_icon

    override val titleTextView: TextView?
        get() = title

    override val containerTopView: View?
        get() = titleContainerTop

    override val containerBottomView: View?
        get() = titleContainerBottom

    override val ivSettings: View?
        get() = iv_settings

    override val ivTagPpt: View?
        get() = tagPptIv

    override val ivScreenshot: View?
        get() = screenshotIv

    override val screenshotAnimMask: View?
        get() = screenshotAnimView

    override val eyeProtectionAnim: LottieAnimationView?
        get() = eye_protection_anim

    override fun layoutId(): Int = R.layout.classroom_fragment_mask_playback

    override fun createViewModel(): PlaybackMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(PlaybackMaskViewModel::class.java)
    }

    override fun checkMarkClick() {
        doClickMark()
    }

    override fun isRemarkable(): Boolean {
        // A missing view model counts as OFF, so marking is allowed by default; any other status
        // blocks it, whether or not the game is enabled.
        val classGameStatus = viewModel?.classGameStatus() ?: ClassGameStatus.OFF
        val enable = classGameStatus == ClassGameStatus.OFF
        if (!enable) {
            ToastProvider.getInstance().provideToaster()
                .show(context!!, "游戏期间不支持标记")
        }
        return enable
    }

    override val viewModel: PlaybackMaskViewModel?
        get() = super.viewModel as? PlaybackMaskViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the injected fields are set before any
        // base-class code in that call can read them.
        Injector.getComponent(PlaybackMaskComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindVideoOperation()
        // Speed changes are blocked only when the game is both enabled and ON. Errors thrown by
        // switchPlaySpeed are caught and shown as a toast instead of propagating.
        playSpeedTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (viewModel?.isClassGameEnabled() == true && viewModel?.classGameStatus() == ClassGameStatus.ON) {
                    ToastProvider.getInstance().provideToaster()
                        .show(context!!, "游戏启动中无法调整倍速")
                    return
                }
                try {
                    viewModel?.switchPlaySpeed()
                } catch (throwable: Exception) {
                    ToastProvider.getInstance().provideToaster()
                        .show(context!!, "调整速度异常 ${throwable.message}")
                    throwable.printStackTrace()
                }
            }
        })
        tagSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is forwarded only while seeking, so updates the progressData observer
                // writes to the bar do not loop back into the view model.
                if (viewModel?.isSeeking() == true) {
                    viewModel?.onSeekProgressChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel?.setSeeking(true)
                onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The seeking flag is cleared before the game check, so a refused drag still ends
                // seeking; no seek is issued and the tips are hidden.
                viewModel?.setSeeking(false)
                if (viewModel?.isClassGameEnabled() == true && viewModel?.classGameStatus() == ClassGameStatus.ON) {
                    ToastProvider.getInstance().provideToaster()
                        .show(context!!, "游戏启动中无法调整进度")
                    onSeekStop()
                    return
                }
                viewModel?.seekTo(seekBar?.progress ?: 0)
                onSeekStop()
            }
        })

        iv_feedback?.visibility = View.GONE

        initTagSeekBarListener()

        context?.let {
            gestureDetectHelper.bind(it, maskGestureListener)
        }
    }

    private fun initTagSeekBarListener() {
        // Handles taps on individual marks drawn on the tag seek bar.
        tagSeekBar?.tagSeekBarListener = object : TagSeekBar.TagSeekBarListener {

            override fun onMarkSeek(markInfo: MarkInfo?) {
                if (markInfo != null) {
                    viewModel?.setSeeking(false)
                    // The mark's playback-relative time is used directly as the seek position, so
                    // it must be in the same units as the seek bar progress.
                    viewModel?.seekTo(markInfo.playback_relative_time.toInt())
                }
            }

            override fun onMarkDelete(markInfo: MarkInfo?) {
                if (markInfo != null) {
                    markManager.deleteMark(roomId, listOf(markInfo.mark_id))
                }
            }

            override fun interceptMarkOperation(markInfo: MarkInfo?): Boolean {
                val classGameStatus = viewModel?.classGameStatus() ?: ClassGameStatus.OFF
                // Same rule as isRemarkable: any status other than OFF intercepts the mark
                // operation.
                val interceptOut = classGameStatus != ClassGameStatus.OFF
                if (interceptOut) {
                    ToastProvider.getInstance().provideToaster()
                        .show(context!!, "游戏期间不支持标记")
                }
                // Runs whether or not the operation is intercepted, presumably so the base class's
                // pending auto-hide is cancelled while the user works with marks.
                removeHideRunnable()
                return interceptOut
            }
        }
    }

    private fun bindVideoOperation() {
        // Needs a non-null context, so this must run after the fragment is attached, as it does
        // from onViewCreated.
        touchController = TouchController(context!!)

        viewModel?.playingState()?.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(isPlaying: Boolean?) {
                    updatePlayPauseIcon(isPlaying)
                }

                private fun updatePlayPauseIcon(isPlaying: Boolean?) {
                    // Selects drawable level 1 for playing and 0 for paused on the play/pause
                    // icon.
                    playPauseIv.drawable.level = if (isPlaying!!) 1 else 0
                }
            })

        playPauseIv.setOnClickListener {
            if (viewModel?.isClassGameEnabled() == true && viewModel?.classGameStatus() == ClassGameStatus.ON) {
                ToastProvider.getInstance().provideToaster()
                    .show(context!!, "游戏启动中无法暂停")
                return@setOnClickListener
            }
            viewModel?.togglePlayPause()
        }
        // 进度
        viewModel?.maxProgressData()?.observe(viewLifecycleOwner,
                object : Observer<Int> {
                    override fun onChanged(max: Int?) {
                        updateMax(max)
                    }

                    private fun updateMax(max: Int?) {
                        // The seek bar and the seek tips progress bar share the same max so their
                        // positions match during a seek.
                        tagSeekBar.max = max!!
                        seekTipsProgressbar.max = max
                    }
                })
        viewModel?.progressText()?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(progressText: String?) {
                updateProgressText(progressText)
            }

            private fun updateProgressText(progressText: String?) {
                progressTv.text = progressText
                // The tips label combines both texts. Each observer reads the other LiveData's
                // current value and falls back to "00:00" if it has none yet, for example "01:05 /
                // 00:00" before the duration arrives.
                seekTipsView.text =
                    "$progressText / ${viewModel?.durationText()?.value ?: "00:00"}"
            }
        })
        viewModel?.durationText()?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(progressText: String?) {
                updateDurationText(progressText)
            }

            private fun updateDurationText(progressText: String?) {
                durationTv.text = progressText
                seekTipsView.text =
                    "${viewModel?.progressText()?.value ?: "00:00"} / $progressText"

            }
        })
        viewModel?.progressData()?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(progress: Int?) {
                updateProgress(progress)
            }

            private fun updateProgress(progress: Int?) {
                tagSeekBar.progress = progress!!
                seekTipsProgressbar.progress = progress
            }
        })

        viewModel?.secondaryProgressData()?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(progress: Int?) {
                updateSecondaryProgress(progress)
            }

            private fun updateSecondaryProgress(progress: Int?) {
                // Secondary progress (the buffered part, by name) is mirrored on both bars like
                // the main progress.
                tagSeekBar.secondaryProgress = progress!!
                seekTipsProgressbar.secondaryProgress = progress
            }
        })

        viewModel?.playSpeedData()?.observe(viewLifecycleOwner, object : Observer<Float> {
            override fun onChanged(speed: Float?) {
                updateSpeedText(speed)
            }

            private fun updateSpeedText(speed: Float?) {
                // The speed is formatted with its Float toString, so 1.0 shows as "1.0" inside the
                // string resource.
                playSpeedTv.text =
                    getString(R.string.classroom_num_play_speed, speed!!.toString())
            }
        })

        // 触屏
        maskContainer.rootView?.findViewById<View>(R.id.pageContainer)
            ?.let {
                // Fallback clamp value, used only when the touch controller is null.
                val sensitivity = 10F
                touchController?.attach(
                    it,
                    object : ProgressDataProvider {
                        // The controller reads its starting position from the seek bar, not from
                        // the view model, so swipes continue from what the user sees.
                        override fun currentProgress(): Int {
                            return tagSeekBar?.progress ?: 0
                        }

                        override fun maxProgress(): Int {
                            // The maximum comes from the view model's LiveData and is 0 until a
                            // max has been posted.
                            return viewModel?.maxProgressData()?.value ?: 0
                        }
                    },
                    object : ControllerCallback {
                        // Set in onSeekBegin and used as the divisor in onSeekMove, so a move is
                        // only meaningful after a begin.
                        private var screenWidth: Int = 0

                        override fun onTap() {
                            this@PlaybackMaskFragment.onClickMask()
                        }

                        override fun onDoubleTap() {
                            if (viewModel?.isClassGameEnabled() == true && viewModel?.classGameStatus() == ClassGameStatus.ON) {
                                ToastProvider.getInstance().provideToaster()
                                    .show(context!!, "游戏启动中无法暂停")
                                return
                            }
                            viewModel?.togglePlayPause()
                        }

                        override fun onSeekBegin(progress: Int) {
                            screenWidth = m.a(context)
                            viewModel?.setSeeking(true)
                            this@PlaybackMaskFragment.onSeekStart()
                        }

                        // Updates run only when p differs from the current bar position, which
                        // skips redundant redraws while the finger hovers.
                        override fun onSeekMove(p: Int, diff: Int, viewWidth: Int) {
                            if (tagSeekBar?.progress != p) {
                                tagSeekBar?.progress = p
                                seekTipsProgressbar?.progress = p

                                // the tips follow the finger, clamped to the controller's sensitivity
                                val maxTranslationX: Float = touchController?.sensitivity ?: sensitivity
                                // Offset = diff * 2 / screenWidth * max, clamped to ±max. For
                                // example, with screenWidth 1000 and max 10, diff 100 gives 2.0,
                                // while diff 600 gives 12.0, clamped to 10.0, and diff -600 gives
                                // -10.0.
                                val itemTranslationX = (diff * 2f / screenWidth * maxTranslationX).let {
                                    if (it > 0) {
                                        min(it, maxTranslationX)
                                    } else {
                                        max(it, -maxTranslationX)
                                    }
                                }
                                seekTipsView?.translationX = itemTranslationX
                                seekTipsProgressbar?.translationX = itemTranslationX
                            }
                        }

                        override fun onSeekEnd(finalProgress: Int) {
                            // As with the seek bar, the seeking flag is cleared before the game
                            // check, so a refused swipe still leaves seeking mode.
                            viewModel?.setSeeking(false)
                            if (viewModel?.isClassGameEnabled() == true && viewModel?.classGameStatus() == ClassGameStatus.ON) {
                                ToastProvider.getInstance().provideToaster()
                                    .show(context!!, "游戏启动中无法调整进度")
                                this@PlaybackMaskFragment.onSeekStop()
                                return
                            }
                            // Seeks to the seek bar's current progress, which onSeekMove kept in
                            // step, rather than to finalProgress.
                            viewModel?.seekTo(tagSeekBar?.progress ?: 0)
                            this@PlaybackMaskFragment.onSeekStop()
                        }
                    }
                )
            }
    }

    override fun onStop() {
        super.onStop()
        // Forwards the lifecycle stop to the view model after the base fragment has handled it.
        viewModel?.onViewStop()
    }

    override fun onStart() {
        super.onStart()
        // The start counterpart of onViewStop, called after the base fragment's onStart.
        viewModel?.onViewStart()
    }

    private fun onSeekStart() {
        // Skipped when detached. Otherwise it shows the tips group and resets both tips offsets to
        // 0 so each seek starts centred, and swaps in the pressed thumb drawable with a non-zero
        // thumb offset.
        context?.let { context ->
            seekTipsViewGroup.visibility = View.VISIBLE
            seekTipsView?.translationX = 0f
            seekTipsProgressbar?.translationX = 0f
            tagSeekBar?.seekBar?.let {
                it.thumbOffset = g.a(it.context, 12.0f)
                it.thumb = ContextCompat.getDrawable(
                    context,
                    R.drawable.classroom_teach_bg_playback_seekbar_thumb_pressed
                )
            }
        }
    }

    private fun onSeekStop() {
        // Reverses onSeekStart: it hides the tips, sets the thumb offset back to 0 and restores
        // the normal thumb drawable.
        context?.let { context ->
            seekTipsViewGroup.visibility = View.GONE
            tagSeekBar?.seekBar?.let {
                it.thumbOffset = 0
                it.thumb = ContextCompat.getDrawable(
                    context,
                    R.drawable.classroom_teach_bg_playback_seekbar_thumb
                )
            }
        }
    }

    /**
     * Gives other code access to the tag seek bar; it is null when the fragment's view is not
     * available.
     */
    fun getTagSeekBar(): TagSeekBar? {
        return tagSeekBar
    }

    /**
     * Builds an event bundle holding the room id and "on" or "off", and hands it with the event
     * name "eyes_protect_outside" to appLog.
     */
    override fun onEyeShieldChangeEvent(eyeShieldOpen: Boolean, changeTime: Long?) {
        val args = Bundle()
        args.putString("room_id", roomId)
        args.putString("status", if (eyeShieldOpen) "on" else "off")
        appLog.a("eyes_protect_outside", args)
    }

    /**
     * Left empty: playback mode installs no courseware click interceptor.
     */
    override fun activeCourseWareClickInterceptor() {}

    /**
     * Returns null, so this fragment contributes no extra views to fade out.
     */
    override fun addAlphaHideTarget(): List<View>? {
        return null
    }

    /**
     * Returns null, so this fragment contributes no extra views to fade in.
     */
    override fun addAlphaShowTarget(): List<View>? {
        return null
    }

    /**
     * Returns null, so no extra views are added to the bottom hide targets.
     */
    override fun addBottomHideTarget(): List<View>? {
        return null
    }
}
