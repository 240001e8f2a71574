/*
 * Drives a speech-to-text chat panel: it records speech, shows the recognized text live, and lets
 * the user send it, retry or cancel. Showing the panel asks for the microphone permission and then
 * starts a run. Starting resets the views and starts the animations, and the start listener on
 * lottieView starts the engine. The engine reports back through the AsrCallback methods. The run
 * stops when that animation ends, when the duration area is tapped, on an error or through
 * cancelAsr, and the panel then shows either the retry controls or the send controls. The shared
 * state is the recording flag, the start time and the text in resultTv.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.Manifest
import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.m
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.jalbelia.classroom.SpeechReporter
import edu.jalbelia.classroom.asr.AsrCallback
import edu.jalbelia.classroom.asr.AsrEngine
import edu.jalbelia.classroom.asr.AsrLogTag
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.utils.AnimationSetScope
import edu.jalbelia.classroom.im.ui.half.tracker.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.framework.framework.PermissionAgent
import edu.jalbelia.classroom.im.ui.half.framework.framework.SendMessageAction
import edu.jalbelia.classroom.im.ui.half.framework.framework.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.panel.BasePanelView
import edu.jalbelia.classroom.im.ui.half.framework.panel.PanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.SpeechToTextPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.VisibilityModel
import edu.jalbelia.classroom.im.ui.half.view.DetectTouchEventView
import edu.jalbelia.classroom.view.VoiceWaveView

import java.util.HashMap

import javax.inject.Inject

/**
 * Acts as both the panel view and the engine's callback, so recognition events land directly on
 * the widgets it inflates into itself.
 */
class TalkASRView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BasePanelView(context, attrs, defStyleAttr), AsrCallback {

    /**
     * Most methods first pass changeQuickRedirect to PatchProxy.isSupport; when that returns true,
     * the call goes to PatchProxy.accessDispatch and the body after it is skipped.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Inject
    lateinit var sttPanelState: SpeechToTextPanelState

    @Inject
    lateinit var sendAction: SendMessageAction

    @Inject
    lateinit var permissionAgent: PermissionAgent

    @Inject
    lateinit var touchController: TouchController

    @Inject
    lateinit var visibilityModel: VisibilityModel

    /**
     * The owner is resolved once, on first use. It is non-null only when the context itself
     * implements LifecycleOwner.
     */
    private val viewLifeCycleOwnerLazy: Lazy<LifecycleOwner?> = lazy { context as? LifecycleOwner }

    /**
     * Each assignment registers this view as the callback of the new engine, so results, volume
     * and errors come back here. Assigning null only clears the field.
     */
    var engine: AsrEngine? = null
        set(value) {
            field = value
            field?.setCallback(this)
        }

    /**
     * Goes true in onRecordingStart and false at the end of stopAsr; onResult drops results while
     * it is false.
     */
    private var recording: Boolean = false

    private val speechReporter = SpeechReporter(ClassroomConfig.getInstance().getCurrentConfig())

    /**
     * Set when the animation starts, in milliseconds; stopAsr and the animation-end log both
     * measure duration from it.
     */
    private var asrStartTime = 0L

    private lateinit var resultTv: TextView
    private lateinit var layoutAnimation: View
    private lateinit var leftWaveView: VoiceWaveView
    private lateinit var lottieView: LottieAnimationView
    private lateinit var rightWaveView: VoiceWaveView
    private lateinit var lottieBgView: ImageView
    private lateinit var layoutOperation: View
    private lateinit var cancelView: View
    private lateinit var sendView: View
    private lateinit var retryView: View

    /**
     * Created lazily by getViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getThisPanelView(): View {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26690)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26690) as View
        } else {
            // The touch-detecting container is the view that BasePanelView treats as this panel.
            return getViewCached(R.id.detect_view_asr) as DetectTouchEventView
        }
    }

    override fun getParentResId(): Int {
        return R.id.detect_view
    }

    init {
        // Attaches the layout to this view, so the findViewById calls in onFinishInflate look
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.classroom_layout_speech_asr, this, true)
        xFlag = 32
        yFlag = 1
    }

    override fun onFinishInflate() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26691)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26691)
            return
        }
        // The lateinit view fields are only assigned here, so any method that touches them needs
        // this to have run first. Listeners are wired afterwards because they capture these
        // fields.
        resultTv = findViewById(R.id.tv_asr_result)
        layoutAnimation = findViewById(R.id.ly_duration)
        leftWaveView = findViewById(R.id.voice_view_left)
        lottieView = findViewById(R.id.lottie_view)
        rightWaveView = findViewById(R.id.voice_view_right)
        lottieBgView = findViewById(R.id.iv_voice_frame)
        layoutOperation = findViewById(R.id.ly_result)
        cancelView = findViewById(R.id.bt_cancel)
        sendView = findViewById(R.id.bt_send)
        retryView = findViewById(R.id.bt_retry)
        initListeners()
        super.onFinishInflate()
    }

    private fun initListeners() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26692)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26692)
            return
        }
        (getViewCached(R.id.detect_view_asr) as DetectTouchEventView).setPreDispatchTouchListener { view, event ->
            touchController.onPreDispatchTouch(view, event)
        }
        // This listener ties the engine to the animation: the engine starts when the animation
        // starts and stops when it is cancelled, and the natural end counts as a completed stop.
        lottieView.a(object: Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                stopAsr(true)
                AsrLogTag.log("now asr duration : ${System.currentTimeMillis() - asrStartTime}")
            }

            override fun onAnimationCancel(animation: Animator?) {
                AsrLogTag.log("onAnimationCancel")
                engine?.stop()
            }

            override fun onAnimationStart(animation: Animator?) {
                engine?.start()
                asrStartTime = System.currentTimeMillis()
            }

            override fun onAnimationRepeat(animation: Animator?) {}
        })
        // Tapping the area with the running animation ends the run early, reported the same way as
        // a natural end.
        layoutAnimation.setOnClickListener {
            stopAsr(true)
        }

        cancelView.setOnClickListener {
            sttPanelState.changeState(PanelState.HIDED)
            CallOneInitializer.reportCancel()
        }

        // A null text becomes an empty string. For example, a 52-character result sends only its
        // first 40 characters and shows a toast, while a 40-character result is sent unchanged.
        // The panel is then hidden either way.
        sendView.setOnClickListener {
            val text = resultTv.text ?: ""
            var send = text.toString()
            if (send.length > 40) {
                send = send.substring(0, 40)
                ToastHelper.getInstance().getToaster().show(context, context.getString(R.string.classroom_half_im_asr_text_length_over_limit))
            }
            sendAction.send(send)
            sttPanelState.changeState(PanelState.HIDED)
            CallOneInitializer.reportSend()
        }

        // Restores the recording layout and begins a new run.
        retryView.setOnClickListener {
            resetViews()
            startAsr()
        }
    }

    /**
     * Has effect only when the context is a LifecycleOwner. The ?: return leaves the whole method
     * otherwise, which is why the second observer can use !! on the owner.
     */
    fun observeState() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26693)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26693)
            return
        }
        (getViewLifeCycleOwner() ?: return).let {
            sttPanelState.stateData().observe(it, Observer {
                when(it) {
                    PanelState.SHOWN -> {
                        // Starts a run only if RECORD_AUDIO is granted. A refusal moves the state
                        // back to HIDED, and the HIDED branch then hides the panel.
                        permissionAgent.requestIfNecessary(arrayOf(Manifest.permission.RECORD_AUDIO)){ allGranted ->
                            if (allGranted) {
                                onPanelStateChanged(true)
                                return@requestIfNecessary
                            }
                            sttPanelState.changeState(PanelState.HIDED)
                        }
                    }

                    PanelState.HIDED -> {
                        hidePanel(true)
                    }
                }
            })
        }
        // Events that arrive while the panel is not shown are ignored.
        visibilityModel?.visibilityEvent()?.let {
            it.observe(getViewLifeCycleOwner()!!, Observer { status ->
                if (!isPanelShown) return@Observer

                // These visibility events close the panel while it is shown
                if (status == 1
                    || status == 8
                    || status == 4
                    || status == 2
                    || status == 16
                ) {
                    sttPanelState.changeState(PanelState.HIDED)
                }
            })
        }
    }

    /**
     * False while the state LiveData has no value yet, and for any state other than SHOWN.
     */
    val isPanelShown: Boolean
        get() {
            if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26694)) {
                return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26694) as Boolean
            } else {
                return sttPanelState.stateData().value == PanelState.SHOWN
            }
        }

    /**
     * Returns to the pre-recording look: no text, the default hint, both wave views reset, the
     * frame animation stopped, the animation progress at 0, and the duration area visible instead
     * of the result buttons. It also stops any engine session still running.
     */
    private fun resetViews() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26695)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26695)
            return
        }
        resultTv.text = ""
        resultTv.hint = context?.resources?.getString(R.string.classroom_im_asr_hint)
        engine?.stop()
        leftWaveView.reset()
        rightWaveView.reset()
        (lottieBgView.drawable as AnimationDrawable).stop()
        lottieView.progress = 0f
        layoutAnimation.visibility = View.VISIBLE
        layoutOperation.visibility = View.INVISIBLE
    }

    /**
     * The engine is not started here; it starts in the animation's start listener, which also sets
     * asrStartTime.
     */
    private fun startAsr() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26696)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26696)
            return
        }
        AsrLogTag.log("startASRInner")
        resetViews()
        lottieView.a()
        (lottieBgView.drawable as AnimationDrawable).start()
        reportSpeechEnd()
    }

    /**
     * isClickCompleted separates a finished run (true: animation end, tap, or the length limit in
     * onResult) from an aborted one (false: onError, cancelAsr) in the report. The buttons shown
     * depend only on whether resultTv has text. Clearing recording last makes any later onResult
     * calls do nothing.
     */
    private fun stopAsr(isClickCompleted: Boolean) {
        if (PatchProxy.isSupport(arrayOf(isClickCompleted), this, changeQuickRedirect, false, 26697)) {
            PatchProxy.accessDispatch(arrayOf(isClickCompleted), this, changeQuickRedirect, false, 26697)
            return
        }
        AsrLogTag.log("stopASRInner")
        CallOneInitializer.reportAsrStop(isClickCompleted, System.currentTimeMillis() - asrStartTime)
        engine?.stop()
        lottieView.e()
        if (TextUtils.isEmpty(resultTv.text.toString())){
            showRetryState()
        } else {
            showSendState()
        }
        recording = false
    }

    /**
     * Opens the gate that onResult checks, so results before this call are dropped.
     */
    override fun onRecordingStart() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26698)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26698)
            return
        }
        AsrLogTag.log("Recording")
        recording = true
    }

    override fun onRecordingStop() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26699)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26699)
            return
        }
        AsrLogTag.log("Record Stop")
    }

    /**
     * Each result replaces the shown text instead of appending to it. The length check looks at
     * the text already shown, not at res. For example, if 45 characters are shown, the next result
     * cuts the text to the first 40, shows a toast, ends the run, and res itself is not shown.
     */
    override fun onResult(res: String, success: Boolean) {
        if (PatchProxy.isSupport(arrayOf(res, success), this, changeQuickRedirect, false, 26700)) {
            PatchProxy.accessDispatch(arrayOf(res, success), this, changeQuickRedirect, false, 26700)
            return
        }
        if (!recording) return
        if (resultTv.text.length > 40) {
            val text = resultTv.text.subSequence(0, 40).toString()
            context?.apply {
                ToastHelper.getInstance().getToaster().show(this, getString(R.string.classroom_half_im_asr_text_length_over_limit))
            }
            resultTv.text = text
            stopAsr(true)
            return
        }
        resultTv.text = res
    }

    /**
     * Both wave views get the same level, so the two sides move together.
     */
    override fun onVolumeChanged(v: Float) {
        if (PatchProxy.isSupport(arrayOf(v), this, changeQuickRedirect, false, 26701)) {
            PatchProxy.accessDispatch(arrayOf(v), this, changeQuickRedirect, false, 26701)
            return
        }
        AsrLogTag.log("Record vol change vol = $v")
        leftWaveView.updateVolume(v)
        rightWaveView.updateVolume(v)
    }

    /**
     * Clearing the text first makes stopAsr pick the retry controls rather than send.
     */
    override fun onError(err: Int, error: String) {
        if (PatchProxy.isSupport(arrayOf(err, error), this, changeQuickRedirect, false, 26702)) {
            PatchProxy.accessDispatch(arrayOf(err, error), this, changeQuickRedirect, false, 26702)
            return
        }
        AsrLogTag.log("Record error $err")
        resultTv.text = ""
        stopAsr(false)
    }


    /**
     * Anchors the panel to the speech button and puts the pivot at the bottom centre of the panel
     * view, so scale and rotation grow from its bottom edge. It then fills the parent, pinned
     * bottom-right, and moves the panel in from the right and bottom edges by the computed
     * margins.
     */
    override fun onPanelLayout() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26703)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26703)
            return
        }
        anchor = R.id.speech_to_text_panel_btn_img
        getThisPanelView().pivotX = (getThisPanelView().width / 2).toFloat()
        getThisPanelView().pivotY = getThisPanelView().height.toFloat()
        this.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            this.gravity = Gravity.BOTTOM or Gravity.RIGHT
        }
        val detectView = getViewCached(R.id.detect_view_asr) as DetectTouchEventView
        // Half of the measured width is passed, so a 300-pixel-wide panel passes 150.
        val marginRight = calcMargin(detectView.measuredWidth / 2, 15)
        val marginBottom = calcMargin(m.b(context, 2.0F).toInt(), 240)

        getViewCached(R.id.detect_view_asr)!!.run {
            layoutParams = (getViewCached(R.id.detect_view_asr)!!.layoutParams as ViewGroup.MarginLayoutParams).also { lp ->
                lp.setMargins(0,0, marginRight, marginBottom)
            }
        }
    }

    /**
     * Taps on the empty area outside the panel hide it through the state, not directly.
     */
    override fun showEmptyView() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26704)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26704)
            return
        }
        getViewCached(R.id.detect_view_asr_empty)!!.setVisibility(View.VISIBLE)
        getViewCached(R.id.detect_view_asr_empty)!!.setOnClickListener {
            sttPanelState.changeState(PanelState.HIDED)
        }
    }

    /**
     * Every call starts a new run, whatever the value of isShown, and then goes on to the base
     * implementation.
     */
    override fun onPanelStateChanged(isShown: Boolean): AnimationSetScope.AnimController? {
        if (PatchProxy.isSupport(arrayOf(java.lang.Boolean.valueOf(isShown)), this, changeQuickRedirect, false, 26705)) {
            return PatchProxy.accessDispatch(arrayOf(java.lang.Boolean.valueOf(isShown)), this, changeQuickRedirect, false, 26705) as AnimationSetScope.AnimController?
        } else {
            startAsr()
            return super.onPanelStateChanged(isShown)
        }
    }

    override fun hideEmptyView() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26706)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26706)
            return
        }
        getViewCached(R.id.detect_view_asr_empty)!!.setVisibility(View.GONE)
    }

    /**
     * Reported as an aborted stop, the same way as an error.
     */
    override fun cancelAsr() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26707)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26707)
            return
        }
        stopAsr(false)
    }

    private fun reportSpeechEnd() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26708)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26708)
            return
        }
        speechReporter.report("speech_end")
    }

    /**
     * With no text, the hint invites another try and only the cancel and retry buttons are shown.
     */
    private fun showRetryState(){
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26709)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26709)
            return
        }
        resultTv.hint = context.getString(R.string.classroom_half_im_asr_retry_hint)
        layoutAnimation.visibility = View.GONE
        layoutOperation.visibility = View.VISIBLE
        cancelView.visibility = View.VISIBLE
        sendView.visibility = View.GONE
        retryView.visibility = View.VISIBLE
    }

    /**
     * The same as the retry layout, but the send button replaces the retry button.
     */
    private fun showSendState(){
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26710)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26710)
            return
        }
        layoutAnimation.visibility = View.GONE
        layoutOperation.visibility = View.VISIBLE
        cancelView.visibility = View.VISIBLE
        sendView.visibility = View.VISIBLE
        retryView.visibility = View.GONE
    }

    /**
     * The reporter is created once with the view, so after this call it is released for the rest
     * of this instance's life.
     */
    override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26711)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26711)
            return
        }
        super.onDetachedFromWindow()
        speechReporter.release()
    }

    private fun getViewLifeCycleOwner(): LifecycleOwner? {
        if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 26678)) {
            return PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 26678) as LifecycleOwner?
        } else {
            return viewLifeCycleOwnerLazy.value
        }
    }

    // Looks views up by id once and keeps them for later calls
    override fun getViewCached(resId: Int): View? {
        if (PatchProxy.isSupport(arrayOf(resId), this, changeQuickRedirect, false, 26716)) {
            return PatchProxy.accessDispatch(arrayOf(resId), this, changeQuickRedirect, false, 26716) as View?
        } else {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache!![resId]
            if (view == null) {
                view = findViewById(resId)
                viewCache!![resId] = view
            }
            return view
        }
    }
}
