/*
 * Drives the half-screen playback overlay for a mini-group class. It binds playback LiveData from
 * its view model to the play button, time labels, tag seek bar and a floating seek-tip panel, and
 * turns taps, drags and seek-bar touches into play, pause and seek calls. A gesture handler
 * attached to the page container reports single taps, double taps and horizontal scrolls, and
 * reads its progress bounds through an offset provider backed by the seek bar and the duration
 * LiveData. While a class game is running with status ON, pausing, seeking and speed changes are
 * refused with a toast, and marking is refused whenever the game status is not OFF. Dependencies
 * are injected in onAttach, and the quiz close listener added in onViewCreated is removed in
 * onDestroyView.
 */
package com.edu.classroom.teach.component.mask.half.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.eyeprotect.EyeProtectController
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.classgame.api.ClassGameStatus
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.viewmodel.HalfStudentChatViewModel
import com.edu.classroom.quiz.ui.callback.CloseListener
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.teach.component.mask.half.base.EVHalfBaseMaskFragment
import com.edu.classroom.teach.component.mask.half.inject.EVHalfMiniGroupPlaybackMaskInjector
import com.edu.classroom.teach.component.mask.half.viewmodel.EVHalfMiniGroupPlaybackMaskViewModel
import com.edu.classroom.teach.component.rate.view.EVHalfPlaybackRateFragment
import com.edu.classroom.teach.component.widget.TagSeekBar
import com.edu.classroom.teach.gesture.GestureCallback
import com.edu.classroom.teach.gesture.GestureHandler
import com.edu.classroom.teach.gesture.OffsetProvider
import com.edu.classroom.tools.api.provider.MarkProvider
import edu.drariza.mark.MarkInfo
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.android.synthetic.main.fragment_mask_half_minigroup_playback.*
import org.jetbrains.anko.g

/**
 * 迷你小组回放半屏mask组件
 */
class EVHalfMiniGroupPlaybackMaskFragment : EVHalfBaseMaskFragment() {

    /**
     * Factory for the chat view model whose panel state drives the only-teacher toggle; only
     * imViewModel reads it, lazily.
     */
    @Inject
    lateinit var imViewModelFactory: ViewModelFactory<HalfStudentChatViewModel>

    /**
     * Used only to delete a mark when its delete action is clicked on the tag seek bar.
     */
    @Inject
    lateinit var markManager: MarkProvider

    /**
     * Gets quizUIListener in onViewCreated and loses it in onDestroyView, so each view lifetime
     * registers it exactly once.
     */
    @Inject
    lateinit var quizUIManager: QuizPanelApi

    /**
     * Rebuilt by bindVideoOperation on each view creation; while it is null, the drag threshold
     * falls back to 10.
     */
    private var touchController: GestureHandler? = null

    /**
     * Used by createViewModel to build this overlay's own view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<EVHalfMiniGroupPlaybackMaskViewModel>

    /**
     * Registered with quizUIManager for the view's lifetime, so a quiz panel closing hides the
     * title container.
     */
    private val quizUIListener = object : CloseListener {
        override fun onClose() {
            hideTitleContainerWithoutCheck()
        }
    }

    /**
     * Scoped to this fragment, so the click handler in initOnlyTeacher and the observer in
     * observeOnlyTeacher share one instance.
     */
    private val imViewModel by lazy {
        ViewModelProviders.of(this, imViewModelFactory)[HalfStudentChatViewModel::class.java]
    }

    /**
     * Gives the gesture handler its bounds: the current offset is the seek bar progress and the
     * maximum is the duration LiveData value, each falling back to 0 when the view or the value is
     * missing.
     */
    private val progressDataProvider = object : OffsetProvider {
        override fun getOffset(): Int {
            tagSeekBar?.let { it ->
                return it.progress
            }
            return 0
        }

        override fun getMaxOffset(): Int {
            getViewModel()?.let {
                it.durationLive.value?.let { duration ->
                    return duration
                }
            }
            return 0
        }
    }

    /**
     * Maps gestures on the page container to playback actions, following the same steps as the
     * seek bar listener set in onViewCreated.
     */
    private val onControllerCallback = object : GestureCallback {
        // Refreshed at each scroll start and used as the divisor that scales horizontal drag
        // distance into the tip panel offset.
        private var screenWidth: Int = 0

        override fun onSingleTap() {
            onClickMask()
        }

        override fun onDoubleTap() {
            // Toggling is refused only when a game is running and its status is ON; a running game
            // with any other status still allows it.
            if (getViewModel()?.isGameRunning() == true) {
                if (getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "\u6e38\u620f\u542f\u52a8\u4e2d\u65e0\u6cd5\u6682\u505c")
                    return
                }
            }
            getViewModel()?.togglePlayPause()
        }

        override fun onScrollStart(progress: Int) {
            screenWidth = n.a(context)
            // Dragging must be true for onProgressChanged to push position text to the view model.
            getViewModel()?.setDragging(true)
            onSeekStart()
        }

        override fun onScrollProgress(progress: Int, deltaX: Int, deltaY: Int) {
            // Does nothing when the gesture reports the progress the bar already shows, so
            // repeated events at one position leave the tip panel where it is.
            if (tagSeekBar?.progress != progress) {
                tagSeekBar?.progress = progress
                seekTipsProgressbar?.progress = progress
                val dragThreshold = touchController?.getDragThreshold() ?: 10f
                // Drag distance over half the screenWidth value, times the threshold: deltaX 270,
                // screenWidth 1080 and threshold 10 give 270 × 2 / 1080 × 10 = 5.
                val translationX = deltaX * 2f / screenWidth * dragThreshold
                // Clamps the shift to plus or minus the threshold: deltaX -800 with the same
                // values gives about -14.8, which becomes -10.
                val tmp =
                        if (translationX > 0) min(translationX, dragThreshold) else max(translationX, -dragThreshold)
                seekTipsView?.translationX = tmp
                seekTipsProgressbar?.translationX = tmp
            }
        }

        override fun onScrollEnd(progress: Int) {
            // Dragging is cleared before the game check, so a refused seek does not leave the view
            // model in dragging state.
            getViewModel()?.setDragging(false)
            if (getViewModel()?.isGameRunning() == true) {
                if (getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(
                            context!!,
                            "\u6e38\u620f\u542f\u52a8\u4e2d\u65e0\u6cd5\u8c03\u6574\u8fdb\u5ea6"
                    )
                    onSeekStop()
                    return
                }
            }
            // Seeks to the bar's progress, which onScrollProgress kept in step with the gesture,
            // not to the progress argument.
            getViewModel()?.seekTo(tagSeekBar?.progress ?: 0)
            onSeekStop()
        }
    }

    /**
     * These overrides hand this layout's views to the base class; each may be null when the view
     * is not created.
     */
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

    override fun layoutId(): Int = R.layout.fragment_mask_half_minigroup_playback

    /**
     * Scoped to this fragment through the injected factory.
     */
    override fun createViewModel(): EVHalfMiniGroupPlaybackMaskViewModel {
        return ViewModelProviders.of(this, viewModelFactory)[EVHalfMiniGroupPlaybackMaskViewModel::class.java]
    }

    override fun checkMarkClick() {
        doClickMark()
    }

    override fun isRemarkable(): Boolean {
        // A missing view model or game status counts as OFF, so marking is allowed in that case.
        val remarkable = (getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF) == ClassGameStatus.OFF
        if (!remarkable) {
            UiConfig.get().toast.showToast(context!!, "\u6e38\u620f\u671f\u95f4\u4e0d\u652f\u6301\u6807\u8bb0")
        }
        return remarkable
    }

    /**
     * Returns null if the base view model is of another type; every caller here then skips its
     * action.
     */
    override fun getViewModel(): EVHalfMiniGroupPlaybackMaskViewModel? =
        super.getViewModel() as? EVHalfMiniGroupPlaybackMaskViewModel

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach runs.
        ComponentFinder.findComponent(EVHalfMiniGroupPlaybackMaskInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated because it needs the inflated views; it also attaches the
        // gesture handler.
        bindVideoOperation()
        // The seek bar accepts input only while the room is active.
        getViewModel()?.roomActive?.observe(viewLifecycleOwner, Observer {
            tagSeekBar.isEnabled = it
        })
        playSpeedTv.setOnClickListener {
            // Same game check as the play button: only a running game with status ON blocks
            // opening the rate panel.
            if (getViewModel()?.isGameRunning() == true) {
                if (getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(
                            context!!,
                            "\u6e38\u620f\u542f\u52a8\u4e2d\u65e0\u6cd5\u8c03\u6574\u500d\u901f"
                    )
                    return@setOnClickListener
                }
            }
            showClassroomFragment(FRAGMENT_TAG_RATE)
        }
        // 16:9
        tagSeekBar.setAspectRatio(1.7777778f)
        // Only while dragging does a progress change rewrite the position text; other changes keep
        // the view model's own text.
        tagSeekBar.setPopupHeight(146)
        tagSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (getViewModel()?.isDragging() == true) {
                    getViewModel()?.updatePositionText(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                getViewModel()?.setDragging(true)
                onSeekStart()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                getViewModel()?.setDragging(false)
                if (getViewModel()?.isGameRunning() == true) {
                    if (getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                        UiConfig.get().toast.showToast(
                                context!!,
                                "\u6e38\u620f\u542f\u52a8\u4e2d\u65e0\u6cd5\u8c03\u6574\u8fdb\u5ea6"
                        )
                        onSeekStop()
                        return
                    }
                }
                // Same order as onScrollEnd: clear dragging, check the game, then seek or only
                // restore the thumb.
                getViewModel()?.seekTo(seekBar?.progress ?: 0)
                onSeekStop()
            }
        })
        // Replaces the progress drawable and adds mark callbacks after the listener above is set.
        initTagSeekBar()
        registerQuizUIListener()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observes panel state here, applying the current value at once and then following
        // changes.
        observeOnlyTeacher()
    }

    override fun initView() {
        super.initView()
        initSetting()
        initEyeProtectionView()
        initOnlyTeacher()
    }

    private fun observeOnlyTeacher() {
        setOnlyTeacherViewState(imViewModel.getPanelState2().value == PanelState.SHOWN)
        imViewModel.getPanelState2().observe(viewLifecycleOwner, Observer {
            setOnlyTeacherViewState(it == PanelState.SHOWN)
        })
    }

    fun initOnlyTeacher() {
        iv_onlyteacher?.setOnClickListener {
            // A null state counts as not shown, so the first tap moves the panel to SHOWN.
            val shown = imViewModel.getPanelState2().value == PanelState.SHOWN
            imViewModel.setPanelState(if (!shown) PanelState.SHOWN else PanelState.HIDED)
            n.a(
                    context,
                    if (!shown) "\u5df2\u5f00\u542f\u4e0d\u770b\u961f\u53cb\u53d1\u8a00~"
                    else "\u5df2\u5173\u95ed\u4e0d\u770b\u961f\u53cb\u53d1\u8a00~"
            )
        }
    }

    private fun setOnlyTeacherViewState(active: Boolean) {
        iv_onlyteacher?.setImageResource(
                if (active) R.drawable.icon_trisplit_minigroup_mask_onlyteacher_on
                else R.drawable.icon_trisplit_minigroup_mask_onlyteacher_off
        )
    }

    private fun initEyeProtectionView() {
        setEyeProtectionViewState(EyeProtectController.isEnabled)
        iv_eye_protection?.setOnClickListener {
            val isOn = EyeProtectController.isEnabled
            // Reads the state once and uses its inverse both for the change and for the icon,
            // instead of reading the controller again.
            handleEyeShieldChange(!isOn)
            setEyeProtectionViewState(!isOn)
        }
    }

    private fun setEyeProtectionViewState(active: Boolean) {
        iv_eye_protection?.setImageResource(
                if (active) R.drawable.icon_trisplit_minigroup_mask_eyeprotection_on
                else R.drawable.icon_trisplit_minigroup_mask_eyeprotection_off
        )
    }

    private fun initSetting() {
        iv_settings?.setOnClickListener {
            // A true result from checkHideFragment ends the tap without opening settings.
            if (checkHideFragment()) {
                return@setOnClickListener
            }
            showClassroomFragment("settings_fragment")
        }
    }

    override fun bindClassroomFragmentBuilder() {
        super.bindClassroomFragmentBuilder()
        // The lambda defers building until showClassroomFragment asks for the rate tag.
        classroomFragmentMap[FRAGMENT_TAG_RATE] = { buildRateFragment() }
    }

    private fun buildRateFragment(): Fragment {
        val f = EVHalfPlaybackRateFragment()
        f.onClose = {
            if (checkHideFragment()) {
                showTitleContainerWithoutCheck()
            }
        }
        // Defaults to 1x when there is no view model or no speed value.
        var curSpeed = 1f
        getViewModel()?.let {
            it.playbackSpeed.value?.let { speed ->
                curSpeed = speed
            }
        }
        f.currentSpeed = curSpeed
        f.onSpeedChangeListener = { speed: Float ->
            UiConfig.get().toast.showToast(f.context!!, "$speed X")
        }
        return f
    }

    private fun initTagSeekBar() {
        tagSeekBar?.let { bar ->
            ResourcesCompat.getDrawable(bar.resources, R.drawable.ev_half_seekbar_bg, null)?.let {
                bar.setProgressDrawable(it)
            }
            bar.setTagSeekBarListener(object : TagSeekBar.TagSeekBarListener {
                override fun onPlayClick(info: MarkInfo?) {
                    // Dragging is cleared before seeking to the mark's relative time; a null mark
                    // is ignored.
                    if (info != null) {
                        getViewModel()?.setDragging(false)
                        getViewModel()?.seekTo(info.playback_relative_time.toInt())
                    }
                }

                override fun interceptMarkClick(info: MarkInfo?): Boolean {
                    // Any status other than OFF blocks the click, and a missing status counts as
                    // OFF.
                    val blocked = (getViewModel()?.getClassGameStatus() ?: ClassGameStatus.OFF) != ClassGameStatus.OFF
                    if (blocked) {
                        UiConfig.get().toast.showToast(
                                bar.context!!,
                                "\u6e38\u620f\u671f\u95f4\u4e0d\u652f\u6301\u6807\u8bb0"
                        )
                    }
                    // Runs for every mark click, blocked or not.
                    removeHideRunnable()
                    return blocked
                }

                override fun onDeleteClick(info: MarkInfo?) {
                    if (info != null) {
                        // Deletes only this mark, in the current room.
                        markManager.deleteMark(roomId, listOf(info.mark_id))
                    }
                }
            })
        }
    }

    private fun registerQuizUIListener() {
        quizUIManager.addListener(quizUIListener)
    }

    private fun bindVideoOperation() {
        // Stored so onScrollProgress can read its drag threshold.
        touchController = GestureHandler(context!!)
        getViewModel()?.playing?.observe(viewLifecycleOwner, Observer {
            // Level 1 while playing, 0 otherwise; the not-null assertion throws if the LiveData
            // emits null.
            playPauseIv.drawable.setLevel(if (it!!) 1 else 0)
        })
        playPauseIv.setOnClickListener {
            if (getViewModel()?.isGameRunning() == true) {
                if (getViewModel()?.getClassGameStatus() == ClassGameStatus.ON) {
                    UiConfig.get().toast.showToast(context!!, "\u6e38\u620f\u542f\u52a8\u4e2d\u65e0\u6cd5\u6682\u505c")
                    return@setOnClickListener
                }
            }
            getViewModel()?.togglePlayPause()
        }
        getViewModel()?.durationLive?.observe(viewLifecycleOwner, Observer { timeState ->
            tagSeekBar.setMax(timeState)
            seekTipsProgressbar.max = timeState
        })
        getViewModel()?.positionTextData?.observe(viewLifecycleOwner, Observer {
            progressTv.text = it
            // Both text observers rebuild the tip from the latest position and duration, using
            // "00:00" for a side with no value yet.
            seekTipsView.text = "$it / ${getViewModel()?.durationTextData?.value ?: "00:00"}"
        })
        getViewModel()?.durationTextData?.observe(viewLifecycleOwner, Observer {
            durationTv.text = it
            seekTipsView.text = "${getViewModel()?.positionTextData?.value ?: "00:00"} / $it"
        })
        getViewModel()?.progress?.observe(viewLifecycleOwner, Observer { progress ->
            tagSeekBar.progress = progress
            seekTipsProgressbar.progress = progress
        })
        // Secondary progress goes to both bars, the same way as primary progress.
        getViewModel()?.seekProgress?.observe(viewLifecycleOwner, Observer { progress ->
            tagSeekBar.setSecondaryProgress(progress)
            seekTipsProgressbar.secondaryProgress = progress
        })
        getViewModel()?.playbackSpeed?.observe(viewLifecycleOwner, Observer {
            playSpeedTv.text = getString(R.string.num_play_speed, it.toString())
        })
        // Looks up the container from the root view rather than this layout; if it is not found,
        // no gestures are attached.
        maskContainer.rootView?.findViewById<View>(R.id.pageContainer)?.let {
            touchController?.attach(it, progressDataProvider, onControllerCallback)
        }
    }

    override fun onStart() {
        super.onStart()
        // Pairs with pauseTemporarily in onStop.
        getViewModel()?.resumeIfPaused()
    }

    override fun onStop() {
        super.onStop()
        getViewModel()?.pauseTemporarily()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated.
        quizUIManager.removeListener(quizUIListener)
    }

    private fun onSeekStart() {
        // Returns early when the fragment is detached.
        val context = context ?: return
        seekTipsViewGroup.visibility = View.VISIBLE
        seekTipsView?.translationX = 0f
        seekTipsProgressbar?.translationX = 0f
        // Swaps in the pressed thumb with an offset; onSeekStop restores the normal thumb and an
        // offset of 0.
        tagSeekBar?.seekBar?.let {
            val seekBarContext = it.context
            it.thumbOffset = g.a(seekBarContext, 12f)
            it.thumb = ContextCompat.getDrawable(context, R.drawable.teach_bg_playback_seekbar_thumb_pressed)
        }
    }

    private fun onSeekStop() {
        val context = context ?: return
        seekTipsViewGroup.visibility = View.GONE
        tagSeekBar?.seekBar?.let {
            it.thumbOffset = 0
            it.thumb = ContextCompat.getDrawable(context, R.drawable.classroom_teach_bg_playback_seekbar_thumb)
        }
    }

    /**
     * Exposes the seek bar, which is null while the view does not exist.
     */
    fun getTagSeekBar(): TagSeekBar? = tagSeekBar

    /**
     * Logs each eye protection change with the room id and an "on" or "off" status.
     */
    override fun onEyeShieldChangeEvent(status: Boolean, stayTime: Long?) {
        val bundle = Bundle()
        bundle.putString("room_id", roomId)
        bundle.putString("status", if (status) "on" else "off")
        appLog.onEvent("eyes_protect_inside", bundle)
    }

    companion object {
        const val FRAGMENT_TAG_RATE = "playback_rate_fragment"
    }
}
