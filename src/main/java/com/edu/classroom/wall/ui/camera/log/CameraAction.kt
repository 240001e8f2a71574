/*
 * Extension functions on EventSink that each log one camera-screen user action as a named event.
 * Only the submit event attaches a Bundle, recording where the photo came from.
 */
package com.edu.classroom.wall.ui.camera.log

import android.os.Bundle
import com.edu.classroom.base.applog.EventSink

/**
 * 点击开启闪光灯
 */
fun EventSink.turnOnTorch() {
    onEvent("photo_onwall_turnon_flashlight")
}

/**
 * 点击旋转照片
 */
fun EventSink.rotatePhoto() {
    onEvent("photo_onwall_spin_photo")
}


fun EventSink.retakePhoto() {
    onEvent("photo_onwall_retake_photo_click")
}

/**
 * 点击提交照片
 */
fun EventSink.submitPhoto(fromLibrary: Boolean) {
    onEvent("photo_onwall_submit_photo", Bundle().apply {
        // The Boolean maps to exactly two source values, library or camera.
        putString("photo_source", if (fromLibrary) "library" else "camera")
    })
}

/**
 * 点击拍摄照片
 */
fun EventSink.takePhoto() {
    onEvent("photo_onwall_take_photo_click")
}
