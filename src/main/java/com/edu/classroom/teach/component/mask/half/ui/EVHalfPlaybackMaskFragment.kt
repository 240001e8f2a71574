/*
 * Drives the half-screen playback mask: it binds the playback view model's live data to the seek
 * bar, the seek-tips popup, the play and pause icon and the speed and time texts, and sends user
 * taps, drags and gestures back as seek, toggle and speed actions. Dependencies are injected in
 * onAttach, the view model comes from the injected factory, and the observers and listeners are
 * wired in onViewCreated against viewLifecycleOwner. When the view model reports a class game as
 * running with status ON, play and pause, seeking and speed changes are refused with a toast, and
 * marking is refused while the status is anything but OFF. A GestureHandler on the page container
 * turns taps and horizontal scrolls into the same seek flow that the seek bar uses.
 */
package com.edu.classroom.teach.component.mask.half.ui

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.ToastUtils
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.quiz.ui.callback.CloseListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfPlaybackMaskViewModel
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.gesture.GestureCallback
import com.edu.classroom.teach.gesture.GestureHandler
import com.edu.classroom.teach.gesture.OffsetProvider
import com.edu.classroom.tools.api.provider.MarkProvider

import edu.drariza.mark.MarkInfo

import javax.inject.Inject

import org.jetbrains.anko.g

/**
 * Playback variant of the base mask fragment; the view getters below look each widget up again on
 * every access, so they return null until a view exists and after it is destroyed.
 */
class EVHalfPlaybackMaskFragment : EVHalfBaseMaskFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVHalfPlaybackMaskViewModel>
    @Inject
    lateinit var markManager: MarkProvider
    @Inject
    lateinit var quizUIManager: QuizPanelApi
    /**
     * Uptime in milliseconds of the last accepted eye-shield switch, used to debounce turning the
     * shield off.
     */
    private var eyeSwitchClickTime: Long = 0

    /**
     * Hides the title container when the quiz panel closes; it is added in onViewCreated and
     * removed in onDestroyView, so the manager does not keep a listener tied to a dead view.
     */
    private val quizUIListener = object : CloseListener {
        override fun onClose() {
            hideTitleContainerWithoutCheck()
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
        return R.layout.fragment_mask_half_playback
    }

    override fun createViewModel(): EVHalfPlaybackMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(EVHalfPlaybackMaskViewModel::class.java)
    }

    override fun checkMarkClick() {
        doClickMark()
    }

    /**
     * A null view model counts as OFF, so marking is allowed when there is no view model; any
     * other status shows a toast and returns false.
     */
    override fun isRemarkable(): Boolean {
        val remarkable = (getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF) == ClassGameStatus.OFF
        if (!remarkable) {
            UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
        }
        return remarkable
    }

    override fun getViewModel(): EVHalfPlaybackMaskViewModel? =
        super.getViewModel() as? EVHalfPlaybackMaskViewModel

    /**
     * Injection runs before super.onAttach, so the lateinit fields are set before any base-class
     * code that runs during attach can reach them.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.findComponent(
            EVHalfPlaybackMaskInjector::class.java,
            this
        ).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the 1.0 speed text until the playbackSpeed observer delivers the real value.
        requireView().findViewById<TextView>(R.id.playSpeedTv).text =
            getString(R.string.num_play_speed, "1.0")
        bindVideoOperation()
        // The seek bar is enabled only while the room is active.
        getViewModel()?.roomActive?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                setBarEnabled(t)
            }

            private fun setBarEnabled(t: Boolean?) {
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).isEnabled = t!!
            }
        })
        // Speed changes are blocked only when a game is running and its status is ON; otherwise
        // the fragment registered under FRAGMENT_TAG_RATE is shown.
        requireView().findViewById<TextView>(R.id.playSpeedTv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (getViewModel()?.isGameRunning() == true &&
                    getViewModel()?.getClassGameStatus() == ClassGameStatus.ON
                ) {
                    UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整倍速")
                    return
                }
                showClassroomFragment(FRAGMENT_TAG_RATE)
            }
        })
        requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setAspectRatio(16f / 9)
        requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setPopupHeight(146)
        requireView().findViewById<TagSeekBar>(R.id.tagSeekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Only progress changes made while dragging refresh the position text, so progress
                // pushed in from the view model does not feed back into it.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (getViewModel()?.isDragging() == true) {
                        getViewModel()?.updatePositionText(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    getViewModel()?.setDragging(true)
                    onSeekStart()
                }

                // Dragging is cleared before the game check, so a refused seek still ends the drag
                // and hides the seek tips; the bar keeps the dragged position until the next
                // progress update.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    getViewModel()?.setDragging(false)
                    if (getViewModel()?.isGameRunning() == true &&
                        getViewModel()?.getClassGameStatus() == ClassGameStatus.ON
                    ) {
                        UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                        onSeekStop()
                        return
                    }
                    // A null seek bar seeks to 0.
                    getViewModel()?.seekTo(seekBar?.progress ?: 0)
                    onSeekStop()
                }
            })
        initTagSeekBar()
        registerQuizUIListener()
    }

    override fun initView() {
        super.initView()
        initSetting()

        initEyeProtectionView()
    }

    /**
     * The icon's selected state mirrors EyeProtectController.isEnabled when the view is set up,
     * and each accepted click flips it and hands the new state to handleEyeShieldChange.
     */
    private fun initEyeProtectionView() {
        view?.findViewById<ImageView>(R.id.iv_eye_protection)?.let { eye ->
            eye.isSelected = EyeProtectController.isEnabled
            eye.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // turning the shield off is ignored within two seconds of the last switch
                    if (eye.isSelected) {
                        // Turning the shield on is never debounced; only a switch from selected to
                        // unselected within 2000 ms of the last accepted switch is dropped.
                        if (SystemClock.uptimeMillis() - eyeSwitchClickTime < (2 * 1000)) {
                            return
                        }
                    }
                    // The timestamp is recorded before the toggle, so every accepted switch in
                    // either direction restarts the two-second window.
                    eyeSwitchClickTime = SystemClock.uptimeMillis()
                    eye.isSelected = !eye.isSelected
                    handleEyeShieldChange(eye.isSelected)
                }
            })
        }
    }

    /**
     * The settings click does nothing when checkHideFragment returns true; otherwise it shows the
     * fragment registered as "settings_fragment".
     */
    private fun initSetting() {
        view?.findViewById<ImageView>(R.id.iv_settings)?.let { setting ->
            setting.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (checkHideFragment()) {
                        return
                    }
                    showClassroomFragment("settings_fragment")
                }
            })
        }
    }

    /**
     * Adds the rate panel builder to the base map under FRAGMENT_TAG_RATE, which the speed text
     * click opens.
     */
    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        classroomFragmentMap[FRAGMENT_TAG_RATE] = { buildRateFragment() }
    }

    /**
     * A new rate fragment is built on each request, seeded with the current playbackSpeed, or 1f
     * when it has no value yet.
     */
    private fun buildRateFragment(): Fragment {
        val fragment = EVHalfPlaybackRateFragment()
        fragment.onClose = {
            if (checkHideFragment()) {
                showTitleContainerWithoutCheck()
            }
        }
        fragment.currentSpeed = getViewModel()?.playbackSpeed?.value ?: 1f
        // The speed listener only shows a toast such as "1.5 X"; this fragment's speed text is
        // refreshed by the playbackSpeed observer.
        fragment.onSpeedChangeListener = {
            UiConfig.get().toast.showToast(fragment.context!!, "$it X")
        }
        return fragment
    }

    /**
     * Replaces the seek bar's progress drawable and hooks up mark play, delete and click handling
     * through TagMarkListener.
     */
    private fun initTagSeekBar() {
        val tagSeekBar = view?.findViewById<TagSeekBar>(R.id.tagSeekBar)
        tagSeekBar?.apply {
            ResourcesCompat.getDrawable(resources, R.drawable.ev_half_seekbar_bg, null)?.apply {
                setProgressDrawable(this)
            }

            setTagSeekBarListener(TagMarkListener(this, this@EVHalfPlaybackMaskFragment))
        }
    }

    private fun registerQuizUIListener() {
        quizUIManager.addListener(quizUIListener)
    }

    /**
     * Creates the gesture handler and binds the playback live data to the controls; the handler
     * has to exist before it is attached to the page container at the end of this method.
     */
    private fun bindVideoOperation() {
        touchController = GestureHandler(context!!)
        getViewModel()?.playing?.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                setPlayIcon(t)
            }

            private fun setPlayIcon(t: Boolean?) {
                val iconView = requireView().findViewById<ImageView>(R.id.playPauseIv)
                // The play and pause icon is a level-list drawable: level 1 while playing, level 0
                // while paused.
                iconView.drawable.level = if (t!!) 1 else 0
            }
        })

        requireView().findViewById<ImageView>(R.id.playPauseIv)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (getViewModel()?.isGameRunning() == true &&
                        getViewModel()?.getClassGameStatus() == ClassGameStatus.ON
                    ) {
                        UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
                        return
                    }
                    getViewModel()?.togglePlayPause()
                }
            })

        // The duration sets the maximum of both the seek bar and the seek-tips progress bar, so
        // one progress value lines up on both.
        getViewModel()?.durationLive?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                setMax(t)
            }

            private fun setMax(t: Int?) {
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setMax(t!!)
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).max = t
            }
        })
        // The seek-tips text is rebuilt from both halves, falling back to "00:00" for whichever
        // half has not arrived yet, for example "01:05 / 00:00" before the duration is known.
        getViewModel()?.positionTextData?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String?) {
                setPositionText(t)
            }

            private fun setPositionText(t: String?) {
                requireView().findViewById<TextView>(R.id.progressTv).text = t
                requireView().findViewById<TextView>(R.id.seekTipsView).text =
                    "$t / ${getViewModel()?.durationTextData?.value ?: "00:00"}"
            }
        })
        getViewModel()?.durationTextData?.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(t: String?) {
                setDurationText(t)
            }

            private fun setDurationText(t: String?) {
                requireView().findViewById<TextView>(R.id.durationTv).text = t
                requireView().findViewById<TextView>(R.id.seekTipsView).text =
                    "${getViewModel()?.positionTextData?.value ?: "00:00"} / $t"
            }
        })
        // Playback progress is copied to the seek bar and to the seek-tips progress bar.
        getViewModel()?.progress?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                setProgressValue(t)
            }

            private fun setProgressValue(t: Int?) {
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).progress = t!!
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).progress = t!!
            }
        })
        // seekProgress is shown as the secondary progress on both bars.
        getViewModel()?.seekProgress?.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                setSecondaryProgressValue(t)
            }

            private fun setSecondaryProgressValue(t: Int?) {
                requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setSecondaryProgress(t!!)
                requireView().findViewById<ProgressBar>(R.id.seekTipsProgressbar).secondaryProgress =
                    t
            }
        })
        // The speed text is the float formatted into the num_play_speed string, for example 1.5f
        // becomes "1.5".
        getViewModel()?.playbackSpeed?.observe(viewLifecycleOwner, object : Observer<Float> {
            override fun onChanged(t: Float?) {
                setSpeedText(t)
            }

            private fun setSpeedText(t: Float?) {
                requireView().findViewById<TextView>(R.id.playSpeedTv).text =
                    getString(R.string.num_play_speed, t!!.toString())
            }
        })

        // The gesture handler attaches to the pageContainer found from the root view, not to the
        // mask itself, and gets its offsets from progressDataProvider and its events from
        // onControllerCallback.
        requireView().findViewById<ConstraintLayout>(R.id.maskContainer).also { topContainer ->
            topContainer.rootView?.findViewById<View>(R.id.pageContainer)?.also { container ->
                touchController?.apply {
                    attach(container, progressDataProvider, onControllerCallback)
                }
            }
        }
    }

    /**
     * Set in bindVideoOperation; until then it is null and the drag range falls back to 10f.
     */
    private var touchController: GestureHandler? = null

    /**
     * Becoming visible again resumes playback through resumeIfPaused.
     */
    override fun onStart() {
        super.onStart()
        getViewModel()?.resumeIfPaused()
    }

    /**
     * Leaving the screen pauses through pauseTemporarily, which onStart undoes.
     */
    override fun onStop() {
        super.onStop()
        getViewModel()?.pauseTemporarily()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        quizUIManager.removeListener(quizUIListener)
    }

    /**
     * Gives the gesture handler the current seek bar progress as the offset and the duration as
     * the maximum, both 0 when missing.
     */
    private val progressDataProvider = object : OffsetProvider {
        override fun getOffset(): Int = view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress ?: 0

        override fun getMaxOffset(): Int {
            return getViewModel()?.durationLive?.value ?: 0
        }
    }

    /**
     * Single taps go to the mask's click handling; double taps and horizontal scrolls act on
     * playback.
     */
    private val onControllerCallback = object : GestureCallback {
        override fun onSingleTap() {
            onClickMask()
        }

        // Double tap toggles play and pause unless a game is running with status ON, the same rule
        // as the play icon.
        override fun onDoubleTap() {
            if (getViewModel()?.isGameRunning() == true &&
                getViewModel()?.getClassGameStatus() == ClassGameStatus.ON
            ) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
                return
            }
            getViewModel()?.togglePlayPause()
        }

        // Screen width is read once at scroll start and then used to scale every scroll step.
        private var screenWidth: Int = 0

        // Starting a scroll enters the same dragging state and seek-tips display as touching the
        // seek bar.
        override fun onScrollStart(x: Int) {
            screenWidth = ToastUtils.getScreenWidth(context)
            getViewModel()?.setDragging(true)
            onSeekStart()
        }

        // Only a target that differs from the current progress updates the bars and moves the
        // tips, so repeated targets do nothing.
        override fun onScrollProgress(target: Int, diffX: Int, diffY: Int) {
            if (view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress != target) {
                view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress = target
                view?.findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.progress =
                    target
                // the seek tips follow the finger, clamped to the drag range
                val range = touchController?.getDragThreshold() ?: 10f
                // For example, with range 10 on a 1080-pixel-wide screen, diffX 270 gives 270 * 2
                // / 1080 * 10 = 5.
                val offset = diffX * 2f / screenWidth * range
                // Clamps the offset to [-range, range]: diffX -1080 on the same screen gives -20,
                // which becomes -10.
                val translationX = (if (offset > 0) minOf(offset, range) else maxOf(offset, -range))
                view?.findViewById<TextView>(R.id.seekTipsView)?.translationX =
                    translationX
                view?.findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.translationX =
                    translationX
            }
        }

        // The scroll end ends the drag first and then either refuses the seek during a game or
        // seeks to the progress the scroll left on the seek bar.
        override fun onScrollEnd(x: Int) {
            getViewModel()?.setDragging(false)
            if (getViewModel()?.isGameRunning() == true &&
                getViewModel()?.getClassGameStatus() == ClassGameStatus.ON
            ) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                onSeekStop()
                return
            }
            getViewModel()?.seekTo(
                view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.progress ?: 0
            )
            onSeekStop()
        }
    }

    /**
     * Shows the seek tips at zero translation and swaps in the pressed thumb with its own offset;
     * nothing happens once the fragment has no context.
     */
    private fun onSeekStart() {
        context?.also {
            requireView().findViewById<Group>(R.id.seekTipsViewGroup).visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.seekTipsView)?.translationX = 0f
            view?.findViewById<ProgressBar>(R.id.seekTipsProgressbar)?.translationX = 0f

            view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.seekBar?.apply {
                thumbOffset = g.a(context, 12.0f)
                thumb = ContextCompat.getDrawable(
                    it, R.drawable.teach_bg_playback_seekbar_thumb_pressed)
            }
        }
    }

    /**
     * Hides the seek tips and restores the normal thumb with zero offset.
     */
    private fun onSeekStop() {
        context?.also {
            requireView().findViewById<Group>(R.id.seekTipsViewGroup).visibility = View.GONE
            view?.findViewById<TagSeekBar>(R.id.tagSeekBar)?.seekBar?.apply {
                thumbOffset = 0
                thumb = ContextCompat.getDrawable(it,
                    R.drawable.classroom_teach_bg_playback_seekbar_thumb
                )
            }
        }
    }

    /**
     * Returns null when the fragment has no view.
     */
    fun getTagSeekBar(): TagSeekBar? {
        return view?.findViewById(R.id.tagSeekBar)
    }

    /**
     * Logs "eyes_protect_inside" with the room id and the status as "on" or "off"; stayTime is not
     * used.
     */
    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        val bundle = Bundle()
        bundle.putString("room_id", roomId)
        bundle.putString("status", if (status) "on" else "off")
        appLog.onEvent("eyes_protect_inside", bundle)
    }

    /**
     * Holds the bar and the fragment, and reads the view model and mark manager through the
     * fragment each time an event arrives.
     */
    private class TagMarkListener(private val bar: TagSeekBar, private val fragment: EVHalfPlaybackMaskFragment) : TagSeekBar.TagSeekBarListener {
        /**
         * Playing a mark leaves the dragging state and seeks to the mark's playback_relative_time,
         * truncated to an Int by toInt.
         */
        override fun onPlayClick(info: MarkInfo?) {
            info?.also {
                fragment.getViewModel()?.setDragging(false)
                fragment.getViewModel()?.seekTo(it.playback_relative_time.toInt())
            }
        }

        /**
         * Deletes the single mark by its id for the current room.
         */
        override fun onDeleteClick(info: MarkInfo?) {
            info?.also {
                fragment.markManager.deleteMark(fragment.roomId, listOf(it.mark_id))
            }
        }

        /**
         * Returns true to block the mark click when the game status is anything but OFF, and null
         * counts as OFF, which matches isRemarkable.
         */
        override fun interceptMarkClick(info: MarkInfo?): Boolean {
            val shouldIntercept = (fragment.getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF) != ClassGameStatus.OFF
            if (shouldIntercept) {
                UiConfig.get().toast.showToast(bar.context!!, "游戏期间不支持标记")
            }
            // The hide runnable is removed in both cases, whether or not the click is blocked.
            fragment.removeHideRunnable()
            return shouldIntercept
        }
    }

    companion object {
        /**
         * Key used both in classroomFragmentMap and in the showClassroomFragment call from the
         * speed text.
         */
        const val FRAGMENT_TAG_RATE = "playback_rate_fragment"
    }
}
