/*
 * Integer result codes for upload: success, API failure, network failure.
 */
package com.edu.classroom.wall.ui.camera.log

enum class UploadCode(val value: Int) {
    Success(0), ApiError(1), NetworkError(2)
}
