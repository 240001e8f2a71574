/*
 * Keeps the camera facing in memory, starting at 0, so the getter never returns null.
 */
package com.edu.android.daliketang.videohomework.record

import com.ss.android.ugc.aweme.shortvideo.record.CameraFacingStore

class IntValueHolder : CameraFacingStore {

    private var value: Int = 0

    override fun setCameraFacing(value: Int) {
        this.value = value
    }

    override fun getCameraFacing(): Int? = value
}
