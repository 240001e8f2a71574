/*
 * Forwards both camera callbacks to a wrapped listener on the main thread: a call already on the
 * main looper is delivered at once, and any other call is posted to a main-looper Handler.
 */
package com.ss.android.ugc.aweme.shortvideo.record

import android.os.Handler
import android.os.Looper
import com.ss.android.medialib.camera.CameraOpenListener

class MainThreadCameraListener(private val mCameraOpenListener: CameraOpenListener) : CameraOpenListener {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    override fun onCameraOpened(cameraID: Int) {
        // Posting here as well would delay delivery behind queued messages, and the return keeps
        // the callback from running twice.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mCameraOpenListener.onCameraOpened(cameraID)
            return
        }
        mainHandler.post {
            mCameraOpenListener.onCameraOpened(cameraID)
        }
    }

    override fun onCameraError(code: Int, msgCode: Int, msg: String?) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mCameraOpenListener.onCameraError(code, msgCode, msg)
            return
        }
        mainHandler.post {
            mCameraOpenListener.onCameraError(code, msgCode, msg)
        }
    }
}
