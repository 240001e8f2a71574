/*
 * Handles server link-mic updates of type 3 for the local user. Each update records the call id
 * and type, works out whether this user is in the linked list (monitors never count as listed),
 * updates the valid stream set, and posts a task to the main thread that shows the speech mic and
 * asks for audio permission. Once permission is granted, listed users record through the RTC
 * engine and everyone else records with a local recorder, and the active source's volume goes to
 * speechMicView. The flags speechMicShown and rtcRecording are shared by the server callback, the
 * main-thread tasks and both volume paths. Any server state other than open clears the streams and
 * stops both recorders.
 */
package com.edu.classroom.rtc.api

import android.os.Handler
import android.os.Looper
import com.edu.android.daliketang.audiofollow.AudioRecorderSetting
import com.edu.android.daliketang.audiofollow.record.LocalRecorder
import com.edu.android.daliketang.audiofollow.record.RecorderFactory
import com.edu.android.daliketang.audiofollow.record.VolumeUtils
import com.edu.android.daliketang.audiofollow.record.impl.DefaultRecorderFactory
import com.edu.classroom.base.config.AppContextProvider
import com.edu.classroom.rtc.api.engine.RtcEngine2
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import kotlin.jvm.internal.Ref

/**
 * The linkMicRole argument is compared against LINK_MIC_ROLE_MONITOR, and validStreamManager
 * receives the linked users whenever the server reports the mic as open.
 */
class GroupMicModel(
    micEngine: RtcEngine2,
    linkMicRole: Int,
    private val validStreamManager: ValidStreamManager
) {
    companion object {
        /**
         * Every method below first asks PatchProxy whether this redirect supplies a replacement.
         * If it does, the call goes there and the body below is skipped; while the redirect is
         * null, the bodies run as written.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var rtcEngine: RtcEngine2 = micEngine
    /**
     * Read once at construction, then matched against both linkMicUsers' userId and
     * AudioVolumeInfo.uid.
     */
    private var selfUserId: String = AppContextProvider.instance().accountInfo().userId()
    private var disposables: CompositeDisposable = CompositeDisposable()

    /*================语音麦（连麦）相关================*/

    private var linkMicStatus: Int = 0

    /**
     * Only stored here; SpeechMicTask reads the call id from the bean it was given rather than
     * from this field.
     */
    private var callId: Long = 0

    /**
     * Set before the show task is posted and checked again when the permission result arrives. A
     * stopSpeechMic in between therefore stops either recorder from starting.
     */
    private var speechMicShown = false

    var speechMicView: SpeechMicView? = null
    /**
     * Every view call from this class goes through this handler, so it runs on the main looper
     * whatever thread the server or RTC callbacks use.
     */
    private var mainHandler = Handler(Looper.getMainLooper())

    private var linkMicRole = 0

    /**
     * True only between startRtcRecord and stopRtcRecord. It gates onVolumeInfo and filters out
     * local recorder volumes, so the view gets volume from one source at a time.
     */
    private var rtcRecording = false

    @Volatile
    private var localRecordStarting = false

    private var lastVolumeTime = 0L

    /**
     * Created on first use by initLocalRecorder and then reused across every later start and stop.
     */
    private var localRecorder: LocalRecorder? = null

    init {
        this.linkMicRole = linkMicRole
    }

    private val recorderFactory: RecorderFactory = DefaultRecorderFactory()

    /**
     * Synchronized so that concurrent server callbacks update callId, linkMicStatus and
     * speechMicShown one after another.
     */
    @Synchronized
    fun onServerLinkMicChanged(bean: ServerLinkMicBean?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(bean), this, changeQuickRedirect, false, 15962, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(bean), this, changeQuickRedirect, false, 15962, arrayOf<Class<*>>(ServerLinkMicBean::class.java), Void.TYPE)
            return
        }
        // A null bean changes nothing and keeps the previous state.
        if (bean == null) {
            return
        }
        // Without linkMicMeta, callId and linkMicStatus keep their last values, so the type check
        // below uses the last known type.
        bean.linkMicMeta?.let {
            callId = it.callId
            linkMicStatus = it.linkmicType
        }

        // only link mic type 3 is handled here
        if (linkMicStatus != 3) {
            return
        }

        var selfInList = false
        // The labelled let lets the return leave the whole scan at the first match.
        bean.linkMicMeta?.linkMicUsers?.let lableA@{
            it.forEach {
                if (selfUserId == it.userId) {
                    selfInList = true
                    return@lableA
                }
            }
        }
        Logger.log("server selfInList: $selfInList")
        // Monitors are treated as unlisted, so after permission they get the local recorder, never
        // RTC recording.
        if (linkMicRole == LINK_MIC_ROLE_MONITOR) {
            selfInList = false
        }

        // FUC_OPEN has value 2, so only serverState 2 takes this branch; 0, 1 or any other value
        // goes to the else branch.
        if (bean.serverState == GroupMicState.FUC_OPEN.value) {
            bean.linkMicMeta?.linkMicUsers?.let {
                // Each linked user becomes StreamItem(userId, true, false), and the whole list is
                // handed over in one call.
                validStreamManager.updateStreams(it.map {
                    StreamItem(it.userId, true, false)
                }, true)
            }
            // Example: the mic is already shown with local recording, and a later update lists
            // this user. listen becomes true, so the task is posted again and switches to RTC.
            // Repeated updates once RTC is recording post nothing.
            val listen = selfInList && !rtcRecording
            if (!speechMicShown || listen) {
                speechMicShown = true
                // The BooleanRef holds selfInList as it was when posted, so the permission result
                // acts on that value.
                mainHandler.post(SpeechMicTask(this, bean, Ref.BooleanRef().apply { element = selfInList }))
            }
        } else {
            // Streams are cleared before teardown. stopSpeechMic returns at once if the mic was
            // never shown.
            validStreamManager.clearStreams()
            stopSpeechMic()
        }
    }

    /**
     * Runs on the main thread: it shows the mic for the bean's call id, then asks for audio
     * permission and lets the handler pick the recorder.
     */
    class SpeechMicTask(private val model: GroupMicModel, private val bean: ServerLinkMicBean, private val ref: Ref.BooleanRef) : Runnable {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun run() {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15978, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15978, arrayOfNulls<Class<*>>(0), Void.TYPE)
                return
            }
            Logger.log("showSpeechMic callid : ${bean.linkMicMeta?.callId}")
            model.speechMicView?.showSpeechMic(bean.linkMicMeta?.callId)
            model.speechMicView?.checkAudioPermission(PermissionResultHandler(this))
        }

        /**
         * Receives the permission result from SpeechMicView.checkAudioPermission and reaches the
         * model and the captured flag through the task.
         */
        class PermissionResultHandler(private val task: SpeechMicTask) : Function1<Boolean, Unit> {
            companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
            }

            override fun invoke(success: Boolean) {
                if (PatchProxy.isSupport(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 15979, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>((if (success) 1 else 0).toByte()), this, changeQuickRedirect, false, 15979, arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType), Void.TYPE)
                    return
                }
                // If the mic was hidden before the result arrived, or permission is denied, no
                // recorder is touched.
                if (task.model.speechMicShown) {
                    if (success) {
                        // The other source is always stopped before this one starts, so RTC and
                        // local recording never run together after a switch.
                        if (task.ref.element) {
                            task.model.stopLocalRecord()
                            task.model.startRtcRecord()
                        } else {
                            task.model.stopRtcRecord()
                            task.model.startLocalRecord()
                        }
                    }
                }
            }

        }
    }

    /**
     * Does nothing if the mic is not shown. Hiding the view is posted to the main thread, but both
     * recorders stop right away on the caller's thread, and the flag is cleared last.
     */
    fun stopSpeechMic() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15963, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15963, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        if (!speechMicShown) return
        mainHandler.post {
            if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15980, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15980, arrayOfNulls<Class<*>>(0), Void.TYPE)
                return@post
            }
            speechMicView?.hideSpeechMic()
        }
        stopRtcRecord()
        stopLocalRecord()
        speechMicShown = false
    }

    fun startRtcRecord() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15964, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15964, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        Logger.log("startRtcRecord")
        // Set before the engine calls, so volume callbacks that arrive during startup already pass
        // the onVolumeInfo check.
        rtcRecording = true
        // Volume indication is set to 200, 10 while RTC recording and returned to 300, 3 by
        // stopRtcRecord.
        rtcEngine.setVolumeIndication(200, 10)
        rtcEngine.startRecord(1)
    }

    fun stopRtcRecord() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15965, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15965, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        Logger.log("stopRtcRecord")
        rtcRecording = false
        rtcEngine.stopRecord()
        rtcEngine.setVolumeIndication(300, 3)
    }

    fun startLocalRecord() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15966, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15966, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        Logger.log("startLocalRecord")
        // The recorder and its volume subscription are built only on the first call; later calls
        // reuse them.
        initLocalRecorder()
        // Each start replaces the composite with a fresh instance.
        disposables = CompositeDisposable()
        localRecorder?.start()
    }

    fun stopLocalRecord() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15967, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15967, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        Logger.log("stopLocalRecord")
        // Works on a snapshot of the field, so a null recorder, before any local start, is simply
        // skipped.
        val localRecorder2 = localRecorder
        localRecorder2?.stop()
        disposables.a()
    }

    private fun initLocalRecorder() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15968, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15968, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        if (localRecorder != null) {
            return
        }
        val recorder = recorderFactory.create(AudioRecorderSetting())
        localRecordStarting = true
        // Local volume values are dropped while RTC recording is active, so the two volume paths
        // do not compete for the view.
        recorder.volumeObservable().a(Predicate<Double> {
            if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15974, arrayOf<Class<*>>(Double::class.javaObjectType), Boolean::class.javaPrimitiveType)) {
                return@Predicate PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15974, arrayOf<Class<*>>(Double::class.javaObjectType), Boolean::class.javaPrimitiveType) as Boolean
            }
            !rtcRecording
        }).a(AndroidSchedulers.mainThread())
          .a(4)
          .j(VolumeAverager(recorder)).a(Consumer<Double> {
              if (PatchProxy.isSupport(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15975, arrayOf<Class<*>>(Double::class.javaObjectType), Void.TYPE)) {
                  PatchProxy.accessDispatch(arrayOf<Any?>(it), this, changeQuickRedirect, false, 15975, arrayOf<Class<*>>(Double::class.javaObjectType), Void.TYPE)
                  return@Consumer
              }
              // The averaged, converted volume reaches the view on the main thread, as scheduled
              // above.
              speechMicView?.onVolumeChange(it.toFloat())
          }, ErrorIgnorer)
        // Assigned only after the subscription is set up; from then on, the null check above
        // returns early.
        localRecorder = recorder
    }

    /**
     * Used only while RTC recording. The callback timestamp is stored, and the first entry whose
     * uid equals selfUserId is converted and posted to the view. At most one post happens per
     * callback, and none if this user is absent.
     */
    fun onVolumeInfo(speakers: Array<AudioVolumeInfo>) {
        if (PatchProxy.isSupport(arrayOf<Any?>(speakers), this, changeQuickRedirect, false, 15969, arrayOf<Class<*>>(Array<AudioVolumeInfo>::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(speakers), this, changeQuickRedirect, false, 15969, arrayOf<Class<*>>(Array<AudioVolumeInfo>::class.java), Void.TYPE)
            return
        }
        if (rtcRecording) {
            lastVolumeTime = System.currentTimeMillis()
            speakers.forEach {
                if (it.uid == selfUserId) {
                    val volume = VolumeUtils.convertRtcVolume(it.volume)
                    mainHandler.post(Runnable {
                        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15977, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
                            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15977, arrayOfNulls<Class<*>>(0), Void.TYPE)
                            return@Runnable
                        }
                        speechMicView?.onVolumeChange(volume.toFloat())
                    })
                    return
                }
            }
        }
    }

    /**
     * Same effect as stopSpeechMic: hides the mic and stops both recorders if it is shown.
     */
    fun resetSpeechMic() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15970, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15970, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }
        stopSpeechMic()
    }

    /**
     * Turns each list of local volume samples into one converted level. The sum is divided by
     * SAMPLE_COUNT, not by the list size. Example: [0.2, 0.4, 0.6, 0.8] sums to 2.0 and averages
     * 0.5, while [0.3, 0.3, 0.3] gives 0.9 / 4 = 0.225. The recorder is notified after each
     * calculation.
     */
    class VolumeAverager(private val recorder: LocalRecorder) : Function<List<Double>, Double> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun apply(t: List<Double>): Double {
            return averageVolume(t)
        }

        fun averageVolume(list: List<Double>): Double {
            if (PatchProxy.isSupport(arrayOf<Any?>(list), this, changeQuickRedirect, false, 15976, arrayOf<Class<*>>(List::class.java), Double::class.javaPrimitiveType)) {
                return PatchProxy.accessDispatch(arrayOf<Any?>(list), this, changeQuickRedirect, false, 15976, arrayOf<Class<*>>(List::class.java), Double::class.javaPrimitiveType) as Double
            }
            var sum = 0.0
            for (i in list) {
                sum += i
            }
            val average = sum / SAMPLE_COUNT
            val volume = VolumeUtils.convertLocalVolume(average)
            recorder.onVolumeCalculated()
            return volume
        }
    }

    /**
     * Used as the error consumer of the local volume subscription; a failing stream ends with no
     * further action.
     */
    object ErrorIgnorer: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            ignoreError(t)
        }

        private fun ignoreError(e: Throwable) {
        }

    }

    // 麦克风开关状态
    enum class GroupMicState(val value: Int) {
        /**
         * These values are compared with ServerLinkMicBean.serverState; only FUC_OPEN is checked,
         * so FUC_UNKNOWN and FUC_CLOSE both lead to teardown.
         */
        FUC_UNKNOWN(0),
        FUC_CLOSE(1),
        FUC_OPEN(2);

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

}

/**
 * A linkMicRole equal to this value makes the user count as unlisted in onServerLinkMicChanged.
 */
const val LINK_MIC_ROLE_MONITOR = 2

/**
 * The fixed divisor VolumeAverager applies to every sample list, whatever its length.
 */
const val SAMPLE_COUNT = 4
