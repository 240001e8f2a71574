/*
 * Declares a single callback that is fired when something is dismissed.
 */
package com.edu.classroom.im.ui.half.view.chatroom

/**
 * 用于监听消失事件
 *
 */
interface DismissListener {
  fun onDismiss()
}
