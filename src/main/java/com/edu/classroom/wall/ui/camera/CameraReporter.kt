/*
 * Callback for camera status messages; onError is a no-op unless overridden.
 */
package com.edu.classroom.wall.ui.camera

interface CameraReporter {

    fun onMessage(msg: String)

    fun onError(e: Throwable?) {}

}
