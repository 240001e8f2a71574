/*
 * Extension functions on ApertureLogger that record private chat events at info level, some with a
 * Bundle of details.
 */
package com.edu.classroom.private_chat.analytics

import android.os.Bundle
import com.edu.classroom.report.ApertureLogger

/**
 * Every event name gets the private_chat_ prefix here, e.g. invite_begin is logged as
 * private_chat_invite_begin.
 */
private fun ApertureLogger.logEvent(event: String, bundle: Bundle? = null) {
    this.info("private_chat_$event", bundle)
}

fun ApertureLogger.onInviteDialogShowEvent() = logEvent("invite_begin")

fun ApertureLogger.onStudentAcceptEvent() = logEvent("student_accept_invite")

fun ApertureLogger.onStudentRefuseEvent() = logEvent("student_refuse_invite")

// 接受邀请
fun ApertureLogger.onAcceptResult(success: Boolean) {
    logEvent("invite_end", bundle = Bundle().apply {
        // Result 1 marks acceptance and 0 marks refusal, so both outcomes share the invite_end
        // event, while success carries the caller's flag.
        putInt("result", 1)
        putBoolean("success", success)
    })
}

// 拒绝邀请
fun ApertureLogger.onRefuseResult(success: Boolean) {
    logEvent("invite_end", bundle = Bundle().apply {
        putInt("result", 0)
        putBoolean("success", success)
    })
}

fun ApertureLogger.onShowPermissionDialogEvent() {
    logEvent("show_permission_dialog")
}

fun ApertureLogger.onPermissionResultEvent(result: Boolean) {
    logEvent("permission_request_result", bundle = Bundle().apply {
        putBoolean("result", result)
    })
}

fun ApertureLogger.showAvatarView() {
    logEvent("show_avatar")
}

fun ApertureLogger.showLoadingView() {
    logEvent("show_loading")
}

fun ApertureLogger.showTextureView() {
    logEvent("show_texture")
}
