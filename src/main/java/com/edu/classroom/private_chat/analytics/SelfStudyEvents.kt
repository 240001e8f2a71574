/*
 * Reports self-study actions through EventSink, turning each boolean choice into a string type,
 * e.g. accept false sends refuse.
 */
package com.edu.classroom.private_chat.analytics

import android.os.Bundle
import com.edu.classroom.base.applog.EventSink

// 同意拒绝私聊
fun EventSink.invitePrivateChatResult(accept: Boolean) {
    onEvent("self_study_accept_private_chat", bundle = Bundle().apply {
        putString("type", if(accept) "accept" else "refuse")
    })
}


fun EventSink.switchCamera(front: Boolean) {
    onEvent("self_study_change_camera", bundle = Bundle().apply {
        // A true flag sends front, and false sends rear.
        putString("type", if(front) "front" else "rear")
    })
}
