/*
 * Combines per-user camera and microphone flags with runtime permission checks against the context
 * from ClassroomConfig2. Server variants trust the has_auth flag, while self variants replace it
 * with a live permission check made on every call, with nothing cached.
 */
package com.edu.classroom.user.api

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.common.UserCameraState
import edu.drariza.common.UserMicrophoneState

fun UserCameraState.hasPermissionSelf(): Boolean {
    return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

fun UserCameraState.enableFinalServer(): Boolean {
    return enable_push_video && camera_open && has_auth
}

fun UserCameraState.enableFinalSelf(): Boolean {
    // Uses the same flags as enableFinalServer, but swaps has_auth for the device's CAMERA grant,
    // so a revoked permission gives false even when has_auth is true.
    return enable_push_video && camera_open && hasCameraPermission()
}

fun UserMicrophoneState.enableFinalSelf(): Boolean {
    return enable_push_audio && microphone_open && hasAudioPermission()
}

fun hasAudioPermission(): Boolean {
    val context: Context = ClassroomConfig2.get().context
    // Both grants are needed: RECORD_AUDIO granted but MODIFY_AUDIO_SETTINGS denied gives false.
    val recordAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    val modifyAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED

    return recordAudio && modifyAudio
}

fun hasCameraPermission(): Boolean {
    return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
