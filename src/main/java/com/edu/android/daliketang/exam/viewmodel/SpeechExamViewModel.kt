/*
 * Runs one speaking question of an exam: it plays a reference recording, records the learner,
 * uploads the recording in chunks while it records, submits it for scoring, and plays a result
 * sound. A single status LiveData drives a state machine. bindQuestion must be called first,
 * because it sets the fragment, question and error counters that most other methods dereference
 * with !!. While the status is RECORD, several RxJava subscriptions share audioDisposables: a
 * maximum-time timer, a silence debounce, a countdown and the chunk-push stream. Any of them can
 * call submitRecord. That method runs once per recording because it checks the status, and it then
 * clears the set, which cancels the others and runs their doFinally blocks.
 */
package com.edu.android.daliketang.exam.viewmodel

import android.Manifest
import android.media.MediaPlayer
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.ToastUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.helper.NetHelper
import com.edu.android.common.permission.PermissionCallback
import com.edu.android.common.permission.PermissionManager
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeNextError
import com.edu.android.common.rxjava.subscribeSuccess
import com.edu.android.common.rxjava.subscribeSuccessError
import com.edu.android.common.viewmodel.DisposableViewModel
import com.edu.android.daliketang.audiofollow.AudioRecorderSetting
import com.edu.android.daliketang.audiofollow.record.AudioRecorder
import com.edu.android.daliketang.audiofollow.record.AudioRecorderFactory
import com.edu.android.daliketang.audiofollow.record.impl.DefaultRecorderFactory
import com.edu.android.daliketang.audioplayer.initPreloader
import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer
import com.edu.android.daliketang.audioplayer.UniAudioPlayer
import com.edu.android.daliketang.exam.R
import com.edu.android.daliketang.exam.entity.SpeechExamResult
import com.edu.android.daliketang.exam.entity.SpeechStatus
import com.edu.android.daliketang.exam.provider.ExamRepository
import com.edu.android.daliketang.exam.util.ExamReportLogger
import com.edu.android.daliketang.exam.util.VoiceAnimationHelper
import com.edu.android.daliketang.exam.util.WavHeaderWriter
import com.edu.android.daliketang.exam.util.getAbsoluteUrl
import com.edu.android.exam.api.AnswerResult2
import com.edu.android.exam.api.Explanation
import com.edu.android.exam.api.QuestionNode
import com.edu.android.network.exception.ApiServerException
import com.edu.android.settings.SettingsConfig
import com.edu.android.utils.FileUtil
import com.edu.android.utils.FileUtils2
import com.edu.android.utils.Md5Utils
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

/**
 * The ViewModel is also a LifecycleObserver so that onStop can cut a recording short when the host
 * stops. examId goes into every submit and push request.
 */
class SpeechExamViewModel(private val examId: String) : DisposableViewModel(), LifecycleObserver {

    /**
     * lateinit; it must be set before playAudio resolves a remote URL, otherwise getAbsoluteUrl
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eaCDNPrefix: String

    /**
     * This object is shared, and monitorJson() writes into it. Keys written by playAudio ("type")
     * and monitorJson ("audio_id") therefore stay in every later report until bindQuestion
     * replaces it.
     */
    private var monitorExtra = JSONObject()

    private val volume = MutableLiveData<Double>()
    private val status = MutableLiveData<SpeechStatus>()
    private val countdown = MutableLiveData<Int>()
    /**
     * Error counters for the two audio sources. onError in playAudio increments them with !!, so
     * bindQuestion must have set them to 0 first.
     */
    private val standardAudioErrors = MutableLiveData<Int>()
    private val mineAudioErrors = MutableLiveData<Int>()
    private val submitResult = MutableLiveData<AnswerResult2?>()
    private val examResult = MutableLiveData<SpeechExamResult?>()

    @Volatile
    private var timeoutDisposable: Disposable? = null
    /**
     * Created in startRecord and built lazily. The debounce pipeline therefore only exists after
     * the first loud volume sample asks for the subject.
     */
    private var speechResultSubject: Lazy<PublishSubject<Boolean>>? = null

    /**
     * The set is cleared, never disposed, so it can be reused: submitRecord clears it and then
     * adds the submit request to it.
     */
    private val audioDisposables: Lazy<CompositeDisposable> = lazy {
        CompositeDisposable()
    }

    fun getVolume() = volume
    fun getStatus() = status
    fun getCountdown() = countdown
    fun getStandardAudioErrors() = standardAudioErrors
    fun getMineAudioErrors() = mineAudioErrors
    fun getSubmitResult() = submitResult
    fun getExamResult() = examResult
    fun getContinuePlaying() = continuePlaying

    /**
     * Read once at construction. It chooses the recorder push format in init and is sent as the
     * codec type with every chunk.
     */
    private var examType: Int = SettingsConfig.getAudioCodecType()

    // 标准音频播放完后是否继续录音
    private var continuePlaying = false

    // 播放标准音频
    fun playStandardAudio(continuePlay: Boolean = false) {
        // Set before stopPlay so that, when the playback completes, onCompletion knows whether to
        // go on into recording.
        continuePlaying = continuePlay
        stopPlay()
        // Acts as a toggle: a second tap while the reference audio plays pauses it and returns to
        // IDLE.
        if (status.value == SpeechStatus.STANDARD_AUDIO) {
            setStatus(SpeechStatus.IDLE)
        } else {
            // If the question has no phonetic audio URL nothing plays, and the status stays
            // whatever stopPlay left.
            val audioUrl = questionNode!!.analysis?.findPhonetic()?.audioUrl
            if (audioUrl != null) {
                setStatus(SpeechStatus.STANDARD_AUDIO)
                playAudio(audioUrl)
            }
        }
    }

    private lateinit var fragment: Fragment
    private var questionNode: QuestionNode? = null
    /**
     * Recorder and status fields below; the recorder itself is built lazily from recordSetting, so
     * recordSetting must be fully configured in init before first use.
     */
    private val audioRecorderFactory: AudioRecorderFactory = DefaultRecorderFactory()

    // 音频录制
    private var recordSetting: AudioRecorderSetting = AudioRecorderSetting()

    @Volatile
    private var isRecording: Boolean = false

    /**
     * The first access creates the recorder and sets isRecording, which is how onCleared knows
     * whether there is a recorder to release.
     */
    private val recorder: AudioRecorder by lazy {
        val recorder = audioRecorderFactory.createRecorder(recordSetting)
        isRecording = true
        recorder
    }

    /**
     * Runs once per ViewModel. The shared audio directory is created here because the WAV writer
     * in startRecord opens files inside it.
     */
    init {
        initPreloader()
        VoiceAnimationHelper.init(disposables)
        audioDir.mkdirs()

        // 录音设置
        // Codec types 2 and any unknown value both map to push format 0.
        val visibleType = when (examType) {
            1 -> 1
            2 -> 0
            3 -> 2
            else -> 0
        }
        recordSetting.setPushFormat(visibleType)
        // Audio is delivered to mapChunks in 500 ms pieces, so each pushStream call carries about
        // half a second of sound.
        recordSetting.setChunkDurationMs(500)
    }

    private var audioId: String? = null

    private var submitting: Boolean = false

    // 测评开始
    private fun startRecord() {
        // The push statistics are reset for each attempt, so the report written in doFinally
        // covers only this recording.
        setStatus(SpeechStatus.RECORD)
        pushResultMap.clear()
        successCount = 0
        pushCount = 0
        recorder.start()
        // 音量
        recorder.volumeStream().observeOn(AndroidSchedulers.mainThread())
                .buffer(4)
                .map { it.sum() / 80 }
                .subscribeNextError(audioDisposables.value, {
                    volume.value = it
                    handleVolume(it)
                }, {
                    it.printStackTrace()
                })
        // Captured by doOnError so that doFinally can report whether the push stream ended with an
        // error.
        var pushError: Throwable? = null
        // 获取分片评测音频（二进制数据）并推流
        val dataFlowable = recorder.mapChunks(::pushStream)
                .doOnError(Consumer<Throwable> { pushError = it })
                // 推流结束的回调
                .doFinally(Action {
                    // doFinally also runs when the subscription is disposed, so clearing
                    // audioDisposables in submitRecord or stopRecord ends up here as well.
                    recorder.release2()
                    if (pushCount != 0) {
                        // The ratio of successful chunks per thousand: 9 successes out of 10
                        // pushes gives 9 * 1000 / 10 = 900.
                        val pushSpeed = successCount * 1000L / pushCount
                        // Copied through toString so the audio_info and total_count keys do not
                        // leak into the shared monitorExtra.
                        val json = JSONObject(monitorJson().toString())
                        json.put("audio_info", pushResultMap.toString())
                        json.put("total_count", pushCount)
                        if (pushError == null) {
                            ExamReportLogger.logSpeechAudioPush(0, pushSpeed, json)
                        } else {
                            ExamReportLogger.logSpeechAudioPush(1, pushSpeed, json,
                                    pushError!!.toString())
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())

        // pushStream maps a failed push to true, so only a server answer of false ends the
        // recording early, through onRecordFlagChanged.
        dataFlowable.subscribeNextError(audioDisposables.value, {
            onRecordFlagChanged(it)
        }, {
            it.printStackTrace()
            setStatus(SpeechStatus.IDLE)
        })

        // Lazy, so the file named after audioId is only opened when the first non-empty buffer
        // arrives or when doFinally asks for it.
        val audioRandomFile = lazy {
            RandomAccessFile(File(audioDir, "$audioId.wav"), "rw")
        }
        // 音频写流，结束时写入 wav 头
        recorder.bufferStream()
                .observeOn(Schedulers.io())
                .filter(NonEmptyRecordFilter)
                .doFinally(Action {
                    // Runs on completion, error or disposal. It writes the header at offset 0,
                    // sized from the file's current length, over the start of the file.
                    audioRandomFile.value.use {
                        it.seek(0)
                        it.write(
                                createWavHeader(it.length())
                        )
                    }
                })
                .subscribeNextError(
                        audioDisposables.value,
                        AudioRandomFileWriter(audioRandomFile),
                        { throwable ->
                            throwable.printStackTrace()
                        }
                )
        // 声音检测
        speechResultSubject = lazy {
            // Each loud sample restarts the debounce. Once there has been no loud sample for the
            // question type's silence window (600 ms for 10003), the recording is submitted. The
            // !! lookup throws for a question type that is not in the table.
            PublishSubject.create<Boolean>().also { subject ->
                subject.debounce(firstSpeechTimeouts[questionNode!!.questionType]!!, TimeUnit.MILLISECONDS)
                        .io2Main()
                        .subscribeNextError(audioDisposables.value, {
                            submitRecord()
                        }, {
                            it.printStackTrace()
                        })
            }
        }
        // 最长录音时间到达后提交
        val stopFlowable = Single.just("")
                .delay(maxRecordTimes[questionNode!!.questionType]!!, TimeUnit.MILLISECONDS)
                .io2Main()
                .doOnSubscribe(Consumer<Disposable> {
                    // Stored so that the first loud sample can cancel it; after that the silence
                    // debounce and the countdown decide when to stop.
                    timeoutDisposable = it
                })
        stopFlowable.subscribeSuccessError(audioDisposables.value, {
            submitRecord()
        }, {
            it.printStackTrace()
        })
        // 录音倒计时
        val count = countdowns[questionNode!!.questionType]!!
        // Emits count, count-1, …, 1, one second apart, starting after maximum − 1000·count ms.
        // For 10003 that is 3, 2 and 1 at 10 s, 11 s and 12 s, and then it completes.
        val countdownObservable = Observable.intervalRange(
                0,
                count,
                maxRecordTimes[questionNode!!.questionType]!! - 1000 * count,
                1000,
                TimeUnit.MILLISECONDS)
                .map { (count - it).toInt() }
        countdownObservable.io2Main()
                .subscribe(object : Observer<Int> {
                    override fun onSubscribe(d: Disposable) {
                        // Added by hand because this is a plain Observer, so clearing
                        // audioDisposables also stops the countdown.
                        audioDisposables.value.add(d)
                    }

                    override fun onNext(countdownValue: Int) {
                        countdown.value = countdownValue
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        // Completion follows right after the final value, at 12 s for type 10003.
                        // This path still submits after the 13 s timer has been cancelled by
                        // speech.
                        submitRecord()
                    }
                })
    }

    private fun submitRecord() {
        // Every trigger (timer, silence, countdown, a false push result, a manual stop) comes
        // through here, and this check makes sure only the first one submits.
        if (status.value != SpeechStatus.RECORD) return
        setStatus(SpeechStatus.SUBMITTING)
        // Clearing the set cancels the other triggers and the recorder streams, which runs the
        // doFinally blocks that write the WAV header and send the push report.
        audioDisposables.value.clear()
        recorder.pause()
        val stepTime = SystemClock.uptimeMillis()
        ExamRepository.submitSpeechQuestion(examId, questionNode!!.stem, audioId!!)
                .io2Main()
                .subscribeSuccessError(audioDisposables.value, {
                    // 播放评分音效
                    val score = it.quesTree.analysis!!
                    // Plays the sound for the returned level before the question is replaced,
                    // using the old analysis object for the isRetried and autoPlay flags.
                    dispatchScore(score, it.quesTree.firstAnswerDetail!!.speechLevel)
                    // 更新题目
                    questionNode = it.quesTree
                    // 记录本地录音路径
                    questionNode!!.firstAnswerDetail!!.localPath =
                            audioDir.absolutePath +
                                    File.separator +
                                    audioId +
                                    ".wav"
                    submitResult.value = it.quesTree.questionResult
                    ExamReportLogger.sendSubmitQuestion(
                            0, SystemClock.uptimeMillis() - stepTime, monitorJson())
                }, {
                    it.printStackTrace()
                    setStatus(SpeechStatus.IDLE)
                    submitResult.value = null
                    // Server errors carry errNo and get no toast; any other failure is taken as a
                    // network problem and shown to the user.
                    val isServerError = it is ApiServerException
                    if (!isServerError) {
                        ToastUtils.showToast(
                                fragment.requireContext(),
                                R.string.exam_speech_submit_error
                        )
                    }
                    ExamReportLogger.sendSubmitQuestion(
                            1, SystemClock.uptimeMillis() - stepTime, monitorJson(),
                            it.message ?: "",
                            if (isServerError) {
                                (it as ApiServerException).errNo
                            } else {
                                0
                            }
                    )
                })
    }

    @Volatile
    var successCount = 0

    @Volatile
    var pushCount = 0
        private set
    /**
     * Maps chunk timestamp to (success, elapsed ms). A linked map keeps the chunks in push order
     * in the audio_info string.
     */
    private val pushResultMap = linkedMapOf<Long, Pair<Boolean, Long>>()

    private fun createWavHeader(dataLength: Long): ByteArray {
        val setting = recordSetting
        return WavHeaderWriter(setting.sampleRate, setting.channelCount, setting.bitDepth, dataLength).build()
    }

    private fun pushStream(data: ByteArray, timestamp: Long): Single<Boolean> {
        val startTime = System.currentTimeMillis()
        // Counted when the request is built, before its result is known, so pushCount also
        // includes chunks that fail.
        pushCount++
        return ExamRepository.pushAudioChunk(
                examId,
                questionNode!!.stem,
                audioId!!,
                timestamp.toString(),
                data,
                examType
        ).doOnSuccess {
            successCount++
            pushResultMap[timestamp] = Pair(true, (System.currentTimeMillis() - startTime))
        }.doOnError {
            pushResultMap[timestamp] = Pair(false, (System.currentTimeMillis() - startTime))
        }
        .onErrorReturn { true }
    }

    fun playMineAudio() {
        // Playing one's own recording never leads on into a new recording.
        continuePlaying = false
        stopPlay()
        if (status.value == SpeechStatus.MINE_AUDIO) {
            setStatus(SpeechStatus.IDLE)
        } else {
            val correction = questionNode!!.firstAnswerDetail!!
            // The server copy is preferred. The local WAV written during recording is used only
            // when no remote URL came back.
            if (!correction.audioUrl.isNullOrEmpty()) {
                setStatus(SpeechStatus.MINE_AUDIO)
                playAudio(questionNode!!.firstAnswerDetail!!.audioUrl)
            } else if (!correction.localPath.isNullOrEmpty()) {
                // 没有远端录音时播放本地录音
                setStatus(SpeechStatus.MINE_AUDIO)
                // Passes true so the path is handed to the player as-is, without the CDN prefix.
                playAudio(correction.localPath, true)
            }
        }
    }

    private var audioPlayerPair: Pair<String?, UniAudioPlayer>? = null

    private fun playAudio(url: String?, useCdn: Boolean = false) {
        val uniAudioPlayer: UniAudioPlayer
        // The player is cached per URL. Replaying the same URL resumes the existing player; a new
        // URL builds a new one and releases the old one.
        if (audioPlayerPair?.first != url) {
            // Sets the type tag on the shared monitor object before any player callback fires, so
            // the prepared and error reports carry it.
            monitorJson().put("type", when (status.value) {
                SpeechStatus.STANDARD_AUDIO -> "standard"
                SpeechStatus.MINE_AUDIO -> "mine"
                else -> ""
            })
            val startTime = SystemClock.uptimeMillis()
            val callback = object : UniAudioPlayer.PlayerListener() {
                override fun onPrepared(engine: TTVideoEngine) {
                    ExamReportLogger.sendAudioPlay(
                            0, SystemClock.uptimeMillis() - startTime, monitorJson())
                }

                override fun onCompletion(engine: TTVideoEngine) {
                    if (status.value == SpeechStatus.STANDARD_AUDIO) {
                        standardAudioErrors.value = 0
                    } else if (status.value == SpeechStatus.MINE_AUDIO) {
                        mineAudioErrors.value = 0
                    }
                    // After the reference audio finishes with continuePlaying set, recording
                    // starts automatically; this is the autoPlay flow started by bindQuestion.
                    if (continuePlaying) {
                        requestPermission()
                    } else {
                        setStatus(SpeechStatus.IDLE)
                    }
                }

                override fun onError(error: Error) {
                    if (status.value == SpeechStatus.STANDARD_AUDIO) {
                        // This needs bindQuestion to have set the counter; a null value would
                        // throw here.
                        standardAudioErrors.value = standardAudioErrors.value!! + 1
                    } else if (status.value == SpeechStatus.MINE_AUDIO) {
                        mineAudioErrors.value = mineAudioErrors.value!! + 1
                    }
                    ExamReportLogger.sendAudioPlay(
                            1,
                            SystemClock.uptimeMillis() - startTime,
                            monitorJson(), error.toString())
                    setStatus(SpeechStatus.IDLE)
                }
            }
            val createdUniAudioPlayer = TTVideoAudioPlayer("SpeechExamAudio")
            if (useCdn) {
                // Local files skip getAbsoluteUrl; the MD5 of the path or URL is the cache key in
                // both branches.
                createdUniAudioPlayer.prepare(Md5Utils.md5(url), url!!, 3, listener = callback)
            } else {
                createdUniAudioPlayer.prepare(Md5Utils.md5(url), url!!.getAbsoluteUrl(eaCDNPrefix), listener = callback)
            }
            uniAudioPlayer = createdUniAudioPlayer
            audioPlayerPair?.second?.release()
            audioPlayerPair = Pair(url, uniAudioPlayer)
        } else {
            uniAudioPlayer = audioPlayerPair!!.second
        }
        uniAudioPlayer.play()
    }

    // 根据当前状态开始或结束录音
    fun playStopOrRecord() {
        continuePlaying = false
        when (status.value) {
            SpeechStatus.IDLE, SpeechStatus.EFFECT_SOUND -> {
                requestPermission()
            }
            SpeechStatus.RECORD -> {
                // A 200 ms delay is taken before submitting a manual stop.
                Single.timer(200, TimeUnit.MILLISECONDS)
                        .io2Main()
                        .subscribeSuccess(audioDisposables.value) {
                            submitRecord()
                        }
            }
            SpeechStatus.STANDARD_AUDIO,
            SpeechStatus.MINE_AUDIO -> {
                // Interrupting either playback starts a new recording straight away rather than
                // only stopping the playback.
                audioPlayerPair?.second?.pause()
                requestPermission()
            }
            else -> return
        }
    }

    private fun requestPermission() {
        // 检查网络环境
        if (!NetHelper.checkNetwork(true)) {
            setStatus(SpeechStatus.IDLE)
            return
        }
        // SPEECH_PREPARE marks a pending start. Both startRecordingNow and onGranted check it, so
        // a start that was overtaken while the dialog was open is dropped.
        setStatus(SpeechStatus.SPEECH_PREPARE)
        val permissionChecker = PermissionManager.getInstance()
        // 录音权限检查，没有则发起权限请求
        if (permissionChecker.hasPermission(fragment.requireContext(), Manifest.permission.RECORD_AUDIO)) {
            startRecordingNow()
        } else {
            permissionChecker.requestPermissions(fragment, arrayOf(Manifest.permission.RECORD_AUDIO),
                    object : PermissionCallback {
                        override fun onGranted() {
                            if (status.value != SpeechStatus.SPEECH_PREPARE) return
                            startRecordingNow()
                        }

                        override fun onDenied(permission: String?) {
                            // 用户已拒绝权限的回调
                            setStatus(SpeechStatus.IDLE)
                            // The fragment may have detached while the permission dialog was
                            // showing; requireContext would throw, so context is checked first.
                            if (fragment.context == null) return
                            ToastUtils.showToast(fragment.context, R.string.exam_permission_deny)
                        }
                    })
        }
    }

    // 立即录音，供内部调用
    private fun startRecordingNow() {
        // 幂等化
        if (status.value != SpeechStatus.SPEECH_PREPARE) return
        // For example, stem "q1" gives "q1_<current millis>". The same value names the WAV file,
        // keys the chunk uploads and the submission, and fills audio_id in reports.
        audioId = questionNode!!.stem + "_" + System.currentTimeMillis()
        // 发起录音上报
        ExamReportLogger.logSpeechGetAudioId(
                0, 0L, monitorJson())
        startRecord()
    }

    // 绑定题目数据
    fun bindQuestion(
            fragment: Fragment,
            question: QuestionNode,
            monitorExtra: JSONObject
    ) {
        this.fragment = fragment
        this.questionNode = question
        this.monitorExtra = monitorExtra
        // 重置播放错误次数
        standardAudioErrors.value = 0
        mineAudioErrors.value = 0
        // stopRecord only acts in RECORD and then sets IDLE, so the next block handles the
        // remaining states: playback, effect, submitting and prepare.
        stopRecord()
        // 停止播放
        if (status.value != SpeechStatus.IDLE) {
            // Cancels pending timers or a submission that belonged to the previous question.
            audioDisposables.value.clear()
            stopPlay()
            setStatus(SpeechStatus.IDLE)
        }
        // analysis is required here with !!; a question without it throws.
        val speech = question.analysis!!
        if (speech.autoPlay) {
            val permissionChecker = PermissionManager.getInstance()
            // The permission is asked for before autoplay because playStandardAudio(true) moves on
            // into recording when the audio ends.
            if (permissionChecker.hasPermission(
                            fragment.requireContext(), Manifest.permission.RECORD_AUDIO)) {
                playStandardAudio(true)
            } else {
                permissionChecker.requestPermissions(fragment, arrayOf(Manifest.permission.RECORD_AUDIO),
                        object : PermissionCallback {
                            override fun onGranted() {
                                playStandardAudio(true)
                            }

                            override fun onDenied(permission: String?) {
                                // 用户已拒绝权限的回调
                                ToastUtils.showToast(fragment.context, R.string.exam_permission_deny)
                            }
                        })
            }
        }
    }

    // 停止录音
    private fun stopRecord() {
        // This only works during recording; in any other state it does nothing.
        if (status.value != SpeechStatus.RECORD) return
        // The recorder is paused rather than released, because the lazy instance is reused for the
        // next attempt; clearing the set below runs doFinally, which calls release2.
        recorder.pause()
        // 取消订阅
        audioDisposables.value.clear()
        setStatus(SpeechStatus.IDLE)
    }

    // 停止播放
    private fun stopPlay() {
        when (status.value) {
            SpeechStatus.EFFECT_SOUND -> {
                // The completion listener is removed before stopping so that a stopped effect
                // cannot move the status on to autoplay or IDLE.
                with(effectPlayerPair) {
                    this?.second?.let {
                        it.setOnCompletionListener(null)
                        it.stop()
                    }
                }
            }
            SpeechStatus.STANDARD_AUDIO, SpeechStatus.MINE_AUDIO -> {
                // Paused rather than released so that a replay of the same URL can reuse the
                // cached player.
                audioPlayerPair?.second?.pause()
            }
            else -> {
            }
        }
    }

    // 声波检测
    private fun handleVolume(value: Double) {
        Logger.e("lll", "onCaptureFollowRead ${value}")
        // 15 is the speech threshold on the averaged value from startRecord; anything quieter
        // neither cancels the timer nor feeds the debounce.
        if (value < 15) return
        // 检测到声音后取消最长录音计时
        if (timeoutDisposable != null) {
            timeoutDisposable!!.dispose()
            timeoutDisposable = null
        }
        // Reading value creates the debounce pipeline on the first loud sample; each later onNext
        // restarts its silence window.
        speechResultSubject?.value?.onNext(true)
    }

    /**
     * Caches one MediaPlayer together with the raw resource id it is currently prepared with, so
     * dispatchScore can skip reloading the same effect.
     */
    private var effectPlayerPair: Pair<Int, MediaPlayer?>? = null

    override fun onCleared() {
        super.onCleared()
        // 取消倒计时
        audioDisposables.value.clear()
        questionNode = null
        // 释放已创建的录音器
        if (isRecording) {
            // Touching recorder would create it through the lazy initializer, so the isRecording
            // check keeps onCleared from building a recorder just to release it.
            recorder.release()
            isRecording = false
        }
        // 清除音频播放器
        audioPlayerPair?.second?.release()
        // 清除音效播放器
        effectPlayerPair?.second?.release()
        // audioDir lives in the companion object, so this clears the directory every instance
        // writes its WAV files into.
        FileUtils2.deleteFile(audioDir.absolutePath, false)
        VoiceAnimationHelper.release()
    }

    fun setStatus(status: SpeechStatus) {
        this.status.value = status
        Logger.e("lll", "setStatus $status")
    }

    // 推流返回 false 时提交录音
    private fun onRecordFlagChanged(record: Boolean) {
        // A false result from the push stream ends the recording early with a submission.
        if (!record) {
            submitRecord()
        }
    }

    // 提交试卷
    fun submitExamPaper(isSwipe: Boolean): Boolean {
        // The flag is reset only on failure, so after a successful submission every later call
        // returns false. The return value says whether a request was started.
        if (submitting) {
            return false
        }
        submitting = true
        val stepTime = SystemClock.uptimeMillis()
        ExamRepository.submitExamPaper(examId, hashMapOf())
                .io2Main()
                .subscribeSuccessError(disposables, {
                    examResult.value = SpeechExamResult(it.goldCoinCnt, it.speechLevel, 0, isSwipe)
                    ExamReportLogger.sendSubmitPaper(
                            0, SystemClock.uptimeMillis() - stepTime, monitorJson())
                }, {
                    it.printStackTrace()
                    examResult.value = null
                    submitting = false
                    val isServerError = it is ApiServerException
                    if (!isServerError) {
                        ToastUtils.showToast(
                                fragment.requireContext(),
                                R.string.exam_network_unavailable
                        )
                    }
                    ExamReportLogger.sendSubmitPaper(
                            1, SystemClock.uptimeMillis() - stepTime, monitorJson(),
                            it.message ?: "",
                            if (isServerError) {
                                (it as ApiServerException).errNo
                            } else {
                                0
                            }
                    )
                })
        return true
    }

    private fun monitorJson(): JSONObject {
        // Puts the current audioId into the shared object and returns that same object, not a
        // copy.
        monitorExtra.put("audio_id", audioId)
        return monitorExtra
    }

    private fun dispatchScore(speech: Explanation, score: Int) {
        setStatus(SpeechStatus.EFFECT_SOUND)
        val resId: Int
        // Levels -1, 1, 2 and 3 each have a sound; -1 picks between two by isRetried. Any other
        // level returns before anything plays.
        when (score) {
            -1 -> {
                resId = if (speech.isRetried) {
                    R.raw.speech_keep_trying
                } else {
                    R.raw.speech_try_again
                }
            }
            1 -> resId = R.raw.speech_good
            2 -> resId = R.raw.speech_great
            3 -> resId = R.raw.speech_excellent
            else -> return
        }

        // The MediaPlayer is reused across effects. It is only created on the first call, when
        // there is no cached player.
        var mediaPlayer = effectPlayerPair?.second
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(
                    BaseApplication.getInstance(), resId)
            effectPlayerPair = Pair(resId, mediaPlayer)
        } else {
            if (effectPlayerPair?.first != resId) {
                // A different effect resets the player and loads the raw resource through its file
                // descriptor; use closes the descriptor once prepare has read it.
                BaseApplication.getInstance().resources.openRawResourceFd(resId).use {
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(
                            it.fileDescriptor, it.startOffset, it.length
                    )
                    mediaPlayer.prepare()
                }
                effectPlayerPair = Pair(resId, mediaPlayer)
            } else {
                // For the same effect the old listener is removed, then stop followed by prepare
                // puts the player back to the start for a replay.
                mediaPlayer.setOnCompletionListener(null)
                mediaPlayer.stop()
                mediaPlayer.prepare()
            }
        }
        mediaPlayer!!.setOnCompletionListener {
            // If the user has moved on to recording or playback, the finished effect does nothing.
            if (status.value != SpeechStatus.EFFECT_SOUND) return@setOnCompletionListener
            if (speech.autoPlay) {
                playStandardAudio(true)
            } else {
                setStatus(SpeechStatus.IDLE)
            }
        }
        mediaPlayer.start()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Clearing continuePlaying means an audio completion after the host stops cannot start
        // recording on its own.
        continuePlaying = false
        stopRecord()
    }

    companion object {
        /**
         * Keyed by question type, and read with !! in startRecord, so only the types 10003, 10004
         * and 10005 can be recorded. Values are countdown lengths in seconds.
         */
        private val countdowns = hashMapOf<Int, Long>().apply {
            put(10003, 3)
            put(10004, 3)
            put(10005, 5)
        }
        private val audioDir: File = FileUtil.getDir(
                BaseApplication.getInstance(), "speech")
        // 毫秒
        private val firstSpeechTimeouts = hashMapOf<Int, Long>().apply {
            // Silence windows for the debounce, per question type: 600 ms for 10003 and 2 s for
            // the other two.
            put(10003, 600)
            put(10004, 2000)
            put(10005, 2000)
        }
        private val maxRecordTimes = hashMapOf<Int, Long>().apply {
            // Maximum recording time per type. Together with countdowns this sets when the
            // countdown starts: 13000 − 3·1000 = 10000 ms for 10003.
            put(10003, 13000)
            put(10004, 25000)
            put(10005, 40000)
        }
    }
}
