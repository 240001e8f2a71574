package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.asve.recorder.view.CameraRootView

interface AsyncStopRecorder {

    fun CameraRootView.stopRecordAsyncWrapped(callback: ((Int) -> Unit)?)

    /**
     * Fallback that stops the recording and hands its result to the callback and notifies no listener.
     */
    companion object DefaultAsyncStopRecorder : AsyncStopRecorder {
        override fun CameraRootView.stopRecordAsyncWrapped(callback: ((Int) -> Unit)?) {
            val result = stopRecording()
            callback?.invoke(result)
        }
    }
}
