/*
 * Handles a stop-recording event for the camera recorder. If the component is already marked
 * stopped, the handler only re-dispatches a fresh StopRecordEvent. Otherwise it notifies the stop
 * callback, marks the component stopped and disables frame extraction. Unless the reason is 3, it
 * then stops the recorder through stopRecordAsync, whose callback posts completion, posts
 * stopRecord and releases the recorder. For reason 6, stopRecord runs at once instead. In this
 * path the record state and progress are reset synchronously, possibly before the async callback
 * runs, and the record callback is told that recording stopped.
 */
package com.ss.android.ugc.aweme.shortvideo

import com.bytedance.creativex.recorder.camera.api.CameraRecorder
import com.bytedance.creativex.recorder.camera.api.RecordResult
import com.bytedance.creativex.recorder.camera.api.StopRecordEvent
import com.ss.android.ugc.aweme.shortvideo.record.AsyncStopRecorder
import com.ss.android.ugc.aweme.shortvideo.recordcontrol.RecordControlCoreComponent
import com.ss.android.ugc.tools.ToolsLogger
import com.ss.android.vesdk.VEConfigCenter

class RecordStopHandler(
    cameraApiComponent: CameraRecorder,
    private val recordControlCoreComponent: RecordControlCoreComponent<*>,
    private val recordControlConfig: RecordControlCoreComponent.Config,
    private val safeHandler: SafeHandler,
    private val cameraViewDecorator: AsyncStopRecorder
) {
    private val cameraView = cameraApiComponent.getRecordView()
    private val cameraComponentModel = cameraApiComponent.getCameraModel()

    fun handleStopEvent(event: StopRecordEvent) {
        // Guards against double handling: a repeat stop skips the callbacks, the stopRecord call
        // and the release.
        if (recordControlCoreComponent.hasStopped.value) {
            recordControlCoreComponent.dispatchStopEvent(StopRecordEvent())
            return
        }

        if (cameraComponentModel.shouldNotifyStop()) {
            recordControlConfig.stopCallback()?.onStop()
        }

        ToolsLogger.logger().log("set hasStopped to true")
        recordControlCoreComponent.markStopped(true)
        recordControlCoreComponent.frameExtractor().setEnabled(false)

        // The flag is read from the VE config center, and a missing or non-Boolean value counts as
        // false.
        val enableOptimizeDuration =
            (VEConfigCenter.a().a("video_duration_opt").a() as? Boolean) ?: false
        val isQuitGame = event.reason == 6
        val isEnd = isQuitGame || event.reason == 2 ||
            event.reason == 4 || event.reason == 5
        val isStoped = event.reason == 3
        val isError = event.reason == 1
        // video is only logged below. It is true only when the flag is on and the reason is none
        // of 1 to 6, for example reason 0.
        val video = enableOptimizeDuration && !isEnd && !isStoped &&
            !isError

        ToolsLogger.logger()
            .log("enableOptimizeDuration: video: $video isEnd: $isEnd isStoped: $isStoped isError: $isError")

        // Reason 3 skips the asynchronous stop, marking completion and releasing the recorder at
        // once.
        if (!isStoped) {
            cameraViewDecorator.stopRecordAsync(cameraView) { result ->
                if (result <= 0) {
                    recordControlCoreComponent.postRecordResult(RecordResult.StopRecordReturnNegative(result))
                }
                safeHandler.post {
                    recordControlCoreComponent.setStopCompleted(true)
                }
                if (!isQuitGame) {
                    safeHandler.post {
                        stopRecord2(event)
                    }
                }
                releaseRecording()
            }
            // For reason 6, stopRecord is called directly here rather than posted from the async
            // callback.
            if (isQuitGame) {
                stopRecord2(event)
            }
        } else {
            recordControlCoreComponent.setStopCompleted(true)
            releaseRecording()
        }

        recordControlCoreComponent.resetRecordState()
        recordControlCoreComponent.setRecordProgress(0)
        recordControlConfig.recordCallback()?.onRecordStopped(cameraView, null)
    }

    private fun stopRecord2(event: StopRecordEvent) {
        ToolsLogger.logger().log("stopRecord() called")
        recordControlCoreComponent.stopRecord(event)
    }

    private fun releaseRecording() {
        recordControlCoreComponent.releaseRecorder()
    }
}
