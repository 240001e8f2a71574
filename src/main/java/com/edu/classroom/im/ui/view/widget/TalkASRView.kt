/*
 * Runs a speech-to-text panel. When the shared panel state turns to shown and audio recording is
 * allowed, it starts a Lottie animation whose start and end drive the ASR engine. Recognized text
 * streams into a text view, and the panel then offers send, cancel or retry. The injected
 * PanelStateHolder is the switch: each close path in this class writes HIDED to it, and the
 * observer set up in observeState turns that into hide. Engine callbacks arrive through
 * AsrListener once an engine is assigned, and observeState must be called for the panel to react
 * to state changes at all.
 */
package com.edu.classroom.im.ui.view.widget

import android.animation.Animator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechSoundPlayer
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.asr.AsrListener
import com.edu.classroom.asr.AsrLog
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.utils.AnimatorGroup
import com.edu.classroom.im.ui.half.HalfClassEventLogger
import com.edu.classroom.im.ui.half.framework.callback.PermissionRequester
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.panel.PanelState
import com.edu.classroom.im.ui.half.framework.panel.ScalePanel
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.im.ui.half.framework.state.PanelStateHolder
import com.edu.classroom.im.ui.half.view.DetectTouchEventView
import com.edu.classroom.view.VoiceWaveView
import javax.inject.Inject

/**
 * 课上录音面板View
 */
class TalkASRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScalePanel(context, attrs, defStyleAttr), AsrListener {

    @Inject
    lateinit var sttPanelState: PanelStateHolder

    @Inject
    lateinit var sendAction: TextSender

    @Inject
    lateinit var permissionAgent: PermissionRequester

    @Inject
    lateinit var touchController: TouchListener

    @Inject
    lateinit var visibilityModel: FlagsProvider

    /**
     * Null when the context is not a LifecycleOwner, in which case observeState returns without
     * observing anything.
     */
    private val viewLifeCycleOwner: LifecycleOwner? by lazy { context as? LifecycleOwner }

    /**
     * Plays the cue sound in reportSpeechEnd and is released in onDetachedFromWindow; it is
     * created once per view instance.
     */
    private val asrReporter = SpeechSoundPlayer(ClassroomConfig2.get().context)

    /**
     * True from the engine's onStart callback until stopAsr; onResult drops any result that
     * arrives while it is false, so results delivered after a stop do not overwrite the shown
     * text.
     */
    private var recording = false

    /**
     * Assigning an engine registers this view as its callback; while it is null, every start and
     * stop call below is skipped by the safe calls.
     */
    var engine: AsrController2? = null
        set(value) {
            field = value
            engine?.setCallback(this)
        }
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
     * Set when the Lottie animation starts; stopAsr reports the milliseconds elapsed since then.
     */
    private var startTime = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_speech_asr, this, true)
        setXFlag(32)
        setYFlag(1)
    }

    override fun getThisPanelView(): View =
        findView(R.id.detect_view_asr) as DetectTouchEventView

    override fun getParentResId(): Int = R.id.detect_view

    /**
     * All lateinit views are bound here before initListeners, which uses them; any method below
     * that touches them before this runs throws an uninitialized property error.
     */
    override fun onFinishInflate() {
        resultTv = this.findViewById(R.id.tv_asr_result)
        layoutAnimation = this.findViewById(R.id.ly_duration)
        leftWaveView = this.findViewById(R.id.voice_view_left)
        lottieView = this.findViewById(R.id.lottie_view)
        rightWaveView = this.findViewById(R.id.voice_view_right)
        lottieBgView = this.findViewById(R.id.iv_voice_frame)
        layoutOperation = this.findViewById(R.id.ly_result)
        cancelView = this.findViewById(R.id.bt_cancel)
        sendView = this.findViewById(R.id.bt_send)
        retryView = this.findViewById(R.id.bt_retry)
        initListeners()
        super.onFinishInflate()
    }

    private fun initListeners() {
        (findView(R.id.detect_view_asr) as DetectTouchEventView)
            .setPreDispatchTouchListener { v: View, event: MotionEvent? ->
                touchController.onTouch(v, event)
            }
        // The Lottie animation acts as the recording timer: its start starts the engine and
        // records startTime, and its end stops the session through stopAsr(true).
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                stopAsr(true)
                AsrLog.i("now asr duration : ${System.currentTimeMillis() - startTime}")
            }

            override fun onAnimationCancel(animation: Animator?) {
                AsrLog.i("onAnimationCancel")
                engine?.stop()
            }

            override fun onAnimationStart(animation: Animator?) {
                engine?.start()
                startTime = System.currentTimeMillis()
            }

        })
        // Tapping the animation area ends recording early, the same way as the animation
        // finishing.
        layoutAnimation.setOnClickListener {
            stopAsr(true)
        }
        cancelView.setOnClickListener {
            sttPanelState.showPanel(PanelState.HIDED)
            HalfClassEventLogger.logSpeechToTextCancel()
        }
        sendView.setOnClickListener {
            // Text longer than MAX_INPUT is cut and a toast is shown, for example 45 characters
            // become the first 40; the cut text is still sent.
            val sendMessage = (resultTv.text?.toString() ?: "").let {
                if (it.length > MAX_INPUT) {
                    val maxInput = it.substring(0, MAX_INPUT)
                    UiConfig.get().toast.showToast(context, context.getString(R.string.half_im_asr_text_length_over_limit))
                    return@let maxInput
                }
                return@let it
            }
            sendAction.sendText(sendMessage)
            //发送讯息之后马上关闭页面
            sttPanelState.showPanel(PanelState.HIDED)
            HalfClassEventLogger.logSpeechToTextSend()
        }
        // resetViews runs again inside startAsr, so the panel returns to the animation layout
        // before a new recording begins.
        retryView.setOnClickListener {
            resetViews()
            startAsr()
        }
    }

    fun observeState() {
        val lifecycleOwner = this.viewLifeCycleOwner ?: return
        // A denied RECORD_AUDIO request writes HIDED, which this same observer then turns into
        // hide(true); a granted one calls show, which starts recording.
        sttPanelState.getPanelState().observe(lifecycleOwner, Observer {
            when (it) {
                PanelState.SHOWN -> {
                    permissionAgent.requestIfNecessary(arrayOf(android.Manifest.permission.RECORD_AUDIO)) { allow ->
                        if (allow) {
                            show(true)
                        } else {
                            sttPanelState.showPanel(PanelState.HIDED)
                        }
                    }
                }
                PanelState.HIDED -> {
                    hide(true)
                }
                else -> {
                }
            }
        })
        // Flag changes are ignored unless the panel is shown; any of the listed values closes it
        // by writing HIDED to the panel state rather than hiding directly.
        visibilityModel.getFlags()
            .observe(lifecycleOwner, Observer<Int> {
                if (!isPanelShown()) {
                    return@Observer
                }

                // 收到这些标志时隐藏ASR面板
                if (it == 1 ||
                    it == 8 ||
                    it == 4 ||
                    it == 2 ||
                    it == 16) {
                    sttPanelState.showPanel(PanelState.HIDED)
                }
            })
    }

    fun isPanelShown(): Boolean {
        return sttPanelState.getPanelState().value == PanelState.SHOWN
    }

    /**
     * 重置面板里的元素
     */
    private fun resetViews() {
        // Clearing the text and restoring the hint matters because stopAsr later picks the retry
        // or send layout by whether this text is empty.
        resultTv.apply {
            text = ""
            hint = this@TalkASRView.context?.resources?.getString(R.string.im_asr_hint)
        }
        // The engine is stopped before the animations are rewound; the frame animation cast below
        // requires lottieBgView's drawable to be an AnimationDrawable, otherwise it throws
        // ClassCastException.
        engine?.stop()

        leftWaveView.cancelAnimations()
        rightWaveView.cancelAnimations()

        (lottieBgView.drawable as AnimationDrawable).stop()
        // Rewinding to progress zero makes the following playAnimation run from the beginning.
        lottieView.setProgress(0f)

        layoutAnimation.visibility = View.VISIBLE
        layoutOperation.visibility = View.INVISIBLE
    }

    /**
     * 重新开始录音
     */
    private fun startAsr() {
        AsrLog.i("startASRInner")
        resetViews()
        // Playing the animation is what starts the engine, through onAnimationStart in
        // initListeners.
        lottieView.playAnimation()
        (lottieBgView.drawable as AnimationDrawable).start()
        reportSpeechEnd()
    }

    /**
     * 具体的停止ASR录音的方法
     */
    private fun stopAsr(isEnd: Boolean) {
        AsrLog.i("stopASRInner")
        // isEnd is true when the session ends through the animation, a tap or an over-long result,
        // and false on an engine error or when the panel is hidden.
        HalfClassEventLogger.logSpeechToTextResult(isEnd, System.currentTimeMillis() - startTime)
        engine?.stop()
        lottieView.cancelAnimation()

        // An empty result, including the one onError clears, leads to the retry layout; any text
        // leads to the send layout.
        if (TextUtils.isEmpty(resultTv.text.toString())) {
            showRetryState()
        } else {
            showSendState()
        }
        recording = false
    }

    /**
     * Only this callback turns recording on, so results that arrive before the engine reports its
     * start are dropped.
     */
    override fun onStart() {
        AsrLog.i("Recording")
        recording = true
    }

    override fun onStop() {
        AsrLog.i("Record Stop")
    }

    override fun onResult(res: String, isFinish: Boolean) {
        if (!recording) return

        // The limit is checked on res, so a result over 40 characters is cut to the first 40,
        // shows the toast and ends the session.
        if (res.length > MAX_INPUT) {
            val maxInput = res.substring(0, MAX_INPUT)
            context?.let {
                UiConfig.get().toast.showToast(it, it.getString(R.string.half_im_asr_text_length_over_limit))
            }
            resultTv.text = maxInput
            stopAsr(true)
            return
        }
        // Each accepted result replaces the text view's whole content rather than appending to it.
        resultTv.text = res
    }

    override fun onVolume(vol: Float) {
        AsrLog.i("Record vol change vol = $vol")
        leftWaveView.setVolumeLevel(vol)
        rightWaveView.setVolumeLevel(vol)
    }

    override fun onError(code: Int, error: String) {
        AsrLog.i("Record error $code")
        // Clearing the text makes stopAsr show the retry layout even if partial text had been
        // shown.
        resultTv.text = ""
        stopAsr(false)
    }

    override fun prepareView() {
        setAnchor(R.id.speech_to_text_panel_btn_img)
        // With the pivot at the bottom center, scaling the panel grows and shrinks it around that
        // point.
        getThisPanelView().pivotX = (getThisPanelView().width / 2).toFloat()
        getThisPanelView().pivotY = getThisPanelView().height.toFloat()

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The panel fills its parent and is anchored to the bottom right; the inner detect view is
        // then placed by its right and bottom margins.
        params.gravity = Gravity.BOTTOM or Gravity.RIGHT
        layoutParams = params

        val detectView = findView(R.id.detect_view_asr) as DetectTouchEventView

        // 根据detectView尺寸计算右、下边距
        val dx = calculateOffset(detectView.measuredWidth / 2, 15)
        // Both margins come from calculateOffset; the right one uses half the detect view's
        // measured width, so it depends on that view having been measured.
        val dy = calculateOffset(n.b(context, 2f).toInt(), 240)
        (findView(R.id.detect_view_asr) as DetectTouchEventView).let {
            val lp = (findView(R.id.detect_view_asr) as DetectTouchEventView).layoutParams
            lp as MarginLayoutParams
            lp.setMargins(0, 0, dx, dy)
            it.layoutParams = lp
        }
    }

    override fun onShowStart() {
        // The empty-area view is visible only from show start until hide start, and a tap on it
        // closes the panel through the panel state.
        val detectViewAsr = findView(R.id.detect_view_asr_empty)!!
        detectViewAsr.visibility = View.VISIBLE
        //点击空白区域时隐藏面板
        findView(R.id.detect_view_asr_empty)!!.setOnClickListener {
            sttPanelState.showPanel(PanelState.HIDED)
        }
    }

    override fun show(setInitialState: Boolean): AnimatorGroup.AnimatorGroupBuilder? {
        // Recording starts before the show animation is built, so it runs while the panel scales
        // in.
        startAsr()
        return super.show(setInitialState)
    }

    override fun onHideStart() {
        val detectViewAsr = findView(R.id.detect_view_asr_empty)!!
        detectViewAsr.visibility = View.GONE
    }

    override fun onHidden() {
        // Hiding ends any session with isEnd false; with empty text this also switches to the
        // retry layout, which the next show resets.
        stopAsr(false)
    }

    /**
     * 播放speech_end提示音
     */
    private fun reportSpeechEnd() {
        asrReporter.play("speech_end")
    }

    /**
     * Keeps the operation row with cancel and retry only; send is removed because there is no text
     * to send.
     */
    private fun showRetryState() {
        resultTv.hint = context.getString(R.string.half_im_asr_retry_hint)
        layoutAnimation.visibility = View.GONE
        layoutOperation.visibility = View.VISIBLE
        cancelView.visibility = View.VISIBLE
        sendView.visibility = View.GONE
        retryView.visibility = View.VISIBLE
    }

    private fun showSendState() {
        layoutAnimation.visibility = View.GONE
        layoutOperation.visibility = View.VISIBLE
        cancelView.visibility = View.VISIBLE
        sendView.visibility = View.VISIBLE
        retryView.visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        asrReporter.release()
    }

    private companion object {
        /**
         * Upper bound on characters, applied both to each recognized result and to the text that
         * is sent.
         */
        const val MAX_INPUT = 40
    }
}
