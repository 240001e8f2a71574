/*
 * Logging extensions on ApertureLogger for private chat. Each one builds a Bundle of parameters
 * and sends it under a fixed event name. All of them log at info level, except sendActResult,
 * which logs at error level when a throwable is given.
 */
package com.edu.aperture.private_chat

import android.os.Bundle
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.report.ApertureLogger
import edu.drariza.common.ErrNo

fun ApertureLogger.sendDataChange(message: PrivateChatMessage) {
    val params = Bundle()
    params.putString("sender_id", message.sender.uid)
    params.putString("receiver_id", message.receiver.uid)
    // The status is logged as its enum ordinal, so reordering the enum constants changes the
    // logged numbers.
    params.putInt("status", message.status.ordinal)
    // The message id is stored under the seq_id key.
    params.putString("seq_id", message.id)
    info("private_chat_data_change", params)
}

fun ApertureLogger.sendMuteAudio(roomId: String, uid: String, mute: Boolean) {
    val params = Bundle()
    params.putString("room_id", roomId)
    params.putString("uid", uid)
    params.putBoolean("mute", mute)
    info("private_chat_mute_audio", params)
}

fun ApertureLogger.sendBanAudio(roomId: String, uid: String, ban: Boolean) {
    val params = Bundle()
    params.putString("room_id", roomId)
    params.putString("uid", uid)
    params.putBoolean("ban", ban)
    info("private_chat_ban_audio", params)
}

fun ApertureLogger.sendActResult(action: Int, errNo: ErrNo? = null, e: Throwable? = null) {
    val params = Bundle()
    params.putInt("action", action)
    // err_no is null when no ErrNo is passed.
    params.putString("err_no", errNo?.value?.toString())
    if (e == null) {
        info("private_chat_act_result", params)
    } else {
        error("private_chat_act_result", e, params)
    }
}
