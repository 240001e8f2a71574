/*
 * Builds the half-screen chat toolbar and keeps its buttons in step with shared panel states from
 * injected controllers. The constructor inflates the layout and makes the buttons visible. Callers
 * must then inject the dependencies and call init(), which subscribes to LiveData and binds click
 * handlers. Ban count, flags and playback scene decide whether the emoji, speech and input buttons
 * are dimmed and whether their open panels are closed. Clicks pass a shared 500 ms debounce, then
 * flip the matching panel state between HIDED and SHOWN. The toolbar-state observer drives show
 * and hide.
 */
package com.edu.classroom.im.ui.half.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.edu.classroom.base.settings.CommentConfig
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.core.Scene
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatSdkMonitor
import com.edu.classroom.im.api.ChatService
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.state.CountProvider
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.im.ui.half.framework.state.PanelCloser
import com.edu.classroom.im.ui.half.framework.state.PanelOpener
import com.edu.classroom.im.ui.half.framework.state.PanelStateController
import com.edu.classroom.im.ui.half.framework.state.PanelStateHolder
import com.edu.classroom.im.ui.half.framework.state.PanelToggler
import com.edu.classroom.im.ui.half.framework.state.VisibilityProvider
import javax.inject.Inject

/**
 * Usable from XML or code, because each of the four constructors delegates to FrameLayout and then
 * runs the shared init block.
 */
class ToolsBarPanel : FrameLayout {

    /**
     * Button layouts for applyMode. The ASR observer picks JUNIOR or SENIOR; nothing in this class
     * picks PLAYBACK, so a caller must apply it.
     */
    enum class Mode {
        JUNIOR,
        SENIOR,
        PLAYBACK,
    }

    /**
     * Each lookup is lazy and first runs in initButtons, after the init block has inflated the
     * layout, so these ids must exist in half_im_panel_tools_bar.
     */
    private val emojiPanelBtn: View by lazy { findViewById<View>(R.id.emoji_panel_btn) }
    private val speechToTextBtn: View by lazy { findViewById<View>(R.id.speech_to_text_btn) }
    private val inputPanelBtn: View by lazy { findViewById<View>(R.id.input_panel_btn) }
    private val inputPanelTv: View by lazy { findViewById<View>(R.id.input_panel_tv) }
    private val onlyTeacherBtn: View by lazy { findViewById<View>(R.id.only_teacher_btn) }
    private val toolsBarPanelBtn: View by lazy { findViewById<View>(R.id.tools_bar_btn) }
    private val onlyTeacherBtnSelectedView: View by lazy { findViewById<View>(R.id.only_teacher_show) }
    private val dividerView: View by lazy { findViewById<View>(R.id.divider) }
    /**
     * Filled by initButtons in a fixed order: emoji, speech, input button, input text,
     * teacher-only.
     */
    private val btnViews = mutableListOf<View>()

    /**
     * Each injected field is lateinit, so init() and any click must wait until injection is done,
     * or access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var teacherOnlyState: PanelOpener

    @Inject
    lateinit var emojiPanelState: PanelStateController

    @Inject
    lateinit var asrEnableState: VisibilityProvider

    @Inject
    lateinit var visibilityModel: FlagsProvider

    @Inject
    lateinit var banStatus: CountProvider

    @Inject
    lateinit var touchController: TouchListener

    @Inject
    lateinit var speechToTextPanelState: PanelStateHolder

    @Inject
    lateinit var textInputPanelState: PanelCloser

    @Inject
    lateinit var toolsBarPanelState: PanelToggler

    @Inject
    lateinit var scene: Scene

    private val container: View by lazy { findViewById<View>(R.id.container) }
    /**
     * Stores the container's visibility at the moment hide() hides it.
     */
    private var cachedVisibility: Int = 0
    /**
     * One timestamp for every button, so a click on any button delays clicks on all the others.
     */
    private var lastClickTime: Long = 0
    /**
     * Starts at 0, so a first ban count of 0 does not trigger a refresh.
     */
    private var lastBanStatus = 0

    /**
     * Non-null only when the inflating context is itself a LifecycleOwner; otherwise no state is
     * observed.
     */
    private val viewLifeCycleOwner: LifecycleOwner?
        get() = context as? LifecycleOwner?

    val thisPanelView: View
        get() = this

    /**
     * Set true in init, so the first show() returns null until hide() has run.
     */
    private var shown: Boolean = false

    /**
     * Runs after the superclass constructor, whichever secondary constructor is used, so the
     * layout exists before the lazy views are read.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.half_im_panel_tools_bar, this, true)
        initButtons()
        shown = true
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attrs, defStyle, defStyleRes)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Clearing first means a repeat call does not add the same views twice.
     */
    private fun initButtons() {
        btnViews.clear()
        emojiPanelBtn.run {
            visibility = View.VISIBLE
            btnViews.add(this)
        }
        speechToTextBtn.run {
            visibility = View.VISIBLE
            btnViews.add(this)
        }
        inputPanelBtn.run {
            visibility = View.VISIBLE
            btnViews.add(this)
        }
        inputPanelTv.run {
            visibility = View.VISIBLE
            btnViews.add(this)
        }
        onlyTeacherBtn.run {
            visibility = View.VISIBLE
            btnViews.add(this)
        }
    }

    /**
     * JUNIOR shows the icon input button and hides the text field, while SENIOR does the reverse
     * and also hides speech. PLAYBACK leaves only the teacher-only button visible.
     */
    fun applyMode(mode: Mode) {
        when (mode) {
            Mode.JUNIOR -> {
                emojiPanelBtn.visibility = View.VISIBLE
                speechToTextBtn.visibility = View.VISIBLE
                inputPanelBtn.visibility = View.VISIBLE
                inputPanelTv.visibility = View.GONE
                onlyTeacherBtn.visibility = View.VISIBLE
                toolsBarPanelBtn.visibility = View.VISIBLE
                dividerView.visibility = View.VISIBLE
            }
            Mode.SENIOR -> {
                emojiPanelBtn.visibility = View.VISIBLE
                speechToTextBtn.visibility = View.GONE
                inputPanelBtn.visibility = View.GONE
                inputPanelTv.visibility = View.VISIBLE
                onlyTeacherBtn.visibility = View.VISIBLE
                toolsBarPanelBtn.visibility = View.VISIBLE
                dividerView.visibility = View.VISIBLE
            }
            Mode.PLAYBACK -> {
                emojiPanelBtn.visibility = View.GONE
                speechToTextBtn.visibility = View.GONE
                inputPanelBtn.visibility = View.GONE
                inputPanelTv.visibility = View.GONE
                onlyTeacherBtn.visibility = View.VISIBLE
                toolsBarPanelBtn.visibility = View.GONE
                dividerView.visibility = View.GONE
            }
        }
    }

    /**
     * Observing comes before click binding, but both need the injected fields. Calling init()
     * twice would add duplicate observers and replace the listeners.
     */
    fun init() {
        observeStates()
        bindClickListeners()
    }

    private fun observeStates() {
        // With no LifecycleOwner, init() still binds clicks but the buttons never react to state
        // changes.
        viewLifeCycleOwner ?: return
        // Refreshes only when the count changes. For example, emissions 0, 2, 2 refresh once, on
        // the 2.
        banStatus.getCount().observe(viewLifeCycleOwner!!, Observer<Int> {
            if (lastBanStatus != it) {
                refreshBtnBanStatus()
                lastBanStatus = it
            }
        })
        // Only SHOWN and HIDED are handled. Hiding also logs the only-see-teacher event.
        teacherOnlyState.getPanelStateLiveData().observe(viewLifeCycleOwner!!, Observer<PanelState> {
            when (it) {
                PanelState.SHOWN -> {
                    onlyTeacherBtnSelectedView.visibility = View.VISIBLE
                }
                PanelState.HIDED -> {
                    onlyTeacherBtnSelectedView.visibility = View.GONE
                    HalfClassEventLogger.logOnlySeeTeacher()
                }
                else -> {
                }
            }
        })
        // This is how toolbar clicks reach show() and hide(): the click sets the state, and this
        // observer applies it.
        toolsBarPanelState.getPanelStateLiveData3().observe(viewLifeCycleOwner!!, Observer {
            when (it) {
                PanelState.SHOWN -> show(true)
                PanelState.HIDED -> hide(true)
                else -> {
                }
            }
        })
        asrEnableState.getVisible().observe(viewLifeCycleOwner!!, Observer {
            // Settings are read again on every emission. A null classImSettings falls back to a
            // default CommentConfig.
            val asrEnabled = (CoreSettingsManager.getSettings().classImSettings() ?: CommentConfig()).asrEnable
            // In playback the mode is left unchanged.
            if (Scene.Playback == scene) return@Observer
            // it is a nullable Boolean, so only an explicit true together with asrEnable selects
            // JUNIOR.
            if (true == it && asrEnabled) {
                applyMode(Mode.JUNIOR)
            } else {
                applyMode(Mode.SENIOR)
            }
        })
        // Any emitted flag value triggers a full refresh, even when it equals the previous one.
        visibilityModel.getFlags().observe(viewLifeCycleOwner!!, Observer<Int> {
            refreshBtnBanStatus()
        })
    }

    /**
     * Sets alpha to 0.5 on disabled buttons and 1 on usable ones. A disabled button whose panel is
     * open also closes that panel and may show a toast.
     */
    private fun refreshBtnBanStatus() {
        fun dimEmoji() {
            emojiPanelBtn.alpha = 0.5f
            // The panel is closed only when it is SHOWN. A null or other state just leaves the
            // button dimmed.
            if (emojiPanelState.getPanelState2().value == PanelState.SHOWN) {
                emojiPanelState.setPanelState(PanelState.HIDED)
                showBanToast()
            }
        }

        fun dimSpeech() {
            speechToTextBtn.alpha = 0.5f
            if (speechToTextPanelState.getPanelState().value == PanelState.SHOWN) {
                speechToTextPanelState.showPanel(PanelState.HIDED)
                showBanToast()
            }
        }

        fun dimInput() {
            inputPanelBtn.alpha = 0.5f
            if (textInputPanelState.getPanelStateLiveData2().value == PanelState.SHOWN) {
                textInputPanelState.closePanel(PanelState.HIDED)
                showBanToast()
            }
        }

        fun restoreEmoji() {
            emojiPanelBtn.alpha = 1f
        }

        fun restoreSpeech() {
            speechToTextBtn.alpha = 1f
        }

        fun restoreInput() {
            inputPanelBtn.alpha = 1f
        }

        // A non-zero ban count or playback dims all three, and the return skips the flag check. In
        // playback with no ban, showBanToast shows nothing, because its count is 0.
        if (hasBanStatus() || Scene.Playback == scene) {
            dimEmoji()
            dimInput()
            dimSpeech()
            return
        }

        // Flag 8: speech-to-text is not available while on a mic link
        if (visibilityModel.getFlags().value == 8) {
            dimSpeech()
            restoreEmoji()
            restoreInput()
        } else {
            restoreSpeech()
            restoreEmoji()
            restoreInput()
        }
    }

    /**
     * The checks run in order: flags 8 or 2 pick the ban-all text, then flag 4 picks
     * im_ban_test_ev. Any other non-zero count picks the self-ban text.
     */
    private fun showBanToast() {
        val stringId: Int
        val currentBanStatus = banStatus.getCount().value ?: 0
        stringId = when {
            ChatService.hasFlag(currentBanStatus, 8) ||
                    ChatService.hasFlag(currentBanStatus, 2) -> R.string.im_half_chat_ban_all_tips
            ChatService.hasFlag(currentBanStatus, 4) -> R.string.im_ban_test_ev
            else -> R.string.im_half_chat_ban_self_tips
        }
        // takeIf returns null for a count of 0, so the toast is skipped, even though a string id
        // was already chosen.
        UiConfig.get().toast.takeIf { currentBanStatus != 0 }?.showToast(context, stringId)
    }

    /**
     * Each handler forwards the touch, applies the debounce, then checks blocking conditions in
     * order before flipping its panel state.
     */
    private fun bindClickListeners() {
        emojiPanelBtn.setOnClickListener {
            // The touch is forwarded before the debounce check, so even rejected clicks reach
            // touchController.
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            // Playback is checked before ban status, so only one toast appears: the playback
            // message wins.
            val hasBanStatus = when {
                scene == Scene.Playback -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.im_default_playback_msg))
                    true
                }
                hasBanStatus() -> {
                    showBanToast()
                    true
                }
                else -> {
                    false
                }
            }
            if (hasBanStatus) {
                return@setOnClickListener
            }
            when (emojiPanelState.getPanelState2().value) {
                PanelState.HIDED -> {
                    HalfClassEventLogger.logQuickLanguageClick()
                    emojiPanelState.setPanelState(PanelState.SHOWN)
                }
                PanelState.SHOWN -> {
                    emojiPanelState.setPanelState(PanelState.HIDED)
                }
                else -> {
                }
            }
        }
        speechToTextBtn.setOnClickListener {
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            val hasBanStatus = when {
                scene == Scene.Playback -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.im_default_playback_msg))
                    true
                }
                hasBanStatus() -> {
                    showBanToast()
                    true
                }
                // This check runs only when not in playback and not banned.
                visibilityModel.getFlags().value == 8 -> {
                    UiConfig.get().toast.showToast(context, "连麦中语音转文字不可用")
                    true
                }
                else -> {
                    false
                }
            }
            // Reports before the early return, so blocked clicks are also reported, with false.
            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.ASR, !hasBanStatus)
            if (hasBanStatus) {
                return@setOnClickListener
            }
            when (speechToTextPanelState.getPanelState().value) {
                PanelState.HIDED -> {
                    HalfClassEventLogger.logSpeechToTextButton()
                    speechToTextPanelState.showPanel(PanelState.SHOWN)
                }
                PanelState.SHOWN -> {
                    speechToTextPanelState.showPanel(PanelState.HIDED)
                }
                else -> {
                }
            }
        }
        // inputPanelTv and inputPanelBtn share identical logic, and both toggle the text input
        // state through closePanel.
        inputPanelTv.setOnClickListener {
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            val hasBanStatus = when {
                scene == Scene.Playback -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.im_default_playback_msg))
                    true
                }
                hasBanStatus() -> {
                    showBanToast()
                    true
                }
                else -> {
                    false
                }
            }
            // Reports the INPUT function, with false when the click was blocked.
            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, !hasBanStatus)
            if (hasBanStatus) {
                return@setOnClickListener
            }
            when (textInputPanelState.getPanelStateLiveData2().value) {
                PanelState.HIDED -> {
                    // Passing SHOWN to closePanel opens the input panel, and the click is logged
                    // after the state is set.
                    textInputPanelState.closePanel(PanelState.SHOWN)
                    HalfClassEventLogger.logTextInputButton()
                }
                PanelState.SHOWN -> {
                    textInputPanelState.closePanel(PanelState.HIDED)
                }
                else -> {
                }
            }
        }
        inputPanelBtn.setOnClickListener {
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            val hasBanStatus = when {
                scene == Scene.Playback -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.im_default_playback_msg))
                    true
                }
                hasBanStatus() -> {
                    showBanToast()
                    true
                }
                else -> {
                    false
                }
            }
            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.INPUT, !hasBanStatus)
            if (hasBanStatus) {
                return@setOnClickListener
            }
            when (textInputPanelState.getPanelStateLiveData2().value) {
                PanelState.HIDED -> {
                    textInputPanelState.closePanel(PanelState.SHOWN)
                    HalfClassEventLogger.logTextInputButton()
                }
                PanelState.SHOWN -> {
                    textInputPanelState.closePanel(PanelState.HIDED)
                }
                else -> {
                }
            }
        }
        // Not blocked by ban or playback, so it stays usable in PLAYBACK mode.
        onlyTeacherBtn.setOnClickListener {
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            // Each click toasts the new mode and flips the state. A null value does nothing.
            when (teacherOnlyState.getPanelStateLiveData().value) {
                PanelState.SHOWN -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.half_im_not_teacher_only))
                    teacherOnlyState.openPanel(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    UiConfig.get().toast.showToast(context, context.getString(R.string.half_im_teacher_only))
                    teacherOnlyState.openPanel(PanelState.SHOWN)
                }
                else -> {
                }
            }
        }
        toolsBarPanelBtn.setOnClickListener {
            touchController.onTouch(it, null)
            if (!isClickAllowed()) {
                return@setOnClickListener
            }
            // Always reported as enabled, even if the state then turns out to be null.
            ChatSdkMonitor.instance.reportFunctionToggle(ChatFunction.TOOLSBAR, true)
            // Only the state is toggled here. The visible change comes from the observer in
            // observeStates, and it is logged with the new shown flag.
            when (toolsBarPanelState.getPanelStateLiveData3().value) {
                PanelState.HIDED -> {
                    toolsBarPanelState.togglePanel(PanelState.SHOWN)
                    HalfClassEventLogger.logStatusBarClick(true)
                }
                PanelState.SHOWN -> {
                    toolsBarPanelState.togglePanel(PanelState.HIDED)
                    HalfClassEventLogger.logStatusBarClick(false)
                }
                else -> {
                }
            }
        }
    }

    /**
     * For example, if the last accepted click was at 1000 ms, a click at 1300 ms gives a delay of
     * 300 and is rejected without moving lastClickTime. A click at 1600 ms gives 600 and is
     * accepted.
     */
    private fun isClickAllowed(): Boolean {
        val delay = System.currentTimeMillis() - lastClickTime
        if (delay < CLICK_INTERVAL) {
            return false
        }
        lastClickTime = System.currentTimeMillis()
        return true
    }

    /**
     * A null count is treated as 0. Any non-zero value counts as banned.
     */
    private fun hasBanStatus(): Boolean {
        return (banStatus.getCount().value ?: 0).let {
            it != 0
        }
    }

    /**
     * Does nothing and returns null when already shown. Otherwise it shows the container, marks
     * the toolbar button selected, and starts and returns the group.
     */
    fun show(animate: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        if (shown) return null
        shown = true
        return animatorGroup {
            container.visibility = View.VISIBLE
            toolsBarPanelBtn.isSelected = true
        }.apply { start() }
    }

    /**
     * Mirrors show(): it does nothing when already hidden, and otherwise records visibility, hides
     * the container and deselects the toolbar button.
     */
    fun hide(animate: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        if (!shown) return null
        shown = false
        return animatorGroup {
            cachedVisibility = container.visibility
            container.visibility = View.GONE
            toolsBarPanelBtn.isSelected = false
        }.apply { start() }
    }

    companion object {
        /**
         * Milliseconds, compared against differences of System.currentTimeMillis().
         */
        private const val CLICK_INTERVAL = 500
    }
}
