/*
 * Checks that enough has been recorded when a UI command arrives, then composes the recorded video
 * and audio into an output path and registers a listener that wraps the result in a
 * RecordResultEvent. finishRecording runs two Rx tasks and uses zip to wait for both. One task may
 * dismiss the text editor; the other stops any active recording and builds multi-edit record data
 * from the workspace. openEditPage then either shows a failure toast or publishes EditPageParams
 * through the shared EditTaskHolder.taskBus. The isProcessing flag blocks new commands from the
 * first accepted one until that outcome.
 */
package com.edu.android.daliketang.videohomework.record

import android.app.Activity
import android.widget.Toast
import com.bytedance.livedata.SafeLiveData
import com.bytedance.common.utility.ToastUtils
import com.bytedance.creativex.recorder.camera.api.b
import com.bytedance.creativex.recorder.camera.api.CameraEventListener
import com.bytedance.creativex.recorder.camera.api.j
import com.bytedance.creativex.recorder.sticker.a.a_2
import com.bytedance.objectcontainer.e
import com.bytedance.objectcontainer.ContainerProvider
import com.bytedance.objectcontainer.d
import com.edu.android.daliketang.R
import com.edu.android.daliketang.videohomework.edit.EditPageParams
import com.edu.android.daliketang.videohomework.record.config.RecordDefaults
import com.edu.android.daliketang.videohomework.record.data.MultiEditVideoStatusRecordData
import com.edu.android.daliketang.videohomework.record.util.VideoComposeUtils
import com.google.common.base.Optional
import com.ss.android.ugc.asve.recorder.RuntimeCallbackAdapter
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.record.WorkspaceDirs
import com.ss.android.ugc.aweme.tools.UiEvent
import com.ss.android.vesdk.VERecordData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.reflect.KProperty

/**
 * 作业录制功能的Presenter。
 * 录制结束后合成视频和音频，并进入编辑页。
 */
class HomeworkRecordPresenter(override val container: e) : CameraEventListener, ContainerProvider {

    /**
     * Read through CameraApiDelegate, so every access calls a() on the provider taken from the
     * container at construction; this field holds no cached value.
     */
    private val cameraApiComponent by CameraApiDelegate(this.container.b(b::class.java, null))

    private val recordControlCoreComponent by RecordControlDelegate(this.container.b(j::class.java, null))

    /**
     * Used only to dismiss the text editor when the compose result code is positive.
     */
    private val stickerCoreApiComponent by StickerCoreDelegate(this.container.b(a_2::class.java, null))

    /**
     * Unlike the delegated components, this is resolved once on first use and then kept;
     * composeRecordedVideo calls t() directly instead of using it.
     */
    private val cameraView by lazy {
        cameraApiComponent.t()
    }

    /**
     * Used as the context for toasts, the compose call and string lookups, and to post work to the
     * UI thread.
     */
    private val activity by ActivityDelegate(this.container.b(Activity::class.java, null))

    /**
     * Set when a command is accepted and cleared only in openEditPage; while it is true, every
     * further command is ignored.
     */
    private var isProcessing: Boolean = false

    /**
     * Wall-clock milliseconds taken when processing starts, passed on to EditPageParams.
     */
    private var recordStartTime: Long = 0L

    /**
     * Every UiEvent triggers the same flow, because the event itself is never inspected.
     */
    override fun handleCommand(event: UiEvent) {
        // Marks the presenter busy before composing, so a second command arriving meanwhile stops
        // at the busy check; it also turns the torch off.
        fun rebuildWorkspace() {
            isProcessing = true
            cameraApiComponent.setTorch(false)
            recordStartTime = System.currentTimeMillis()

            // 合成录制的视频和音频
            composeRecordedVideo()
        }

        // The busy check comes first, so no too-short toast appears while a compose is running.
        if (isProcessing) {
            return
        }

        // 录制时长不足
        if (isTooShort(cameraApiComponent.h())) {
            // Returns without setting isProcessing, so the user can record more and send the
            // command again.
            Toast.makeText(activity, "时间太短啦，再拍一段儿吧", Toast.LENGTH_SHORT).show()
            return
        }

        rebuildWorkspace()
    }

    /**
     * Gets an output path from VideoComposeUtils.compose, then configures the builder with the
     * workspace concat video and audio, the media controller of t() and that output path.
     */
    private fun composeRecordedVideo() {
        val cameraModel = cameraApiComponent.h()
        val oriRecordVideoPath = cameraModel.mWorkspace.concatVideoFile.path
        val duration = cameraModel.duration.toInt()
        val videoPathAfterCrop = VideoComposeUtils.compose(
                true,
                false,
                activity,
                oriRecordVideoPath,
                duration,
                cameraModel.width,
                cameraModel.height,
                null
        )

        cameraApiComponent.cameraConfig.builder()
                .setVideoPath(cameraModel.mWorkspace.concatVideoFile.path)
                .setAudioPath(cameraModel.mWorkspace.concatAudioFile.path)
                .setMediaController(cameraApiComponent.t().mediaController)
                .setFlagA(false)
                .setFlagB(true)
                .setFlagC(false)
                .setOutputPath(videoPathAfterCrop)
                .setListener { videoPath, audioPath, metadata, code ->
                    val recordResultEvent = RecordResultEvent(videoPath, audioPath, metadata, code)
                    // cameraModel is the instance read at the start of composeRecordedVideo, so
                    // every later step works on the same workspace.
                    finishRecording(recordResultEvent, cameraModel)
                }
    }

    /**
     * Both tasks subscribe on the io scheduler and deliver on the main thread, so openEditPage
     * runs on the main thread.
     */
    private fun finishRecording(event: RecordResultEvent, cameraModel: CameraComponentModel) {
        recordControlCoreComponent.cameraController.stop()
        val videoMetaData = event.metadata
        
        // Emits one placeholder value, which gives zip its first input; a positive code dismisses
        // the text editor before that.
        fun createStopObservable(event: RecordResultEvent): Observable<Any> = Observable.create<Any> {
            if (event.code > 0) {
                stickerCoreApiComponent.dismissTextEditor()
            }
            it.onNext(Any())
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        
        fun createStatusObservable(cameraModel: CameraComponentModel, videoMetaData: String) =
        Observable.create<Optional<MultiEditVideoStatusRecordData>> {
            // Returns null if VERecordData.create or the mapper yields null; openEditPage then
            // falls back to the paths in the result event.
            fun buildRecordData(cameraComponentModel: CameraComponentModel, videoMetaData: String): MultiEditVideoStatusRecordData? {
                val isODEnable = cameraComponentModel.audioInfo != null
                val workSpace = cameraComponentModel.mWorkspace
                val workspace = WorkspaceDirs(workSpace)
                val runtimeCallbackAdapter = RuntimeCallbackAdapter(workspace)
                val veRecordData = VERecordData.create(runtimeCallbackAdapter, isODEnable)

                if (veRecordData == null) {
                    return null
                }
                veRecordData.concatVideoPath = workSpace.concatVideoFile.absolutePath
                veRecordData.concatAudioPath = workSpace.concatAudioFile.absolutePath
                val dirPath = workSpace.recordingDirectory.absolutePath
                val multiEditVideoRecordData = RecordDataMapper.toMultiEditRecord(veRecordData, dirPath)
                    ?: return null

                // Exactly one segment marks a single video; for example, 1 segment gives true,
                // while 0 or 3 give false.
                multiEditVideoRecordData.isSingleVideo = multiEditVideoRecordData.segmentDataList.size == 1
                val statusData = MultiEditVideoStatusRecordData().apply {
                    // origin receives cloneData() of the mapped record, and cur receives the
                    // mapped instance itself.
                    originMultiEditRecordData = multiEditVideoRecordData.cloneData()
                    curMultiEditVideoRecordData = multiEditVideoRecordData
                    this.videoMetaData = videoMetaData
                }

                return statusData
            }

            // When no frame was recorded, the fragment is deleted on the UI thread and the
            // emission happens there; return@create skips the normal path so the emitter sends
            // exactly one value.
            if (cameraView.isRecordingActive) {
                cameraView.stopRecording()
                if (cameraView.getLastRecordFrameNum() <= 0) {

                    // 没有录到画面时，在主线程删除这一段后再生成数据
                    activity.runOnUiThread {
                        recordControlCoreComponent.deleteFragment()

                        val statusData = buildRecordData(cameraModel, videoMetaData)
                        it.onNext(Optional.fromNullable(statusData))
                        it.onComplete()
                    }
                    return@create
                }

            }

            // On the normal path, emission happens on the io thread, and a null result becomes an
            // absent Optional.
            val statusData = buildRecordData(cameraModel, videoMetaData)
            it.onNext(Optional.fromNullable(statusData))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        val stopObservable = createStopObservable(event)
        val statusObservable = createStatusObservable(cameraModel, videoMetaData)

        // 两个任务都完成后再进入编辑页
        Observable.zip(stopObservable, statusObservable, PairCombiner)
                .subscribe { (_, optional) ->
                    val recordData = if (optional.isPresent) {
                        // An absent Optional becomes null recordData, which sends openEditPage to
                        // its event-path fallback.
                        optional.get()
                    } else {
                        null
                    }
                    openEditPage(event, cameraModel, recordData)
                }
    }

    private fun openEditPage(event: RecordResultEvent, cameraModel: CameraComponentModel, recordData: MultiEditVideoStatusRecordData?) {
        val code = event.code
        val videoPath: String?
        val audioPath: String?
        if (recordData != null) {
            // Requires at least one segment in the current record data, because only index 0 is
            // read.
            videoPath = recordData.curMultiEditVideoRecordData.segmentDataList[0].videoPath
            audioPath = recordData.curMultiEditVideoRecordData.segmentDataList[0].audioPath
        } else {
            videoPath = event.videoPath
            audioPath = event.audioPath
        }

        // A negative code ends the flow: no params are published and the busy flag is cleared. For
        // example, -10021 or -2000 shows R.string.disk_full, while -5 shows the formatted text
        // with -5.
        if (code < 0) {
            var msg = String.format("合成失败%d", code)
            if (code == -10021 || code == -2000) {
                msg = activity.getString(R.string.disk_full)
            }
            ToastUtils.show(activity, msg)
            isProcessing = false
            return
        }

        cameraModel.extractResult = cameraApiComponent.extractController.result
        // Reached only for a code of zero or above; videoPath!! and audioPath!! throw if the
        // chosen source has a null path.
        val editPageParams = EditPageParams(
                activity,
                recordControlCoreComponent.cameraController,
                recordStartTime,
                cameraModel,
                cameraApiComponent.cameraId,
                null,
                recordData,
                videoPath!!,
                audioPath!!,
                true
        )

        // Observers of this shared live data receive the params; this is how the edit page is
        // reached.
        EditTaskHolder.taskBus.value = editPageParams

        // Cleared only after publishing, so commands stay ignored until the params are out.
        isProcessing = false
    }

    /**
     * Because this is an object, one taskBus is shared by all presenter instances.
     */
    object EditTaskHolder {
        val taskBus = SafeLiveData<EditPageParams>()
    }

    /**
     * The provider looks the binding up on every read of the delegated property; a missing
     * binding fails at first use.
     */
    private class CameraApiDelegate(private val provider: d<b>) {
        /**
         * thisRef and property are ignored, so each read just calls a() on the stored provider.
         */
        operator fun getValue(thisRef: Any, property: KProperty<*>): b {
            return provider.a()
        }
    }

    /**
     * Same pattern as CameraApiDelegate, typed for j.
     */
    private class RecordControlDelegate(private val provider: d<j>) {
        operator fun getValue(thisRef: Any, property: KProperty<*>): j {
            return provider.a()
        }
    }

    /**
     * Same pattern as CameraApiDelegate, typed for a_2.
     */
    private class StickerCoreDelegate(private val provider: d<a_2>) {
        operator fun getValue(thisRef: Any, property: KProperty<*>): a_2 {
            return provider.a()
        }
    }

    /**
     * Compares recordedDuration against RecordDefaults.minDuration(); a value equal to the minimum
     * counts as long enough.
     */
    private fun isTooShort(cameraWorkspaceModel: CameraComponentModel) =
        cameraWorkspaceModel.recordedDuration < RecordDefaults.minDuration()

    /**
     * Same pattern as CameraApiDelegate, typed for Activity.
     */
    private class ActivityDelegate(private val provider: d<Activity>) {
        operator fun getValue(thisRef: Any, property: KProperty<*>): Activity {
            return provider.a()
        }
    }

    /**
     * Combines both zipped emissions into a Pair, so the subscriber can destructure it and use
     * only the Optional.
     */
    private object PairCombiner : BiFunction<Any, Optional<MultiEditVideoStatusRecordData>, Pair<Any, Optional<MultiEditVideoStatusRecordData>>> {
        override fun apply(t1: Any, t2: Optional<MultiEditVideoStatusRecordData>) = createPair(t1, t2)

        fun createPair(
            t1: Any,
            t2: Optional<MultiEditVideoStatusRecordData>
        ) = Pair(t1, t2)
    }

}
