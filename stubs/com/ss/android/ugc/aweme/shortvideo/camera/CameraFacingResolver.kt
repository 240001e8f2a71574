// Stand-in for the recorder tools SDK's camera facing resolver (com.ss.android.ugc.aweme.shortvideo.camera), outside
// code that can't be had: which camera (front or back) a recording opens, given the one its caller asks for.
package com.ss.android.ugc.aweme.shortvideo.camera

interface CameraFacingResolver {
    fun getCameraFacing(): Int

    fun resolveCameraFacing(callerFacing: Int): Int

    fun setCameraFacing(callerFacing: Int)
}
