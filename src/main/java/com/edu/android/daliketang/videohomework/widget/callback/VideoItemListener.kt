package com.edu.android.daliketang.videohomework.widget.callback

interface VideoItemListener {
    /**
     * Keyed by questionId so one listener can serve several items.
     */
    fun onPlayStateChanged(questionId: String, isStart: Boolean)
    fun onBufferingChanged(questionId: String, isBuffering: Boolean)
}
