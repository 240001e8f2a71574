package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.asve.recorder.view.CameraRootView

interface AsyncStopRecorder {

    fun CameraRootView.stopRecordAsyncWrapped(callback: ((Int) -> Unit)?)

    /**
     * Fallback that forwards the callback to stopRecord unchanged and notifies no listener.
     */
    companion object DefaultAsyncStopRecorder : AsyncStopRecorder {
        override fun CameraRootView.stopRecordAsyncWrapped(callback: ((Int) -> Unit)?) {
            stopRecord(callback)
        }
    }
}
