/*
 * A toolbar view for the half-screen chat: its buttons open or close the emoji, speech-to-text,
 * text-input, teacher-only and extra-tools panels by writing to shared injected panel-state
 * models. The view also observes those models, plus ban status, ASR availability and a visibility
 * model, and redraws itself from them. A click on the tools button updates toolsBarPanelState, and
 * its observer then calls showPanel or hidePanel, so the toggle goes through the state model
 * rather than straight to the view. The injected fields must be set before initialize() is called,
 * and initialize() must run before any observers or click listeners take effect.
 */
package edu.jalbelia.classroom.im.ui.half.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.utils.AnimUtils
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope
import edu.jalbelia.classroom.core.Scene
import edu.jalbelia.classroom.im.api.ImManager
import edu.jalbelia.classroom.im.ui.half.event.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.framework.framework.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.AsrEnableState
import edu.jalbelia.classroom.im.ui.half.framework.state.BanStatusModel
import edu.jalbelia.classroom.im.ui.half.framework.state.EmojiPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.InputPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.SpeechToTextPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.TeacherOnlyState
import edu.jalbelia.classroom.im.ui.half.framework.state.ToolsBarPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.VisibilityModel
import javax.inject.Inject

/**
 * The constructors only inflate the layout and set up child views; state wiring waits for
 * initialize(), so a freshly built panel responds to nothing until that call.
 */
class ToolsBarPanel : FrameLayout {

    /**
     * Every PatchProxy.proxy call in this class passes this field; when the proxy reports a call
     * as supported, the method returns early (or returns the proxy's result) and skips its own
     * body.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Inject
    lateinit var banStatus: BanStatusModel

    @Inject
    lateinit var emojiPanelState: EmojiPanelState

    @Inject
    lateinit var speechToTextPanelState: SpeechToTextPanelState

    @Inject
    lateinit var textInputPanelState: InputPanelState

    @Inject
    lateinit var teacherOnlyState: TeacherOnlyState

    @Inject
    lateinit var toolsBarPanelState: ToolsBarPanelState

    @Inject
    lateinit var asrEnableState: AsrEnableState

    /**
     * Each of the six click handlers reports its click here first, before the double-click guard
     * runs, so touchController sees even clicks that are then ignored.
     */
    @Inject
    lateinit var touchController: TouchController

    @Inject
    lateinit var visibilityModel: VisibilityModel

    @Inject
    lateinit var scene: Scene

    private var currentMode: Int = 0

    /**
     * Last ban value acted on by the ban observer; because it starts at 0, a first emission of 0
     * does not trigger a refresh.
     */
    private var lastBanStatus: Int = 0

    /**
     * One timestamp shared by all buttons, so a click on any button within 500 ms of an accepted
     * click on another is dropped.
     */
    private var lastClickTime: Long = 0

    /**
     * Views are looked up lazily on first access, which works only because every constructor
     * inflates the layout before calling initChildViews.
     */
    private val emojiPanelBtn: View by lazy { findViewById<View>(R.id.btn_emoji) }

    private val speechToTextBtn: View by lazy { findViewById<View>(R.id.btn_speech_to_text) }

    private val inputPanelBtn: View by lazy { findViewById<View>(R.id.btn_input) }

    private val inputPanelTv: View by lazy { findViewById<View>(R.id.tv_input) }

    private val onlyTeacherBtn: View by lazy { findViewById<View>(R.id.btn_teacher_only) }

    private val toolsBarPanelBtn: View by lazy { findViewById<View>(R.id.btn_tools_bar) }

    private val onlyTeacherBtnSelectedView: View by lazy {
        findViewById<View>(R.id.teacher_only_btn_selected_state)
    }

    private val dividerView: View by lazy { findViewById<View>(R.id.divider) }

    private val childViews: MutableList<View> = mutableListOf()

    private val container: View by lazy { findViewById<View>(R.id.container) }

    /**
     * Starts out true after construction, so showPanel returns null until hidePanel has run once
     * and cleared it.
     */
    private var panelShown: Boolean = false

    /**
     * Null when the hosting context is not itself a LifecycleOwner, and in that case observeStates
     * registers nothing.
     */
    private val viewLifeCycleOwner: LifecycleOwner?
        get() = (context as? LifecycleOwner)

    constructor(context: Context) : super(context) {
        // Inflates into this view with attachToRoot true, so the layout's children become direct
        // children of the panel; this must come before initChildViews, or the lazy lookups would
        // find no views.
        LayoutInflater.from(getContext()).inflate(R.layout.classroom_half_im_panel_tools_bar, this, true)
        initChildViews()
        panelShown = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.classroom_half_im_panel_tools_bar, this, true)
        initChildViews()
        panelShown = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.classroom_half_im_panel_tools_bar, this, true)
        initChildViews()
        panelShown = true
    }

    /**
     * Same steps as the other constructors; the four-argument FrameLayout super constructor needs
     * API 21, hence the annotation.
     */
    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs,
                                                                                                    defStyleAttr,
                                                                                                    defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.classroom_half_im_panel_tools_bar, this, true)
        initChildViews()
        panelShown = true
    }

    /**
     * Returns the panel itself, typed as a plain View.
     */
    fun getThisPanelView(): View {
        return this
    }

    /**
     * Clears and then refills childViews with five buttons, each forced VISIBLE; calling it again
     * does not leave duplicate entries in the list.
     */
    private fun initChildViews() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25959).isSupported) {
            return
        }
        // The tools button, the divider and the teacher-only selection marker are not touched here
        // and keep their layout visibility until applyMode or an observer sets them.
        childViews.clear()
        childViews.add(
            emojiPanelBtn.apply {
                this.visibility = View.VISIBLE
            }
        )
        childViews.add(
            speechToTextBtn.apply {
                this.visibility = View.VISIBLE
            }
        )
        childViews.add(
            inputPanelBtn.apply {
                this.visibility = View.VISIBLE
            }
        )
        childViews.add(
            inputPanelTv.apply {
                this.visibility = View.VISIBLE
            }
        )
        childViews.add(
            onlyTeacherBtn.apply {
                this.visibility = VISIBLE
            }
        )
    }

    /**
     * Sets visibility for the seven toolbar views in a fixed pattern for each mode and changes
     * nothing else; button alpha and panel state are left to refreshButtonStates.
     */
    fun applyMode(mode: Mode) {
        if(PatchProxy.proxy(arrayOf<Any>(mode), this, changeQuickRedirect, false, 25960).isSupported) {
            return
        }
        // JUNIOR shows the speech and input buttons and hides the text field; SENIOR swaps these,
        // hiding speech and the input button and showing the text field; for example, when the ASR
        // observer gets false it picks SENIOR, so only emoji, the text field, teacher-only, tools
        // and the divider remain visible.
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
            // Only the teacher-only button stays visible; its click handler is also the only
            // input-related one with no playback check, so it still works during playback.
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
     * Observers are registered before click listeners; both use the injected models, so injection
     * must be complete before this call.
     */
    fun initialize() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25961).isSupported) {
            return
        }
        observeStates()
        setClickListeners()
    }

    /**
     * Registers five LiveData observers tied to the context's lifecycle; they stop delivering when
     * that lifecycle is destroyed.
     */
    private fun observeStates() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25962).isSupported) {
            return
        }
        // Without a lifecycle owner nothing is observed, yet initialize() still sets the click
        // listeners, so clicks keep working while the view does not follow state changes.
        if (viewLifeCycleOwner == null) return
        banStatus.banStatus.observe(viewLifeCycleOwner!!, object : Observer<Int> {
            override fun onChanged(b: Int?) {
                if(PatchProxy.proxy(arrayOf<Any?>(b), this, changeQuickRedirect, false, 26001).isSupported) {
                    return
                }
                // Refreshes only when the value differs from the last one handled; for example,
                // emissions 0, 2, 2, 0 refresh on the 2 and on the final 0 only.
                when(lastBanStatus == b) {
                    true -> {
                    }
                    else -> {
                        refreshButtonStates()
                        // Stored after the refresh, so refreshButtonStates runs while
                        // lastBanStatus still holds the old value.
                        lastBanStatus = b!!
                    }
                }
            }
        })
        // Shows or hides the selected marker on the teacher-only button, and on HIDED also
        // notifies CallOneInitializer; null or other states are ignored.
        teacherOnlyState.panelState?.observe(viewLifeCycleOwner!!, object : Observer<PanelState> {
            override fun onChanged(teacherOnly: PanelState?) {
                if(PatchProxy.proxy(arrayOf<Any?>(teacherOnly), this, changeQuickRedirect, false, 26002).isSupported) {
                    return
                }
                when (teacherOnly) {
                    PanelState.SHOWN -> {
                        onlyTeacherBtnSelectedView.visibility = VISIBLE
                    }
                    PanelState.HIDED -> {
                        onlyTeacherBtnSelectedView.visibility = GONE
                        CallOneInitializer.onTeacherOnlyHidden()
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        })
        // Turns tools-bar state changes into showPanel or hidePanel calls; because both are
        // idempotent through panelShown, repeated SHOWN or HIDED values do nothing after the
        // first.
        toolsBarPanelState.panelState?.observe(viewLifeCycleOwner!!, object : Observer<PanelState> {
            override fun onChanged(panelState: PanelState?) {
                if(PatchProxy.proxy(arrayOf<Any?>(panelState), this, changeQuickRedirect, false, 26003).isSupported) {
                    return
                }
                when (panelState) {
                    PanelState.SHOWN -> {
                        // Returns null when panelShown is already true, which is the case for the
                        // first SHOWN after construction.
                        showPanel(true)
                    }
                    PanelState.HIDED -> {
                        hidePanel(true)
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        })
        // Switches the layout between JUNIOR (ASR enabled) and SENIOR (ASR disabled) on every
        // emission.
        asrEnableState.enabled?.observe(viewLifeCycleOwner!!, object : Observer<Boolean> {
            override fun onChanged(enable: Boolean?) {
                if(PatchProxy.proxy(arrayOf<Any?>(enable), this, changeQuickRedirect, false, 26004).isSupported) {
                    return
                }
                // In the Playback scene ASR changes are ignored, so this observer never overrides
                // a PLAYBACK layout.
                if (scene == Scene.Playback) return
                applyMode(
                    when (enable!!) {
                        true -> Mode.JUNIOR
                        false -> Mode.SENIOR
                    }
                )
            }
        })
        // Every emission triggers a refresh, unlike the ban observer, so a repeated value is
        // refreshed again.
        visibilityModel.visibility.observe(viewLifeCycleOwner!!, object: Observer<Int> {
            override fun onChanged(t: Int?) {
                if(PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 26005).isSupported) {
                    return
                }
                refreshButtonStates()
            }
        })
    }

    /**
     * Works out the alpha of the emoji, speech and input buttons from ban status, scene and the
     * visibility model, and closes any of their panels that the result disallows.
     */
    private fun refreshButtonStates() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25963).isSupported) {
            return
        }

        // Each local helper greys one button to 0.5 alpha and, if its panel is SHOWN, sets it to
        // HIDED and attempts the ban toast.
        fun refreshBtnBanStatus1() {
            if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26010).isSupported) {
                return
            }
            // Alpha is lowered even when the panel is already closed; only the closing and the
            // toast depend on the panel state.
            emojiPanelBtn.alpha = 0.5f
            if (emojiPanelState.panelState.value == PanelState.SHOWN) {
                emojiPanelState.updatePanelState(PanelState.HIDED)
                showBanToastMessage()
            }
        }

        fun refreshBtnBanStatus2() {
            if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26011).isSupported) {
                return
            }
            speechToTextBtn.alpha = 0.5f
            if (speechToTextPanelState.panelState.value == PanelState.SHOWN) {
                speechToTextPanelState.updatePanelState(PanelState.HIDED)
                showBanToastMessage()
            }
        }

        fun refreshBtnBanStatus3() {
            if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26012).isSupported) {
                return
            }
            inputPanelBtn.alpha = 0.5f
            if (textInputPanelState.panelState.value == PanelState.SHOWN) {
                textInputPanelState.updatePanelState(PanelState.HIDED)
                showBanToastMessage()
            }
        }

        // With no ban and no Playback scene, the buttons are fully opaque unless the visibility
        // model holds GONE.
        if (!isBannedNow() && scene != Scene.Playback) {
            val value = visibilityModel.visibility.value
            // A null visibility value counts as visible; only an explicit View.GONE takes the else
            // branch.
            if (value == null || (value != View.GONE)) {
                emojiPanelBtn.alpha = 1.0f
                speechToTextBtn.alpha = 1.0f
                inputPanelBtn.alpha = 1.0f
            } else {
                // Only the speech button is greyed here. The emoji and input buttons stay fully
                // opaque.
                emojiPanelBtn.alpha = 1.0f
                inputPanelBtn.alpha = 1.0f
                // If the speech panel was open it is closed here, but showBanToastMessage shows
                // nothing because the ban status is 0 on this path; for example, with status 0 and
                // visibility GONE, the speech button ends at 0.5 alpha with no toast.
                refreshBtnBanStatus2()
            }
        } else {
            // banned or playback: grey out all input buttons and close their open panels
            refreshBtnBanStatus1()
            refreshBtnBanStatus3()
            refreshBtnBanStatus2()
        }
    }

    /**
     * Chooses a ban message from the ban flags and shows it only when the status is non-zero.
     */
    private fun showBanToastMessage() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25964).isSupported) {
            return
        }
        // A missing value is treated as 0, and 0 suppresses the toast entirely.
        val status: Int = banStatus.banStatus?.value ?: 0
        // Flags are checked in order: 8 or 2 pick the ban-all tip first, then 4, and anything else
        // falls back to the self-ban tip; for example, a status carrying both 2 and 4 shows the
        // ban-all tip.
        val msgId = if (ImManager.BanStatus.hasBanFlag(status, 8)
            || ImManager.BanStatus.hasBanFlag(status, 2)) {
            R.string.classroom_im_half_chat_ban_all_tips
        } else if (ImManager.BanStatus.hasBanFlag(status, 4)) {
            R.string.classroom_im_ban_test_ev
        } else {
            R.string.classroom_im_half_chat_ban_self_tips
        }
        // takeIf yields null for status 0, so show is skipped.
        ToastHelper.ToastManager.instance().toaster().takeIf {
            status != 0
        }?.show(context!!, msgId)
    }

    /**
     * Sets six listeners; all of them report to touchController and pass the 500 ms guard, but
     * only the four input buttons also block Playback and banned states.
     */
    private fun setClickListeners() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25965).isSupported) {
            return
        }
        // Each input-button handler checks in the same order: interval, Playback toast, ban toast,
        // then toggle; a banned user in Playback sees only the playback message.
        emojiPanelBtn.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 25995).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            // Returning here after onViewClicked means touchController is told about the click
            // even when the click is then dropped.
            if (!checkClickInterval()) return@setOnClickListener
            if (scene == Scene.Playback) {
                ToastHelper.ToastManager.instance().toaster().show(
                    context!!,
                    context!!.getString(R.string.classroom_im_default_playback_msg)
                )
                return@setOnClickListener
            }
            if (isBannedNow()) {
                showBanToastMessage()
                return@setOnClickListener
            }
            // Toggles between SHOWN and HIDED; a null or other state leaves the panel unchanged.
            when (emojiPanelState.panelState?.value) {
                PanelState.SHOWN -> {
                    emojiPanelState.updatePanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    CallOneInitializer.onEmojiPanelOpened()
                    emojiPanelState.updatePanelState(PanelState.SHOWN)
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Besides the Playback and ban checks, this handler refuses to open speech-to-text when
        // the visibility model holds GONE, matching the greyed speech button set in
        // refreshButtonStates.
        speechToTextBtn.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 25996).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            if (!checkClickInterval()) return@setOnClickListener
            if (scene == Scene.Playback) {
                ToastHelper.ToastManager.instance().toaster().show(
                    context!!,
                    context!!.getString(R.string.classroom_im_default_playback_msg)
                )
                return@setOnClickListener
            }
            if (isBannedNow()) {
                showBanToastMessage()
                return@setOnClickListener
            }
            // Only an explicit GONE blocks here; a null visibility value lets the toggle go ahead.
            if (visibilityModel.visibility.value == View.GONE) {
                ToastHelper.ToastManager.instance().toaster().show(
                    context!!,
                    "连麦中语音转文字不可用"
                )
                return@setOnClickListener
            }
            when (speechToTextPanelState.panelState?.value) {
                PanelState.SHOWN -> {
                    speechToTextPanelState.updatePanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    CallOneInitializer.onSpeechToTextOpened()
                    speechToTextPanelState.updatePanelState(PanelState.SHOWN)
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // The text field and inputPanelBtn share one handler body, so whichever applyMode leaves
        // visible toggles the same textInputPanelState.
        inputPanelTv.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 25997).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            if (!checkClickInterval()) return@setOnClickListener
            if (scene == Scene.Playback) {
                ToastHelper.ToastManager.instance().toaster().show(
                    context!!,
                    context!!.getString(R.string.classroom_im_default_playback_msg)
                )
                return@setOnClickListener
            }
            if (isBannedNow()) {
                showBanToastMessage()
                return@setOnClickListener
            }
            // The state is updated to SHOWN before onTextInputOpened is called, while the emoji
            // and speech handlers notify before updating.
            when (textInputPanelState.panelState?.value) {
                PanelState.SHOWN -> {
                    textInputPanelState.updatePanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    textInputPanelState.updatePanelState(PanelState.SHOWN)
                    CallOneInitializer.onTextInputOpened()
                }
                else -> {
                    // Do nothing
                }
            }
        }
        inputPanelBtn.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 25998).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            if (!checkClickInterval()) return@setOnClickListener
            if (scene == Scene.Playback) {
                ToastHelper.ToastManager.instance().toaster().show(
                    context!!,
                    context!!.getString(R.string.classroom_im_default_playback_msg)
                )
                return@setOnClickListener
            }
            if (isBannedNow()) {
                showBanToastMessage()
                return@setOnClickListener
            }
            when (textInputPanelState.panelState?.value) {
                PanelState.SHOWN -> {
                    textInputPanelState.updatePanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    textInputPanelState.updatePanelState(PanelState.SHOWN)
                    CallOneInitializer.onTextInputOpened()
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Toasts the mode being switched to and then flips teacherOnlyState; the selected marker
        // follows through the teacher-only observer, not here.
        onlyTeacherBtn.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 25999).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            if (!checkClickInterval()) return@setOnClickListener
            when (teacherOnlyState.panelState?.value) {
                PanelState.SHOWN -> {
                    ToastHelper.ToastManager.instance().toaster().show(context, getContext().getString(R.string.classroom_half_im_not_teacher_only))
                    teacherOnlyState.updatePanelState(PanelState.HIDED)
                }
                PanelState.HIDED -> {
                    ToastHelper.ToastManager.instance().toaster().show(context, getContext().getString(R.string.classroom_half_im_teacher_only))
                    teacherOnlyState.updatePanelState(PanelState.SHOWN)
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Changes only the state model and notifies CallOneInitializer; the container itself is
        // expanded or collapsed later by the toolsBarPanelState observer.
        toolsBarPanelBtn.setOnClickListener { view ->
            if(PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 26000).isSupported) {
                return@setOnClickListener
            }
            touchController.onViewClicked(view, null)
            if (!checkClickInterval()) return@setOnClickListener
            when (toolsBarPanelState.panelState?.value) {
                PanelState.SHOWN -> {
                    toolsBarPanelState.updatePanelState(PanelState.HIDED)
                    CallOneInitializer.onToolsBarToggled(false)
                }
                PanelState.HIDED -> {
                    toolsBarPanelState.updatePanelState(PanelState.SHOWN)
                    CallOneInitializer.onToolsBarToggled(true)
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Returns true and records the time only when at least 500 ms have passed since the last
     * accepted click; for example, clicks at 1000, 1300 and 1500 ms give true, false and true,
     * because the rejected click does not move lastClickTime.
     */
    private fun checkClickInterval(): Boolean {
        // Defend against multiple clicks within a certain interval
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25966)
        if(proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        val currentClickTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click is always accepted.
        if (currentClickTime - lastClickTime < 500) {
            return false
        }
        lastClickTime = currentClickTime
        return true
    }

    /**
     * Any non-zero ban value counts as banned, whatever its flags; null counts as not banned.
     */
    private fun isBannedNow(): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25967)
        if(proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        return (banStatus.banStatus.value ?: 0) != 0
    }

    /**
     * Returns null without any change when already shown; otherwise marks the panel shown, builds
     * and starts the animation set and returns its controller so callers can still act on it.
     */
    fun showPanel(animate: Boolean): AnimationSetScope.AnimController? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(if (animate) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 25968)
        if(proxyResult.isSupported) {
            return proxyResult.result as AnimationSetScope.AnimController?
        }
        if (panelShown) {
            return null
        }
        // Set before the animation is built, so a second call made while it runs returns null
        // instead of starting another one.
        panelShown = true
        // The block makes the container visible and marks the tools button selected, which lets
        // the button's drawable state track whether the container is expanded.
        return AnimUtils.animationSet {
            // expand the extra tools container
            container.visibility = View.VISIBLE
            toolsBarPanelBtn.isSelected = true
        }.also { it.start() }
    }

    /**
     * Mirror of showPanel: returns null when already hidden, otherwise clears panelShown,
     * collapses the container, deselects the tools button and returns the started controller.
     */
    fun hidePanel(animate: Boolean): AnimationSetScope.AnimController? {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(if (animate) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 25969)
        if(proxyResult.isSupported) {
            return proxyResult.result as AnimationSetScope.AnimController?
        }
        if (!panelShown) {
            return null
        }
        panelShown = false
        return AnimUtils.animationSet {
            // collapse the extra tools container
            container.visibility = View.GONE
            toolsBarPanelBtn.isSelected = false
        }.also { it.start() }
    }

    /**
     * Layout presets for applyMode; within this class the ASR observer picks only JUNIOR or
     * SENIOR, so PLAYBACK is applied only when some other caller passes it.
     */
    enum class Mode {
        JUNIOR,
        SENIOR,
        PLAYBACK;

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

}
