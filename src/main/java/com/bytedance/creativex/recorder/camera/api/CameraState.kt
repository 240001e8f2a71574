/*
 * Two-valued camera state, Idle or Active, each a singleton object.
 */
package com.bytedance.creativex.recorder.camera.api

sealed class CameraState {

    object Idle : CameraState()

    object Active : CameraState()
}
