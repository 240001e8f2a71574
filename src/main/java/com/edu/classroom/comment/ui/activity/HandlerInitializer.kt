/*
 * Creates a Handler on the main looper, so posted work runs on the UI thread.
 */
package com.edu.classroom.comment.ui.activity

import android.os.Handler
import android.os.Looper

private object HandlerInitializer : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
