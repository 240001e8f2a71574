// Stand-in for the ASVE recorder's camera view (com.ss.android.ugc.asve.recorder.view.CameraRootView), a device's
// view: it holds the preview surface and stops the recorder stand-in's segments. A stopped segment is added to the
// session's model and its video and audio files are written into the session's recording folder (holding only the
// segment's length in milliseconds, as nothing is encoded); a segment is started at the speed and with the longest
// length the record settings give it (the record control stops it there). The ASVE recorder and the lifecycle owner it is bound to
// are kept as set (none is set on the record screen). Called members only.
package com.ss.android.ugc.asve.recorder.view

import android.content.Context
import android.view.SurfaceView
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.ss.android.ugc.asve.recorder.ASRecorder
import com.ss.android.ugc.aweme.shortvideo.CameraComponentModel
import com.ss.android.vesdk.VERecorder

class CameraRootView(context: Context, private val veRecorder: VERecorder, private val model: CameraComponentModel) :
    FrameLayout(context) {
    var recorder: ASRecorder? = null

    var lifecycleOwner: LifecycleOwner? = null

    val surfaceView = SurfaceView(context).also { addView(it) }

    /** the media the preview plays; none here */
    val mediaController: Any? = null

    val isRecordingActive: Boolean
        get() = veRecorder.isRecording

    /** the longest the running segment may go on, in milliseconds, as the record settings gave it (0: no limit) */
    var maxRecordDuration = 0L
        private set

    private var recordEventListener: (() -> Unit)? = null

    /** whether a record event was flagged on the running recording */
    var recordFlag = false
        private set

    fun setRecordMaxDuration(duration: Long) {
        maxRecordDuration = duration
    }

    /** told when a segment starts */
    fun setOnRecordEventListener(listener: () -> Unit) {
        recordEventListener = listener
    }

    fun setRecordFlag(flag: Boolean) {
        recordFlag = flag
    }

    /**
     * Starts a segment at the given speed and tells [callback] the recorder's answer (0 when it started); nothing is
     * encoded, so the direction, bitrate, bitrate mode and profile are not used.
     */
    fun startRecord(speed: Float, forward: Boolean, bitrate: Int, bitrateMode: Int, profileLevel: Int,
                    extra: Boolean, callback: (Int) -> Unit) {
        val result = veRecorder.startRecord(speed)
        if (result == 0) recordEventListener?.invoke()
        callback(result)
    }

    /** stops the running segment; 0 when one was running */
    fun stopRecording(): Int {
        val result = veRecorder.stopRecord()
        if (result == 0) {
            val length = veRecorder.segments.last()
            val file = model.mWorkspace.segmentFile(model.segments.size)
            file.parentFile?.mkdirs()
            file.writeText(length.toString())
            model.mWorkspace.segmentAudioFile(model.segments.size).writeText(length.toString())
            model.segments.add(length)
        }
        return result
    }

    /** the frames of the last segment, at 30 frames a second */
    fun getLastRecordFrameNum(): Int = ((model.segments.lastOrNull() ?: 0L) * 30 / 1000).toInt()
}
