/*
 * Reads and writes a stored camera facing value; reads may return null.
 */
package com.ss.android.ugc.aweme.shortvideo.record

interface CameraFacingStore {
    fun getCameraFacing(): Int?

    fun setCameraFacing(callerFacing: Int)
}
