/*
 * Handles view clicks passed to feed items by evaluating whether every child row of the list is
 * fully transparent.
 */
package com.edu.classroom.im.ui.half.view.chatroom

import android.view.View
import androidx.core.view.children

class ChildAlphaChecker(private val panel: ChatRoomPanel): ViewClickListener {
    override fun onViewClick(view: View) {
        // The result is not used.
        panel.recyclerview.children.all { it.alpha == 0f }
    }

}
