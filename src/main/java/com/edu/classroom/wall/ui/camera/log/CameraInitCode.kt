/*
 * Integer result codes for camera setup: success, service failure, preview failure.
 */
package com.edu.classroom.wall.ui.camera.log

enum class CameraInitCode(val value: Int) {
    Success(0), ServiceError(1), PreviewError(2)
}
