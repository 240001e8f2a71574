package com.ss.android.ugc.aweme.shortvideo.record

import com.ss.android.ugc.asve.recorder.view.CameraRootView

class RecordStopController : AsyncStopRecorder {
    interface StopListener {
        fun onStopped()

        fun onStoppedAt(index: Int)
    }

    private lateinit var stopListener: StopListener

    /**
     * stopListener must be assigned before the first call. onStopped fires before stopping, and
     * onStoppedAt fires once stopRecording reports the index.
     */
    override fun CameraRootView.stopRecordAsyncWrapped(callback: ((Int) -> Unit)?) {
        stopListener.onStopped()
        stopRecording().let {
            stopListener.onStoppedAt(it)
            if (callback != null) {
                callback(it)
            }
        }
    }
}
