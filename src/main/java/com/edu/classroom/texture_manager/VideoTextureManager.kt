package com.edu.classroom.texture_manager

import com.edu.classroom.playback.IPlaybackVideoProvider

/**
 * Shares one video texture view per user between the places that show it: the request of the
 * highest priority holds the view, and gets it back from the others.
 */
interface VideoTextureManager {
    fun requestVideoTexture(observer: VideoTextureObserver): Boolean

    fun releaseVideoTexture(uid: String, tag: String, videoTag: IPlaybackVideoProvider.VideoTag? = null)
}
