/*
 * Drives the playback-mode mask that sits over a recorded classroom. It injects its services on
 * attach and builds a PlaybackMaskViewModel. It binds that view model's LiveData to the play/pause
 * icon, the TagSeekBar, the time labels and the seek-tips overlay. Input comes from seek-bar
 * drags, a GestureHandler on the page container, the speed button and mark taps, and goes to the
 * view model's setSeeking/seekTo/togglePlayPause/cycleSpeed. Play/pause, speed and seeking are
 * refused with a toast while a class game exists and is ON. The quiz close listener is added in
 * onViewCreated and removed in onDestroyView.
 */
package com.edu.classroom.teach.component.mask.trisplit

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R

import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classgame.api.ClassGameService
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.follow.control.FollowController
import com.edu.classroom.pk.core.classmode.PkManager
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.callback.CloseListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.room.RoomStore
import com.edu.classroom.teach.component.mask.ClassStateObserver
import com.edu.classroom.teach.component.mask.trisplit.base.EVTrisplitBaseMaskFragment
import com.edu.classroom.teach.component.mask.trisplit.di.PlaybackMaskInjector
import com.edu.classroom.teach.component.mask.trisplit.viewmodel.PlaybackMaskViewModel
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.gesture.GestureCallback
import com.edu.classroom.teach.gesture.GestureHandler
import com.edu.classroom.teach.gesture.OffsetProvider
import com.edu.classroom.tools.api.provider.MarkProvider
import edu.drariza.mark.MarkInfo

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min

import kotlinx.android.synthetic.main.classroom_fragment_mask_playback.*

import org.jetbrains.anko.dip

class PlaybackMaskFragment : EVTrisplitBaseMaskFragment() {

    @Inject internal lateinit var pkManager: PkManager

    @Inject lateinit var roomManager: RoomStore

    @Inject lateinit var followManager: FollowController

    @Inject lateinit var quizManager: QuizService2

    @Inject lateinit var gameManager: ClassGameService

    @Inject lateinit var quizUIManager: QuizPanelApi

    @Inject
    lateinit var markManager: MarkProvider

    @Inject lateinit var viewModelFactory: ViewModelFactory<PlaybackMaskViewModel>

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

    override val ivTagPpt: View?
        get() = tagPptIv

    override val ivScreenshot: View?
        get() = screenshotIv

    override val screenshotAnimMask: View?
        get() = screenshotAnimView

    override val eyeProtectionAnim: LottieAnimationView?
        get() = eye_protection_anim

    override fun layoutId(): Int = R.layout.classroom_fragment_mask_playback

    /**
     * The factory comes from injection, so this only works after onAttach has run inject(this).
     */
    override fun createViewModel(): PlaybackMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[PlaybackMaskViewModel::class.java]
    }

    override fun checkMarkClick() {
        doClickMark()
    }

    override fun isRemarkable(): Boolean {
        // A missing view model or status counts as OFF, so marking is allowed by default.
        val roomStatus = getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF
        val isRemarkable = roomStatus == ClassGameStatus.OFF
        // 游戏期间不支持标记
        if (isRemarkable.not()) {
            UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
        }
        return isRemarkable
    }

    override fun getViewModel(): PlaybackMaskViewModel? =
        super.getViewModel() as? PlaybackMaskViewModel

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach so every @Inject field, including
        // viewModelFactory, is set before the base class carries on attaching.
        ComponentFinder.findComponent(PlaybackMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * Created in bindVideoOperation; until then it is null, and onScrollProgress falls back to a
     * drag threshold of 10f.
     */
    private var touchController: GestureHandler? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindVideoOperation()
        initRightBoardHideController()
        getViewModel()?.getClassGameActive()?.observe(viewLifecycleOwner, Observer {
            // While the class-game-active LiveData is false the seek bar ignores touches.
            tagSeekBar.isEnabled = it
        })
        playSpeedTv.setOnClickListener {
            // Blocked only when both checks hold: a game exists and its status is ON.
            if (getViewModel()?.hasClassGame() == true && getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整倍速")
                return@setOnClickListener
            }
            // Exceptions from cycleSpeed are caught and shown to the user with their message
            // instead of crashing the click.
            try {
                getViewModel()?.cycleSpeed()
            } catch (e: Exception) {
                UiConfig.get().toast.showToast(context!!, "调整速度异常 ${e.message}")
                e.printStackTrace()
            }
        }
        tagSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is forwarded only while the seeking flag is set, so progress set by the
                // current-position observer, which runs with the flag cleared, does not drive
                // updateSeekTime.
                if (getViewModel()?.isSeeking() == true){
                    getViewModel()?.updateSeekTime(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                getViewModel()?.setSeeking(true)
                onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The flag is cleared before the game check so it never stays true when the seek
                // is refused; onSeekStop runs on both paths to hide the tips and restore the
                // thumb.
                getViewModel()?.setSeeking(false)
                if (getViewModel()?.hasClassGame() == true && getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                    onSeekStop()
                    return
                }
                getViewModel()?.seekTo(seekBar?.progress ?: 0)
                onSeekStop()
            }

        })
        iv_feedback?.visibility = View.GONE
        initTagSeekBar()
        registerQuizUIListener()
    }

    override fun initView() {
        super.initView()
        initSetting()
    }

    private fun initSetting() {
        iv_settings?.setOnClickListener {
            // When checkHideFragment returns true the click is consumed and the settings fragment
            // is not shown.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
        }
    }

    private fun initRightBoardHideController() {
        // The observer watches room, follow, quiz, game and PK state; when it reports finish,
        // checkHideFragment runs. It must be registered to start reporting.
        rightBoardHideController = ClassStateObserver(
            roomManager, followManager,
            quizManager, gameManager, pkManager
        ).apply {
            setOnFinish {
                checkHideFragment()
            }
            register()
        }
    }


    private fun initTagSeekBar() {
        tagSeekBar?.apply {
            ResourcesCompat.getDrawable(resources, R.drawable.classroom_ev_trisplit_seekbar_bg, null)
                ?.let { progressView ->
                    setProgressDrawable(progressView)
                }
            setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
                // Tapping a mark's play button seeks to the mark's playback_relative_time
                // truncated to Int; this path has no game-status check.
                override fun onPlayClick(markInfo: MarkInfo?) {
                    if (markInfo == null) {
                        return
                    }
                    getViewModel()?.setSeeking(false)
                    getViewModel()?.seekTo(markInfo.playback_relative_time.toInt())
                }

                // Returning true intercepts the mark click, which happens whenever the game status
                // is not OFF; the hide runnable is removed in both cases.
                override fun interceptMarkClick(markInfo: MarkInfo?): Boolean {
                    val isRemarkable = (getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF) == ClassGameStatus.OFF
                    // 游戏期间不支持标记
                    if (isRemarkable.not()) {
                        UiConfig.get().toast.showToast(context!!, "游戏期间不支持标记")
                    }
                    // 移除关闭事件
                    removeHideRunnable()
                    return isRemarkable.not()
                }

                // Deletes only this mark, passed as a one-element list of mark_id for the current
                // roomId.
                override fun onDeleteClick(markInfo: MarkInfo?) {
                    if (markInfo == null) {
                        return
                    }
                    markManager.deleteMark(
                        roomId,
                        listOf(markInfo.mark_id)
                    )
                }
            })
        }
    }

    private val quizUIListener = object : CloseListener {
        override fun onClose() {
            // Closing the quiz panel hides the title container without the usual checks.
            hideTitleContainerWithoutCheck()
        }
    }

    private fun registerQuizUIListener(){
        quizUIManager.addListener(quizUIListener)
    }

    // 底部进度条的操作
    private fun bindVideoOperation() {
        // context!! throws if the fragment is detached, so this must run from onViewCreated.
        touchController = GestureHandler(context!!)
        getViewModel()?.getPlaying()?.observe(viewLifecycleOwner, Observer {
            val drawable = playPauseIv.drawable
            // The icon's drawable picks its picture from its level: 1 while playing, 0 while
            // paused.
            drawable.level = if (it) 1 else 0
        })

        playPauseIv.setOnClickListener {
            if (getViewModel()?.hasClassGame() == true && getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
                return@setOnClickListener
            }
            getViewModel()?.togglePlayPause()
        }

        getViewModel()?.getProgress()?.observe(viewLifecycleOwner, Observer {
            // The progress value is the maximum for both bars and also the max offset reported to
            // the gesture handler.
            tagSeekBar.setMax(it)
            seekTipsProgressbar.max = it
        })
        getViewModel()?.getSeekTime()?.observe(viewLifecycleOwner, Observer {
            progressTv.text = it
            // Both the seek-time and total-time observers rebuild the tips text, so whichever
            // changes last still shows "seek / total", with "00:00" for a missing half.
            seekTipsView.text = "$it / ${getViewModel()?.getTimeText()?.value ?: "00:00"}"
        })
        getViewModel()?.getTimeText()?.observe(viewLifecycleOwner, Observer {
            durationTv.text = it
            seekTipsView.text = "${getViewModel()?.getSeekTime()?.value ?: "00:00"} / $it"
        })
        getViewModel()?.getCurrentPosition()
            ?.observe(
                viewLifecycleOwner, Observer {
                    tagSeekBar.progress = it
                    seekTipsProgressbar.progress = it
                }
            )
        getViewModel()?.getDuration()
            ?.observe(
                viewLifecycleOwner, Observer {
                    // The duration LiveData drives the secondary progress of both bars, not their
                    // maximum.
                    tagSeekBar.setSecondaryProgress(it)
                    seekTipsProgressbar.secondaryProgress = it
                }
            )
        getViewModel()?.getSpeedData()?.observe(viewLifecycleOwner, Observer {
            playSpeedTv.text = getString(R.string.classroom_num_play_speed, it.toString())
        })
        maskContainer.rootView
            ?.findViewById<View>(R.id.pageContainer)?.let {
                touchController?.attach(it, progressDataProvider, onControllerCallback)
            }
    }

    private val onControllerCallback = object : GestureCallback {
        // Captured at scroll start and used as the divisor in onScrollProgress.
        var screenWidth = 0
        override fun onSingleTap() {
            onClickMask()
        }

        override fun onDoubleTap() {
            if (getViewModel()?.hasClassGame() == true && getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法暂停")
                return
            }
            getViewModel()?.togglePlayPause()
        }

        // Scroll gestures mirror the seek-bar drag: set the seeking flag, show the tips, then seek
        // on end.
        override fun onScrollStart(dragStart: Int) {
            screenWidth = DisplayUtils.getScreenWidth(context)
            getViewModel()?.setSeeking(true)
            onSeekStart()
        }

        // Updates run only when dragStart changes. The tips slide by dy*2/screenWidth*maxShift,
        // clamped to ±maxShift. Example: width 1080, maxShift 10, dy 270 gives 5 px; dy 1080 gives
        // 20, clamped to 10. A dy of 0 takes the else branch and yields 0.
        override fun onScrollProgress(dragStart: Int, dy: Int, dragEnd: Int) {
            if (tagSeekBar?.progress != dragStart) {
                tagSeekBar?.progress = dragStart
                seekTipsProgressbar?.progress = dragStart
                val maxShift: Float = touchController?.getDragThreshold() ?: 10f
                var shift = dy * 2f / screenWidth * maxShift
                shift = if (shift > 0) {
                    min(shift, maxShift)
                } else {
                    max(shift, -maxShift)
                }
                seekTipsView?.translationX = shift
                seekTipsProgressbar?.translationX = shift
            }
        }

        override fun onScrollEnd(dragStart: Int) {
            getViewModel()?.setSeeking(false)
            if (getViewModel()?.hasClassGame() == true && getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                UiConfig.get().toast.showToast(context!!, "游戏启动中无法调整进度")
                onSeekStop()
                return
            }
            // Seeks to the bar's progress, which onScrollProgress last set from dragStart.
            getViewModel()?.seekTo(tagSeekBar?.progress ?: 0)
            onSeekStop()
        }
    }

    /**
     * Tells the gesture handler where the drag starts (current bar progress) and its upper bound
     * (the progress LiveData value), with 0 for a missing value.
     */
    private val progressDataProvider = object : OffsetProvider {
        override fun getOffset(): Int {
            return this@PlaybackMaskFragment.tagSeekBar?.progress ?: 0
        }

        override fun getMaxOffset(): Int {
            return this@PlaybackMaskFragment.getViewModel()?.getProgress()?.value ?: 0
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart: playback is paused when the fragment stops and resumed only if it
        // was playing before.
        getViewModel()?.pauseTemporarily()
    }

    override fun onStart() {
        super.onStart()
        getViewModel()?.resumeIfWasPlaying()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        quizUIManager.removeListener(quizUIListener)
    }

    override fun activeCourseWareClickInterceptor() {
        // Turns the courseware space into a one-shot click catcher: the first click hides it,
        // drops its listener and calls checkHideFragment.
        courseware_space.apply {
            visibility = View.VISIBLE
            setOnClickListener {
                closeHolderSpaceClickInterceptor()
                checkHideFragment()
            }
        }
    }

    private fun closeHolderSpaceClickInterceptor() {
        courseware_space.apply {
            visibility = View.INVISIBLE
            setOnClickListener(null)
        }
    }


    private fun onSeekStart() {
        // Returns early when detached because the thumb drawable needs a context.
        val context = context ?: return
        seekTipsViewGroup.visibility = View.VISIBLE
        seekTipsView?.translationX = 0f
        seekTipsProgressbar?.translationX = 0f
        val tagSeekBar = tagSeekBar
        val originSeekBar = tagSeekBar?.seekBar ?: return
        originSeekBar.let {
            // The pressed thumb is offset by 12dp; onSeekStop resets the offset to 0 and restores
            // the normal thumb.
            it.thumbOffset = it.context.dip(12f)
            it.thumb = ContextCompat.getDrawable(context, R.drawable.classroom_teach_bg_playback_seekbar_thumb_pressed)
        }
    }

    private fun onSeekStop() {
        val context = context ?: return
        // Hides the seek tips; their translation is reset only on the next onSeekStart.
        seekTipsViewGroup.visibility = View.GONE
        val tagSeekBar = tagSeekBar
        val originSeekBar = tagSeekBar?.seekBar ?: return
        originSeekBar.let {
            it.thumbOffset = 0
            it.thumb = ContextCompat.getDrawable(context, R.drawable.classroom_teach_bg_playback_seekbar_thumb)
        }
    }

    fun getTagSeekBar(): TagSeekBar? {
        return tagSeekBar
    }

    override fun onEyeShieldChangeEvent(
        eyeShiedTurnOn: Boolean,
        transitionDuration: Long?
    ) {
        val params = Bundle()
        // Logs the eye-shield change with the room id and "on"/"off".
        params.putString("room_id", roomId)
        params.putString("status", if (eyeShiedTurnOn) "on" else "off")
        appLog.onEvent("eyes_protect_inside", params)
    }

    override fun exitRoomAppLogEvent(type: String) {
        appLog.onEvent("leave_classroom", Bundle().apply {
            putString("type", type)
            putLong(
                "leave_time",
                NtpClock.currentTimeMillis() / 1000
            )
        })
    }

    /**
     * This and the next two overrides return null, adding no views to the alpha and bottom
     * hide/show animations.
     */
    override fun addAlphaHideTarget(): List<View>? {
        return null
    }

    override fun addAlphaShowTarget(): List<View>? {
        return null
    }

    override fun addBottomHideTarget(): List<View>? {
        return null
    }
}
