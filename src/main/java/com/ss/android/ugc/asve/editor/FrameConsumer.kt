package com.ss.android.ugc.asve.editor

/**
 * Consumer interface for video thumbnails.
 */
interface FrameConsumer {
    /**
     * Invoked when specified thumbnail of given index is ready.
     */
    suspend fun onFrameReady(index: Int, thumb: Thumb)
}
