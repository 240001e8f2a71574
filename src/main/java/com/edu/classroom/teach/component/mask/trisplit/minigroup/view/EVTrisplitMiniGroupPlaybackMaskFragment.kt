/*
 * Drives the playback controls laid over a mini-group trisplit classroom replay: play/pause,
 * speed, seek bar with marks, eye protection, settings panel and screen gestures. Injected
 * dependencies must be set in onAttach before the base class runs; the view model then feeds
 * LiveData for playing state, duration, progress, buffering, speed and time text, and the
 * observers in bindVideoOperation copy these onto the seek bar and the floating seek tip. Seeking
 * from the seek bar or a horizontal gesture sets the view model's seeking flag, shows the tip
 * through onSeekStart, and on release calls seekTo and onSeekStop. Play, seek and speed actions
 * are refused with a toast while a class game is running with status ON.
 */
package com.edu.classroom.teach.component.mask.trisplit.minigroup.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.quiz.ui.callback.CloseListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.minigroup.di.MiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.minigroup.viewmodel.EVTrisplitMiniGroupPlaybackMaskViewModel
import com.edu.classroom.teach.component.settings.half.ui.EVTransparentSettingsFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.gesture.GestureCallback
import com.edu.classroom.teach.gesture.GestureHandler
import com.edu.classroom.teach.gesture.OffsetProvider
import com.edu.classroom.tools.api.provider.MarkProvider
import edu.drariza.mark.MarkInfo
import org.jetbrains.anko.g
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

/**
 * Base-class overrides here resolve views by id on each call, so they return null before
 * onViewCreated and after the view is destroyed.
 */
class EVTrisplitMiniGroupPlaybackMaskFragment : EVTrisplitBaseMaskFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVTrisplitMiniGroupPlaybackMaskViewModel>

    @Inject
    lateinit var quizUIManager: QuizPanelApi

    @Inject
    lateinit var markManager: MarkProvider

    private var touchController: GestureHandler? = null

    /**
     * When the quiz panel closes, the title bars are hidden without the usual visibility check;
     * registered in onViewCreated and removed in onDestroyView.
     */
    private val quizUIListener = object : CloseListener {
        override fun onClose() {
            hideTitleContainerWithoutCheck()
        }
    }

    /**
     * Supplies the gesture handler with the current seek position and the upper bound, both in the
     * same units as the duration LiveData; either falls back to 0 when the view or the duration
     * value is absent.
     */
    private val progressDataProvider = object : OffsetProvider {
        override fun getOffset(): Int = view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress ?: 0

        override fun getMaxOffset(): Int = getViewModel()?.getDurationLive()?.value ?: 0
    }

    private val onControllerCallback = object : GestureCallback {

        // Width captured at scroll start and used as the divisor for the tip's horizontal offset
        // in onScrollProgress.
        private var screenWidth: Int = 0

        override fun onSingleTap() {
            onClickMask()
        }

        override fun onDoubleTap() {
            // Both conditions must hold to block: a running game whose status is not ON still
            // allows toggling play.
            if (getViewModel()?.isGameRunning() == true && getViewModel()?.getGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
            } else {
                getViewModel()?.togglePlay()
            }
        }

        override fun onScrollStart(screenWidth: Int) {
            // The stored width comes from n.a(context), not from the screenWidth argument passed
            // in.
            this.screenWidth = n.a(context)
            getViewModel()?.setSeeking(true)
            onSeekStart()
        }

        override fun onScrollProgress(distanceX: Int, distanceY: Int, progress: Int) {
            // The write is skipped when the progress is unchanged. distanceX is used directly as
            // the new progress of both the seek bar and the tip's progress bar, which also fires
            // the seek bar's onProgressChanged and so updates the time text while seeking.
            if (view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress != distanceX) {
                view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress = distanceX
                view?.findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.progress = distanceX

                // Without a touch controller the clamp limit defaults to 10.
                val touchControllerThreshold = touchController?.getDragThreshold() ?: 10f
                // Offset is distanceY scaled by twice the screen width's inverse and by the
                // threshold, then clamped to ±threshold. Example with threshold 10 and width 1000:
                // distanceY 100 gives 100*2/1000*10 = 2.0; distanceY 600 gives 12.0, clamped to
                // 10.
                val offset = distanceY * 2f / screenWidth * touchControllerThreshold
                val toX = if (offset > 0) {
                    min(offset, touchControllerThreshold)
                } else {
                    max(offset, -touchControllerThreshold)
                }
                view?.findViewById<TextView>(R.id.seekTipsView)?.translationX = toX
                view?.findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.translationX = toX
            }
        }

        override fun onScrollEnd(distanceX: Int) {
            // The seeking flag is cleared before the game check, so a rejected drag still ends
            // seeking; the seek bar keeps the dragged position until the next progress update.
            getViewModel()?.setSeeking(false)
            if (getViewModel()?.isGameRunning() == true && getViewModel()?.getGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                onSeekStop()
                return
            }
            // Seeks to wherever the drag left the seek bar, or 0 if the view is gone.
            getViewModel()?.seekTo(view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress ?: 0)
            onSeekStop()
        }
    }

    override val maskContainerView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.maskContainer)

    override val backIconView: View?
        get() = view?.findViewById<ImageView>(R.id.back_icon)

    override val titleTextView: TextView?
        get() = view?.findViewById<TextView>(R.id.title)

    override val containerTopView: View?
        get() = view?.findViewById<FrameLayout>(R.id.titleContainerTop)

    override val containerBottomView: View?
        get() = view?.findViewById<ConstraintLayout>(R.id.titleContainerBottom)

    override val ivTagPpt: View?
        get() = view?.findViewById<ImageView>(R.id.tagPptIv)

    override val ivScreenshot: View?
        get() = view?.findViewById<ImageView>(R.id.screenshotIv)

    override val screenshotAnimMask: View?
        get() = view?.findViewById<View>(R.id.screenshotAnimView)

    override val eyeProtectionAnim: LottieAnimationView?
        get() = view?.findViewById<LottieAnimationView>(R.id.eye_protection_anim)

    override fun layoutId(): Int {
        return R.layout.fragment_mask_trisplit_minigroup_playback
    }

    /**
     * Scoped to this fragment, so the view model lives as long as the fragment, not the activity.
     */
    override fun createViewModel(): EVTrisplitMiniGroupPlaybackMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(EVTrisplitMiniGroupPlaybackMaskViewModel::class.java)
    }

    override fun checkMarkClick() {
        doClickMark()
    }

    override fun isRemarkable(): Boolean {
        // Elvis binds tighter than ==, so a null game status counts as OFF and marking is allowed;
        // any other status blocks it with a toast.
        val remarkable = getViewModel()?.getGameStatus() ?: ClassGameStatus.OFF == ClassGameStatus.OFF
        if (!remarkable) {
            UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
        }
        return remarkable
    }

    /**
     * Narrows the base class's view model; null if none is set or it is of another type.
     */
    override fun getViewModel(): EVTrisplitMiniGroupPlaybackMaskViewModel? =
        super.getViewModel() as? EVTrisplitMiniGroupPlaybackMaskViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the view model factory and managers are already
        // set when the base class's attach logic runs.
        ComponentFinder.findComponent(MiniGroupPlaybackMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun initView() {
        super.initView()
        initSetting()
        initEyeProtectionView()
    }

    private fun initEyeProtectionView() {
        // The icon is synced to the global controller state first; each click flips that state and
        // sets the icon from the flipped value rather than reading it back.
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val isEnabled = EyeProtectController.isEnabled
                handleEyeShieldChange(!isEnabled)
                setEyeProtectionViewState(!isEnabled)
            }
        })
    }

    private fun setEyeProtectionViewState(active: Boolean) {
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.setImageResource(
                if (active) {
                    R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on
                } else {
                    R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
                }
        )
    }

    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The settings panel opens only when checkHideFragment returns false.
                if (!checkHideFragment()) {
                    showClassroomFragment("settings_fragment")
                }
            }
        })
    }

    /**
     * Chat and the title container are hidden for every tag, but only "settings_fragment" is
     * actually added, sliding into the fullscreen right-menu container; state loss is tolerated on
     * commit.
     */
    override fun showRightMenuFragment(fragmentManager: FragmentManager, fragment: Fragment, fragmentTag: String) {
        hideChat()
        when (fragmentTag) {
            "settings_fragment" -> {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
                        .add(R.id.right_menu_container_fullscreen, fragment, fragmentTag)
                        .commitAllowingStateLoss()
            }
        }
        hideTitleContainerWithoutCheck()
    }


    override fun buildSettingFragment(): Fragment {
        val fragment = EVTransparentSettingsFragment.newInstance()
        // On close, the title bars come back only if checkHideFragment reports true.
        fragment.mOnClose = {
            if (checkHideFragment()) {
                showTitleContainerWithoutCheck()
            }
        }
        return fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "accompany" device id swaps in a different screenshot icon; the cast assumes
        // ivScreenshot is an ImageView.
        if (ClassroomConfig2.get().deviceId == "accompany") {
            (ivScreenshot as ImageView).setImageResource(R.drawable.icon_companion_screenshot)
        }
        bindVideoOperation()
        requireView().findViewById<TextView>(R.id.playSpeedTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Speed changes are blocked during an active game; any exception from cycleSpeed
                // is shown in a toast with its message and printed.
                if (getViewModel()?.isGameRunning() == true && getViewModel()?.getGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整倍速")
                } else {
                    try {
                        getViewModel()?.cycleSpeed()
                    } catch (e: Exception) {
                        UiConfig.get().toast.showToast(context!!, "调整速度异常 ${e.message}")
                        e.printStackTrace()
                    }
                }
            }
        })
        requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Time text follows the thumb only while seeking, so progress pushed from playback
                // does not go through this path.
                if (getViewModel()?.isSeeking() == true) {
                    getViewModel()?.updateCurrentTimeText(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                getViewModel()?.setSeeking(true)
                onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                getViewModel()?.setSeeking(false)
                // Same ordering as the gesture path: seeking is cleared first, then a running game
                // cancels the seek and only restores the thumb.
                if (getViewModel()?.isGameRunning() == true && getViewModel()?.getGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                    onSeekStop()
                    return
                }
                getViewModel()?.seekTo(seekBar?.progress ?: 0)
                onSeekStop()
            }
        })
        // 隐藏反馈入口
        requireView().findViewById<ImageView>(R.id.iv_feedback)?.visibility = View.GONE
        // Marks and the delete/play callbacks are wired after the listeners above, then the quiz
        // close listener is registered.
        initTagSeekBar()
        registerQuizUIListener()
    }

    private fun initTagSeekBar() {
        requireView().findViewById<TagSeekBar>(R.id.tagSeekBar)?.run {
            // Replaces the seek bar's track drawable; if the resource cannot be loaded, the
            // default is kept.
            ResourcesCompat.getDrawable(this.getResources(), R.drawable.ev_trisplit_seekbar_bg, null)?.let { drawable ->
                setProgressDrawable(drawable)
            }
            setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
                override fun onPlayClick(markInfo: MarkInfo?) {
                    markInfo?.let {
                        // Clears seeking before jumping to the mark's playback_relative_time,
                        // narrowed to Int.
                        getViewModel()?.setSeeking(false)
                        getViewModel()?.seekTo(it.playback_relative_time.toInt())
                    }
                }

                override fun interceptMarkClick(markInfo: MarkInfo?): Boolean {
                    // Mirror of isRemarkable: any status other than OFF intercepts, and null
                    // counts as OFF. removeHideRunnable runs whether or not the click is
                    // intercepted.
                    val intercept = getViewModel()?.getGameStatus() ?: ClassGameStatus.OFF != ClassGameStatus.OFF
                    if (intercept) {
                        UiConfig.get().toast.showToast(this@run.context, "游戏期间不支持标记")
                    }
                    removeHideRunnable()
                    return intercept
                }

                override fun onDeleteClick(markInfo: MarkInfo?) {
                    markInfo?.run {
                        // Deletes just this one mark, passed as a single-element list of its
                        // mark_id.
                        markManager.deleteMark(roomId, listOf(mark_id))
                    }
                }

            })
        }
    }

    private fun registerQuizUIListener() {
        quizUIManager.addListener(quizUIListener)
    }

    @SuppressLint("SetTextI18n")
    private fun bindVideoOperation() {
        // The gesture handler is created here and attached at the end of this method, once all
        // observers are bound.
        touchController = GestureHandler(context!!)

        getViewModel()?.getPlayingLive()?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(isPlaying: Boolean) {
                val playPauseIv = requireView().findViewById<ImageView>(R.id.playPauseIv)
                val drawable = playPauseIv.drawable
                // Drawable level 1 is used while playing and 0 while paused.
                drawable.level = if (isPlaying) {
                    1
                } else {
                    0
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.playPauseIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (getViewModel()?.isGameRunning() == true && getViewModel()?.getGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
                } else {
                    getViewModel()?.togglePlay()
                }
            }
        })
        getViewModel()?.getDurationLive()?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(duration: Int) {
                // Duration sets the max of both bars, so progress, buffered progress and gesture
                // offsets all share its scale.
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setMax(duration)
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).max = duration
            }
        })
        getViewModel()?.getCurrentTimeTextLive()?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(currentTimeText: String?) {
                requireView().findViewById<TextView>(R.id.progressTv).text = currentTimeText
                // Each time-text observer reads the other LiveData's latest value and falls back
                // to "00:00", so the tip reads "current / total" whichever updates first.
                requireView().findViewById<TextView>(R.id.seekTipsView).text = "$currentTimeText / ${getViewModel()?.getDurationTextLive()?.value ?: "00:00"}"
            }
        })

        getViewModel()?.getDurationTextLive()?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(durationText: String?) {
                requireView().findViewById<TextView>(R.id.durationTv).text = durationText
                requireView().findViewById<TextView>(R.id.seekTipsView).text = "${getViewModel()?.getCurrentTimeTextLive()?.value
                        ?: "00:00"} / $durationText"
            }
        })
        getViewModel()?.getProgressLive()?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(progress: Int) {
                // Playback progress drives both the seek bar and the tip's progress bar.
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).progress = progress
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).progress = progress
            }
        })
        getViewModel()?.getBufferedProgressLive()?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(bufferedProgress: Int) {
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setSecondaryProgress(bufferedProgress)
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).secondaryProgress = bufferedProgress
            }
        })
        getViewModel()?.getSpeedLive()?.observe(viewLifecycleOwner, object : Observer<Float> {
            override fun onChanged(speed: Float) {
                requireView().findViewById<TextView>(R.id.playSpeedTv).text = getString(R.string.num_play_speed, speed.toString())
            }
        })
        // The gesture target is found through rootView, outside this fragment's own layout; if no
        // pageContainer exists, no gestures are attached.
        requireView().findViewById<ConstraintLayout>(R.id.maskContainer).rootView?.findViewById<View>(R.id.pageContainer)?.let {
            touchController?.attach(it, progressDataProvider, onControllerCallback)
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart: beginSeek runs on each stop and endSeek on each start, including
        // the first start, which has no prior beginSeek.
        getViewModel()?.beginSeek()
    }

    override fun onStart() {
        super.onStart()
        getViewModel()?.endSeek()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters the quiz listener added in onViewCreated so the quiz panel holds no callback
        // past this view.
        quizUIManager.removeListener(quizUIListener)
    }

    private fun onSeekStart() {
        // Does nothing when the fragment is detached. Shows the tip group, resets its horizontal
        // shift left by earlier drags, and swaps in the pressed thumb with a nonzero offset.
        context?.let {
            requireView().findViewById<Group>(R.id.seekTipsViewGroup).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.seekTipsView)?.translationX = 0f
            requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.translationX = 0f

            requireView().findViewById<TagSeekBar>(R.id.tagSeekBar)?.seekBar?.let { seekBar ->
                val context = seekBar.context
                seekBar.thumbOffset = g.a(context, 12f)
                seekBar.thumb = ContextCompat.getDrawable(it, R.drawable.teach_bg_playback_seekbar_thumb_pressed)
            }
        }
    }

    private fun onSeekStop() {
        // Reverses onSeekStart: hides the tip group and restores the normal thumb with zero
        // offset.
        context?.let {
            requireView().findViewById<Group>(R.id.seekTipsViewGroup).visibility = View.GONE

            requireView().findViewById<TagSeekBar>(R.id.tagSeekBar)?.seekBar?.let { seekBar ->
                seekBar.thumbOffset = 0
                seekBar.thumb = ContextCompat.getDrawable(it, R.drawable.classroom_teach_bg_playback_seekbar_thumb)
            }
        }
    }

    /**
     * Gives outside callers the seek bar, or null when the view does not exist.
     */
    fun getTagSeekBar(): TagSeekBar? {
        return view?.findViewById<TagSeekBar>(R.id.tagSeekBar)
    }

    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        // Logs the new eye-protection state as "on" or "off" with the room id; stayTime is not
        // reported.
        appLog.onEvent("eyes_protect_inside", Bundle().apply {
            putString("room_id", roomId)
            putString("status", if (status) "on" else "off")
        })
    }

    override fun exitRoomAppLogEvent(type: String) {
        appLog.onEvent("leave_classroom", Bundle().apply {
            putString("type", type)
            // Leave time is NTP-clock milliseconds divided down to whole seconds, e.g. 12345678 ms
            // becomes 12345.
            putLong("leave_time", NtpClock.currentTimeMillis() / 1000)
        })
    }

}
