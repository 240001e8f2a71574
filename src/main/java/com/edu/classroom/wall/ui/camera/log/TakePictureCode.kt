/*
 * Integer result codes for taking a picture: success or error.
 */
package com.edu.classroom.wall.ui.camera.log

enum class TakePictureCode(val value: Int) {
    Success(0), Error(1)
}
