// Stand-in for the media library's camera open listener (com.ss.android.medialib.camera), outside code that can't be
// had: told when a camera opened or failed to open.
package com.ss.android.medialib.camera

interface CameraOpenListener {
    fun onCameraOpened(cameraID: Int)

    fun onCameraError(code: Int, msgCode: Int, msg: String?)
}
