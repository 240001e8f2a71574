/*
 * Handles a tool command that finishes a recording. The command is dropped while a finish is
 * already running or when the recorded total is below the minimum, and gesture filters may consume
 * it. Otherwise the fragments are concatenated into the workspace concat files. The concat
 * callback pauses the camera, builds the record data and dismisses the sticker editor in two
 * observables, and combines their results into onRecordDone. The recording flag guards the whole
 * sequence, and a successful result is published to a bus shared by every instance.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.livedata.SafeLiveData
import com.bytedance.creativex.recorder.camera.api.CameraApiComponent
import com.bytedance.creativex.recorder.camera.api.CameraEventListener
import com.bytedance.creativex.recorder.camera.api.GestureFilter
import com.bytedance.creativex.recorder.camera.api.RecordControlApi
import com.bytedance.creativex.recorder.sticker.api.StickerCoreApiComponent
import com.bytedance.objectcontainer.Container2
import com.bytedance.objectcontainer.ContainerProvider
import com.edu.android.daliketang.R
import com.google.common.base.Optional
import com.ss.android.ugc.asve.recorder.RuntimeCallbackAdapter
import com.ss.android.ugc.asve.recorder.view.CameraRootView
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.ugc.aweme.shortvideo.concat.ConcatListener
import com.ss.android.ugc.aweme.shortvideo.record.WorkspaceDirs
import com.ss.android.ugc.aweme.tools.ToolEvent
import com.ss.android.vesdk.VERecordData
import com.ss.android.vesdk.runtime.RuntimeCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.Pair
import kotlin.properties.ReadOnlyProperty

class RecordControl(
    cameraApiComponentProperty: ReadOnlyProperty<RecordControl, CameraApiComponent>,
    recordControlCoreComponentProperty: ReadOnlyProperty<RecordControl, RecordControlApi>,
    stickerCoreApiComponentProperty: ReadOnlyProperty<RecordControl, StickerCoreApiComponent>,
    activityProperty: ReadOnlyProperty<RecordControl, AppCompatActivity>,
    interceptors: List<GestureFilter>,
    objectContainer: Container2
) : CameraEventListener, ContainerProvider {
    private val cameraApiComponent: CameraApiComponent by cameraApiComponentProperty
    private val recordControlCoreComponent: RecordControlApi by recordControlCoreComponentProperty
    private val stickerCoreApiComponent: StickerCoreApiComponent by stickerCoreApiComponentProperty
    /**
     * Resolved once, on first use, by CameraViewSupplier from cameraApiComponent.recordView, so a
     * later change to recordView is not seen.
     */
    private val cameraView: CameraRootView by lazy(CameraViewSupplier(this))

    private val activity: AppCompatActivity by activityProperty
    /**
     * True from the moment handleCommand starts a concat until onRecordDone runs, on both its
     * failure and success paths. While it is true, further commands only re-enable delete.
     */
    private var recording = false
    private var recordStartTime = 0L
    private val interceptors: List<GestureFilter> = interceptors
    private val objectContainer: Container2 = objectContainer

    companion object {
        /**
         * Sits in the companion object, so every RecordControl writes to the same bus. It holds
         * the last successful VERecordData, or null when none could be built.
         */
        private val recordDataBus = SafeLiveData<VERecordData?>()
    }

    override fun getContainer(): Container2 {
        return objectContainer
    }

    /**
     * The checks run in a fixed order: recording state, minimum length, then interceptors. Only a
     * command that passes all three sets recording and starts the concat. Every early return
     * except the interceptor one re-enables delete.
     */
    override fun handleCommand(event: ToolEvent) {
        // check recording state
        if (recording) {
            recordControlCoreComponent.setDeleteEnabled(true)
            return
        }
        // check shortest limit
        val cameraModel = cameraApiComponent.cameraModel
        if (isTooShort(cameraModel)) {
            Toast.makeText(activity, "时间太短啦，再拍一段儿吧", Toast.LENGTH_SHORT).show()
            recordControlCoreComponent.setDeleteEnabled(true)

            return
        }
        // let the interceptors consume the event first
        interceptors.forEach {
            if (it.handleEvent(event)) {
                return
            }
        }

        // Set before the concat is requested, so a command that arrives while the concat runs is
        // stopped by the recording check above.
        recording = true
        cameraApiComponent.setTorch(false)
        recordStartTime = System.currentTimeMillis()
        concatVideos()
    }

    /**
     * The comparison is strictly less: totalRecordTime 2000 with minRecordTime 3000 is too short,
     * while equal values pass.
     */
    private fun isTooShort(model: CameraComponentModel): Boolean {
        return model.totalRecordTime() < model.minRecordTime()
    }

    private fun concatVideos() {
        val cameraComponentModel = cameraApiComponent.cameraModel
        // The current fragment, if there is one, is transcoded against the workspace concat video
        // path with the time offset and video size. With no current fragment the extra info falls
        // back to an empty string.
        val transcodedPath = recordControlCoreComponent.currentFragment?.transcodeVideo(
            cameraComponentModel.mWorkspace.concatVideoFile.path,
            cameraComponentModel.timeOffset.toInt(),
            cameraComponentModel.videoWidth,
            cameraComponentModel.videoHeight
        ) ?: ""

        // Writes video and audio to the workspace concat files, with audio and without reversal,
        // using the record view's media controller.
        cameraApiComponent.cameraConfig.concatBuilder()
            .videoPath(cameraComponentModel.mWorkspace.concatVideoFile.path)
            .audioPath(cameraComponentModel.mWorkspace.concatAudioFile.path)
            .mediaController(cameraApiComponent.recordView.mediaController)
            .reversed(false)
            .withAudio(true)
            .async(false)
            .extraInfo(transcodedPath)
            .concat(object : ConcatListener {
                // The four callback values are wrapped in BaseQuizManager, whose resultCode later
                // decides success or failure.
                override fun onConcatFinished(videoPath: String, audioPath: String, metadata: String, code: Int) {
                    val result = BaseQuizManager(videoPath, audioPath, metadata, code)
                    saveRecordedClip(result, cameraComponentModel)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun saveRecordedClip(b: BaseQuizManager, c: CameraComponentModel) {
        // Paused before either observable is created, so both of them run with the camera paused.
        recordControlCoreComponent.cameraController.pause()

        val recordDataObservable: Observable<Optional<VERecordData>> =
            createRecordDataObservable(c)

        val stopObservable: Observable<Any> =
            createStopObservable(b)

        // finish only after both the sticker cleanup and the record data are ready
        Observable.a(
            stopObservable,
            recordDataObservable,
            PairCombiner.instance
        )
            .d(
                object : Consumer<Any> {
                    override fun accept(o: Any) {
                        o as Pair<Any, Optional<VERecordData>>
                        // An absent Optional becomes null, which onRecordDone passes on to the
                        // bus.
                        onRecordDone(b, c, if (o.second.isPresent) o.second.get() else null)
                    }
                }
            )
    }

    private fun createRecordDataObservable(model: CameraComponentModel): Observable<Optional<VERecordData>> {
        return Observable.create(
            object : ObservableOnSubscribe<Optional<VERecordData>> {
                override fun subscribe(emitter: ObservableEmitter<Optional<VERecordData>>) {
                    // The view is stopped only if it is still recording. Otherwise the data is
                    // built and emitted directly below.
                    if (cameraView.isRecording()) {
                        cameraView.stopRecording()
                        // nothing was recorded: drop the empty fragment on the UI thread first
                        if (cameraView.lastRecordFrameNum <= 0) {
                            // Deletion and emission happen on the UI thread. The return keeps the
                            // shared emission below from firing a second time.
                            activity.runOnUiThread(
                                object : Runnable {
                                    override fun run() {
                                        recordControlCoreComponent.deleteFragment()
                                        emitter.onNext(Optional.fromNullable(buildRecordData(model)))
                                        emitter.onComplete()
                                    }
                                }
                            )
                            return
                        }
                    }
                    emitter.onNext(Optional.fromNullable(buildRecordData(model)))
                    emitter.onComplete()
                }
            }
        ).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
    }

    private fun createStopObservable(b: BaseQuizManager): Observable<Any> {
        return Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(emitter: ObservableEmitter<Any>) {
                // Only a positive result code dismisses the text editor, and zero or negative
                // codes skip it. A placeholder object is emitted in every case.
                if (b.resultCode > 0) {
                    stickerCoreApiComponent.dismissTextEditor()
                }
                emitter.onNext(Any())
                emitter.onComplete()
            }
        }).b(Schedulers.b()).a(AndroidSchedulers.mainThread())
    }

    /**
     * Builds data with a runtime callback over the workspace dirs and points it at the workspace
     * concat files. Returns null when VERecordData.create yields null.
     */
    private fun buildRecordData(cameraComponentModel: CameraComponentModel): VERecordData? {
        val isNewVideoSource = cameraComponentModel.newVideoSource() != null
        val stickerCallback: RuntimeCallback =
            RuntimeCallbackAdapter(WorkspaceDirs(cameraComponentModel.mWorkspace))
        val data: VERecordData? = VERecordData.create(stickerCallback, isNewVideoSource)
        if (data != null) {
            data.videoPath = cameraComponentModel.mWorkspace.concatVideoFile.absolutePath
            data.audioPath = cameraComponentModel.mWorkspace.concatAudioFile.absolutePath
        }

        return data
    }

    private fun onRecordDone(result: BaseQuizManager, model: CameraComponentModel, data: VERecordData?) {
        val resultCode = result.resultCode
        // Re-enabled before the result check, so delete comes back on failure and success alike.
        recordControlCoreComponent.setDeleteEnabled(true)
        // Negative codes are failures. -10021 and -2000 show the disk-full string, and any other
        // code, such as -5, shows the formatted message with that code. Recording is cleared and
        // nothing is published.
        if (resultCode < 0) {
            // 合成失败
            var message = String.format("合成失败%d", resultCode)
            if (resultCode == -10021 || resultCode == -2000) {
                message = activity.getString(R.string.disk_full)
            }
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            recording = false
            return
        }

        // On success the concat output paths replace the workspace paths set in buildRecordData.
        // When data is null these writes are skipped, but the bus still receives null.
        data?.videoPath = result.videoPath
        data?.audioPath = result.audioPath
        model.extractedResult = cameraApiComponent.extractController.result()

        recordDataBus.value = data
        recording = false
    }

    /**
     * Pairs the stop observable's item with the record data Optional for the consumer in
     * saveRecordedClip.
     */
    private class PairCombiner<T, O> : BiFunction<T, Optional<O>, Pair<T, Optional<O>>> {
        override fun apply(t1: T, t2: Optional<O>): Pair<T, Optional<O>> {
            return Pair(t1, t2)
        }

        companion object {
            val instance = PairCombiner<Any, VERecordData>()
        }
    }

    /**
     * Function object handed to lazy, so cameraView reads recordView through the owner on first
     * access.
     */
    private class CameraViewSupplier(private val owner: RecordControl) : () -> CameraRootView {
        override fun invoke(): CameraRootView {
            return owner.cameraApiComponent.recordView
        }
    }
}
