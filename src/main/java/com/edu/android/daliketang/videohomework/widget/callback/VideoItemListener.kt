package com.edu.android.daliketang.videohomework.widget.callback

interface VideoItemListener {
    /**
     * Keyed by questionId so one listener can serve several items.
     */
    fun onPlayStateChanged(questionId: String, isStart: Boolean)
    fun onBufferingChanged(questionId: String, isBuffering: Boolean)

    /** A video of the album tapped: its id, and whether it is the user's own. */
    fun onPlayClick(videoId: String, isSelf: Boolean)

    /** The like of a video work tapped: like is its new state. */
    fun onLikeClick(vWorkId: String, like: Boolean)
}
