/*
 * Declares a single callback that receives the view that was clicked.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.view.View

/**
 * 用于监听view的点击事件
 *
 */
interface ViewClickListener {
  fun onViewClick(view: View)
}
