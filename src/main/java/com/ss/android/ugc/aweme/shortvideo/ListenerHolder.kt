/*
 * Holds one process-wide ShortVideoListener; each set replaces the previous one, and clearListener
 * drops it.
 */
package com.ss.android.ugc.aweme.shortvideo

object ListenerHolder {
    private var listener: ShortVideoListener? = null

    fun setListener(listener: ShortVideoListener) {
        this.listener = listener
    }

    fun clearListener() {
        listener = null
    }
}
