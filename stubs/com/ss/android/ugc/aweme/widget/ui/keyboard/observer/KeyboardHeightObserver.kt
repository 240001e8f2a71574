// Stand-in for the widget library's keyboard height observer (com.ss.android.ugc.aweme.widget.ui.keyboard.observer),
// outside code that can't be had, written from the sticker search view's calls: it watches the activity's window and,
// once the part of the window that its visible frame loses at the bottom passes a quarter of the window (the soft
// keyboard), tells the listener the keyboard's height; when it goes, that the keyboard is hidden. The error logger is
// not used (nothing here fails).
package com.ss.android.ugc.aweme.widget.ui.keyboard.observer

import android.app.Activity
import android.graphics.Rect
import com.ss.android.ugc.tools.utils.ErrorLogger

class KeyboardHeightObserver(private val activity: Activity, errorLogger: ErrorLogger?) {
    interface OnKeyboardHeightListener {
        fun onKeyboardShow(height: Int)

        fun onKeyboardHide(height: Int)
    }

    private var keyboardHeight = 0

    fun setOnKeyboardHeightListener(listener: OnKeyboardHeightListener) {
        val root = activity.window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            val height = root.height - frame.bottom
            if (height > root.height / 4) {
                if (height != keyboardHeight) {
                    keyboardHeight = height
                    listener.onKeyboardShow(height)
                }
            } else if (keyboardHeight > 0) {
                keyboardHeight = 0
                listener.onKeyboardHide(height)
            }
        }
    }
}
