/*
 * Delivers touch messages posted by ChatRoomPanel to its touch controller, with the panel's detect
 * view as the source. A message with what 0 must carry a MotionEvent in obj, or the cast throws.
 * Every message is reported as handled.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import com.edu.android.daliketang.R
import com.edu.classroom.im.ui.half.view.DetectTouchEventView

class TouchMessageHandler(private val panel: ChatRoomPanel) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 0) {
            panel.touchController.onTouch(panel.findViewById<DetectTouchEventView>(R.id.detect_view_chat_room), msg.obj as MotionEvent)
        }
        return true
    }
}
