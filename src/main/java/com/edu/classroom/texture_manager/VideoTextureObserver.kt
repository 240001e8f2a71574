package com.edu.classroom.texture_manager

import com.edu.classroom.playback.IPlaybackVideoProvider

/**
 * One request for the video texture of [uid]: [tag] names the requesting place, the highest
 * [priority] holds the texture, [videoType] picks the video source of that user.
 */
data class VideoTextureObserver(
    val uid: String,
    val tag: String,
    val priority: Int,
    val textureCallback: TextureCallback,
    val videoType: IPlaybackVideoProvider.VideoTag? = null
)
