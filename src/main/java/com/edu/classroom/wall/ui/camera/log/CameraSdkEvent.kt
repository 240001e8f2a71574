/*
 * Each public extension puts one code's value under its own JSON key and passes it to
 * sendCameraEvent. That helper sends every camera, capture and upload result under one monitor
 * service name.
 */
package com.edu.classroom.wall.ui.camera.log

import com.edu.classroom.base.sdkmonitor.MonitorReporter
import org.json.JSONObject

/**
 * 用于 Classroom SDK 监控的事件上报
 */
fun MonitorReporter.onCameraInitEvent(code: CameraInitCode) {
    val json = JSONObject().put("camera_init_state", code.value)
    sendCameraEvent(json)
}

fun MonitorReporter.onTakePictureEvent(code: TakePictureCode) {
    val json = JSONObject().put("take_picture_state", code.value)
    sendCameraEvent(json)
}

fun MonitorReporter.onImageXUploadEvent(code: UploadCode) {
    val json = JSONObject().put("imagex_upload_state", code.value)
    sendCameraEvent(json)
}

/**
 * Uses the same UploadCode type as onImageXUploadEvent, so only the JSON key tells the two upload
 * stages apart.
 */
fun MonitorReporter.onWallUploadEvent(code: UploadCode) {
    val json = JSONObject().put("wall_upload_state", code.value)
    sendCameraEvent(json)
}

private fun MonitorReporter.sendCameraEvent(json: JSONObject) {
    monitorEvent("classroom_camera_service", json)
}
