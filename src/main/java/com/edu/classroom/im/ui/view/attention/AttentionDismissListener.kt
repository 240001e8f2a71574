/*
 * Declares a single no-argument callback, onDismiss, for implementers to handle.
 */
package com.edu.classroom.im.ui.view.attention

interface AttentionDismissListener {
    fun onDismiss()
}
