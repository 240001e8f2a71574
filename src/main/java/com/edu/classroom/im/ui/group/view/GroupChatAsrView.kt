/*
 * Implements the voice-input panel of the group chat: it runs an AsrController2 engine and shows
 * the recognised text, volume waves, a ten-second countdown and a shrinking progress bar, then
 * offers buttons to send, retry or dismiss. The public calls startAsr, stopAsr, retry and restart
 * only send events to a GroupASRStateMachine, which is built with this view as its
 * GroupToolListener. The onStartInput, onStopInput, onReset and onPanelChanged overrides are where
 * the panel is actually cleared, recording is started and the result or error layout is shown.
 * Engine callbacks arrive through asrListener. A shared recording flag makes the result, volume
 * and error callbacks drop anything that arrives outside a recording. The engine must be assigned
 * through asrEngine, because every call to it is null-safe and is skipped while it is null.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.SpeechSoundPlayer
import com.edu.classroom.asr.AsrController2
import com.edu.classroom.asr.AsrListener
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.interpolator.ElasticInterpolator
import com.edu.classroom.base.ui.utils.animatorGroup
import com.edu.classroom.im.ui.group.viewmodel.GroupASRStateMachine
import com.edu.classroom.im.ui.group.viewmodel.GroupToolListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.classroom.view.VoiceWaveView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class GroupChatAsrView @JvmOverloads constructor(context: Context) :
    FrameLayout(context), GroupToolListener {

    /**
     * 消息回调
     */
    var onSend: ((String) -> Unit)? = null

    /**
     * 消退面板回调
     */
    var onDismiss: (() -> Unit)? = null

    /**
     * The engine reports to this panel only after it goes through this setter.
     */
    var asrEngine: AsrController2? = null
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 32603).isSupported) {
                return
            }

            // The shared asrListener is registered before the engine is stored, so the engine
            // reports to this panel as soon as it can be started.
            value?.setCallback(asrListener)
            field = value
        }

    // viewModel
    private val viewModel: GroupASRStateMachine = GroupASRStateMachine(this)

    // view section defs
    private val upPartContainer by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32661); if (result.isSupported) result.result as View else findViewById<View>(R.id.group_chat_asr_up_part_container) }
    /**
     * Each view lookup below is lazy and only works after the inflate in init, so none of them may
     * be read from an earlier property initializer.
     */
    private val resultTv by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32648); if (result.isSupported) result.result as TextView else findViewById<TextView>(R.id.group_asr_result_tv) }
    private val downRecordingContainer by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32633); if (result.isSupported) result.result as View else findViewById<View>(R.id.group_chat_asr_down_recording_part_container) }
    private val progressBar by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32643); if (result.isSupported) result.result as GroupChatProgressBar else findViewById<GroupChatProgressBar>(R.id.group_asr_center_asr_pb) }
    private val countDownTv by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32631); if (result.isSupported) result.result as TextView else findViewById<TextView>(R.id.group_asr_countdown_tv) }
    private val leftVoiceContainer by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32642); if (result.isSupported) result.result as LinearLayout else findViewById<LinearLayout>(R.id.group_asr_voice_wave_left) }
    /**
     * Each of the six wave views gets the same delayArr when it is first looked up.
     */
    private val leftLeftWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32639); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_left_wave_left).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val leftMidWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32640); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_left_wave_mid).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val leftRightWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32641); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_left_wave_right).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val rightVoiceWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32653); if (result.isSupported) result.result as LinearLayout else findViewById<LinearLayout>(R.id.group_asr_voice_wave_right) }
    private val rightLeftWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32650); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_right_wave_left).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val rightMidWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32651); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_right_wave_mid).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val rightRightWaveView by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32652); if (result.isSupported) result.result as VoiceWaveView else findViewById<VoiceWaveView>(R.id.group_asr_right_wave_right).apply { setDelayArr(this@GroupChatAsrView.delayArr) } }
    private val downAfterRecordContainer by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32632); if (result.isSupported) result.result as View else findViewById<View>(R.id.group_chat_asr_down_after_record_part_container) }
    private val leftBtnTv by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32638); if (result.isSupported) result.result as TextView else findViewById<TextView>(R.id.group_chat_asr_left_tv) }
    private val rightBtnTv by lazy { val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32649); if (result.isSupported) result.result as TextView else findViewById<TextView>(R.id.group_chat_asr_right_tv) }

    /**
     * Engine callbacks share the outer recording flag, which onStart sets and onStop and
     * onStartInput clear.
     */
    private val asrListener = object : AsrListener {

        override fun onStart() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32626).isSupported) {
                return
            }

            // Until this flag is set, onResult, onVolume and onError ignore the engine.
            recording = true
        }

        override fun onStop() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32627).isSupported) {
                return
            }

            // The flag is cleared before the state machine is told, so later results cannot change
            // the text that was judged here.
            recording = false
            // The outcome depends only on the text already shown: any non-blank text counts as a
            // finished recognition, and an empty or whitespace-only result is reported as fail(2).
            if (resultTv.text.isNotBlank()) {
                viewModel.finish()
            } else {
                viewModel.fail(2)
            }
        }

        override fun onResult(res: String, confident: Boolean) {
            if (PatchProxy.proxy(arrayOf<Any?>(res, (if (confident) 1 else 0).toByte()), this, changeQuickRedirect, false, 32628).isSupported) {
                return
            }

            // Results that arrive after a stop or before a start are dropped, so they cannot
            // overwrite a cleared or finished panel.
            if (!recording) {
                return
            }

            // Confident results are capped to fit the discussion input. For example, a
            // 20-character result shows only characters 0 to 14, and a toast says that at most 15
            // characters are allowed. Non-confident (interim) results are shown whole.
            if (confident) {
                resultTv.text = res.run {
                    if (length > 15) {
                        UiConfig.get().toast.showToast(context, "讨论区最多可输入15个字哦")
                        res.subSequence(0, 15)
                    } else {
                        res
                    }
                }
            } else {
                resultTv.text = res
            }
        }

        // The time of the last accepted volume update, in epoch milliseconds. It starts at 0, so
        // the first volume during a recording is always drawn.
        private var lastVolumeTime: Long = 0

        override fun onVolume(volume: Float) {
            if (PatchProxy.proxy(arrayOf<Any?>(volume), this, changeQuickRedirect, false, 32629).isSupported) {
                return
            }

            // wave views are refreshed at most every 200 ms
            if (recording && System.currentTimeMillis() - lastVolumeTime >= 200) {
                // Volume is scaled to an integer percentage by truncation, for example 0.427
                // becomes 42, and the same value drives all six wave views.
                val vol = (volume * 100).toInt()
                leftLeftWaveView.updateEnergy(vol)
                leftMidWaveView.updateEnergy(vol)
                leftRightWaveView.updateEnergy(vol)
                rightLeftWaveView.updateEnergy(vol)
                rightMidWaveView.updateEnergy(vol)
                rightRightWaveView.updateEnergy(vol)

                // The timestamp is taken after the update, so an update at 1000 ms blocks further
                // updates until at least 1200 ms.
                lastVolumeTime = System.currentTimeMillis()
            }
        }

        override fun onError(errorCode: Int, error: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(errorCode, error), this, changeQuickRedirect, false, 32630).isSupported) {
                return
            }

            // Errors outside a recording are ignored. A real failure is reported to the state
            // machine as fail(1).
            if (!recording) {
                return
            }

            viewModel.fail(1)
        }
    }

    /**
     * Click listener with an empty body. Setting it on the panel root makes the panel clickable,
     * so taps on empty areas are consumed here instead of reaching the views behind it.
     */
    object NoOpClickListener : View.OnClickListener {
        public override fun onClick(view: View) {
        }
    }

    // view section impl
    private val delayArr: Array<Long> = arrayOf(0, 60, 120, 60, 180, 120, 240, 300, 180, 360, 300)

    // event section defs
    private val speechSoundPlayer: SpeechSoundPlayer = SpeechSoundPlayer(ClassroomConfig2.get().context)
    /**
     * Set true only by the engine's onStart callback. Cleared by onStop and by onStartInput.
     */
    private var recording = false
    /**
     * The countdown and progress subscriptions live from onStopInput until a timeout or the next
     * onStartInput disposes them.
     */
    private var countDownDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null

    init {
        setOnClickListener(NoOpClickListener)
        // The layout must be inflated into this view before any lazy view property is read, which
        // is why the click setup follows it.
        LayoutInflater.from(context).inflate(R.layout.group_chat_asr_panel, this, true)

        // 点击圆形按钮结束录制
        downRecordingContainer.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32625).isSupported) {
                return@setOnClickListener
            }

            // A tap on the recording area ends recording early by stopping the engine. The
            // engine's onStop callback then decides between finish and fail.
            asrEngine?.stop()
        }

        // The state machine gets a start event at the end of construction.
        viewModel.start()
    }

    /**
     * Fades the recording area from opaque to transparent over 100 ms, then sets it to GONE. Alpha
     * is reset to 1 so that the next time the area is made visible it is not left invisible.
     */
    private val recordingAnimator = animatorGroup {
        if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 32634).isSupported) {
            return@animatorGroup
        }
        addAnimator {
            if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 32635).isSupported) {
                return@addAnimator
            }
            onStart = onStart@{
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32636).isSupported) {
                    return@onStart
                }
                downRecordingContainer.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                }
            }
            targets = listOf(downRecordingContainer)
            animateAlpha(1f, 0f)
            duration = 100
            onEnd = onEnd@{
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32637).isSupported) {
                    return@onEnd
                }
                downRecordingContainer.apply {
                    visibility = View.GONE
                    alpha = 1f
                }
            }
        }
    }

    /**
     * Pops in the left and right buttons with an elastic scale from 0.6 to 1 over 421 ms. onEnd
     * forces the final scale and visibility, so the buttons end up correct even if the animation
     * is cancelled partway.
     */
    private val buttonsAnimator = animatorGroup {
        if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 32654).isSupported) {
            return@animatorGroup
        }
        addAnimator {
            if (PatchProxy.proxy(arrayOf<Any?>(this), this, changeQuickRedirect, false, 32655).isSupported) {
                return@addAnimator
            }
            onStart = onStart@{
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32656).isSupported) {
                    return@onStart
                }
                leftBtnTv.apply {
                    scaleX = 0.6f
                    scaleY = 0.6f
                    visibility = View.VISIBLE
                }
                rightBtnTv.apply {
                    scaleX = 0.6f
                    scaleY = 0.6f
                    visibility = View.VISIBLE
                }
                downAfterRecordContainer.visibility = View.VISIBLE
            }
            targets = listOf(leftBtnTv, rightBtnTv)
            animateScale(0.6f, 1f)
            interpolator = ElasticInterpolator(1.865f)
            duration = 421
            onEnd = onEnd@{
                if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32657).isSupported) {
                    return@onEnd
                }
                leftBtnTv.apply {
                    scaleX = 1f
                    scaleY = 1f
                    visibility = View.VISIBLE
                }
                rightBtnTv.apply {
                    scaleX = 1f
                    scaleY = 1f
                    visibility = View.VISIBLE
                }
                downAfterRecordContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The pop view opened: back to the idle state, then listening (the state machine's stop event starts the input).
     */
    fun startAsr() {
        viewModel.start()
        viewModel.stop()
    }

    /**
     * The pop view closed: back to the idle state, which stops the engine and clears the panel.
     */
    fun stopAsr() {
        viewModel.start()
    }

    /**
     * Sends the same stop event that startAsr uses to begin listening, so the panel records again.
     */
    fun retry() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32604).isSupported) {
            return
        }

        viewModel.stop()
    }

    /**
     * Sends the same start event as stopAsr and returns the state machine to its starting state.
     */
    fun restart() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32605).isSupported) {
            return
        }

        viewModel.start()
    }

    // event section usage
    override fun onStartInput() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32606).isSupported) {
            return
        }

        // Clears the flag and disposes both timers first, so stopping the engine cannot feed late
        // results into the cleared panel or let an old countdown stop a later recording.
        recording = false
        countDownDisposable?.dispose()
        progressDisposable?.dispose()
        asrEngine?.stop()

        resultTv.text = ""
        resultTv.hint = "请说出你想发的内容"
        countDownTv.text = 10.toString()
    }

    override fun onStopInput() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32607).isSupported) {
            return
        }

        // Any running fade or button pop is cancelled before the recording layout is restored, so
        // an animator's onEnd cannot hide the recording area after it is shown here.
        recordingAnimator.cancel()
        buttonsAnimator.cancel()

        speechSoundPlayer.play("speech_end")
        downRecordingContainer.visibility = View.VISIBLE
        downAfterRecordContainer.visibility = View.GONE

        countDownTv.text = "10"
        progressBar.totalProgress = 10000
        asrEngine?.start()
        // The countdown ticks right away and then once per second. Tick n shows 10 - n, so tick 0
        // shows 10 and tick 10 shows 0. Tick 11, about eleven seconds in, disposes both timers and
        // stops the engine, which leads to onStop.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Long> {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32658).isSupported) {
                    return@Consumer
                }

                if (it <= 10) {
                    countDownTv.text = (10 - it).toString()
                } else {
                    countDownDisposable?.dispose()
                    progressDisposable?.dispose()
                    asrEngine?.stop()
                }
            }, Consumer<Throwable> {
                if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32659).isSupported) {
                    return@Consumer
                }

                // Errors from the countdown stream are reported as fail(1), the same code the
                // engine's onError uses.
                viewModel.fail(1)
            })

        // The start time for the progress bar is taken after the engine starts.
        val base = System.currentTimeMillis()
        progressDisposable =
            Observable.interval(0, 16, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32660).isSupported) {
                        return@Consumer
                    }

                    val currentTime = System.currentTimeMillis()
                    // The remaining time in milliseconds, out of the 10000 total, is recomputed on
                    // each tick of about 16 ms. For example, 2500 ms in gives 7500. Once more than
                    // 10 seconds have passed the value goes negative and is clamped to 0.
                    val progress = (10000 - (currentTime - base)).toInt().takeIf { value -> value in 0..10000 }
                        ?: 0
                    progressBar.curProgress = progress
                }, Consumer<Throwable> { })
    }

    /**
     * Shows the result layout: the recording area fades out and the buttons pop in. Each call
     * replaces the button listeners, so the right button sends the recognised text and the left
     * button dismisses.
     */
    override fun onReset() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 32608).isSupported) {
            return
        }

        recordingAnimator.start()
        buttonsAnimator.start()

        leftBtnTv.text = ""
        rightBtnTv.text = ""

        rightBtnTv.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32646).isSupported) {
                return@setOnClickListener
            }

            // Sends whatever resultTv shows when the button is tapped. For a confident result this
            // is at most the 15 characters kept by onResult.
            onSend?.invoke(resultTv.text.toString())
        }

        leftBtnTv.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32647).isSupported) {
                return@setOnClickListener
            }

            onDismiss?.invoke()
        }
    }

    /**
     * Shows the error layout with the same animations as onReset. The recognised text is cleared
     * and the hint depends on which: 2 and 1 each choose their own message, and any other value
     * keeps the current hint.
     */
    override fun onPanelChanged(which: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(which), this, changeQuickRedirect, false, 32609).isSupported) {
            return
        }

        recordingAnimator.start()
        buttonsAnimator.start()

        resultTv.apply {
            text = ""
            when (which) {
                2 -> {
                    hint = "出了点小问题，请重试！"
                }
                1 -> {
                    hint = "未识别到语音"
                }
            }
        }

        leftBtnTv.text = ""
        rightBtnTv.text = ""

        rightBtnTv.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32644).isSupported) {
                return@setOnClickListener
            }

            // Here the right button retries by sending the stop event, instead of sending text as
            // it does after onReset.
            viewModel.stop()
        }

        leftBtnTv.setOnClickListener {
            if (PatchProxy.proxy(arrayOf<Any?>(it), this, changeQuickRedirect, false, 32645).isSupported) {
                return@setOnClickListener
            }

            onDismiss?.invoke()
        }
    }

    companion object {
        /**
         * Every PatchProxy.proxy guard in this class reads this field. When a guard reports
         * isSupported, the method, callback or animator block skips its own body, and a lazy view
         * lookup returns the proxied result instead of calling findViewById.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
