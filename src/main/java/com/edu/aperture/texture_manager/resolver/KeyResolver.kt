/*
 * Maps a uid and optional video tag to a key string.
 */
package com.edu.aperture.texture_manager.resolver

import com.edu.classroom.playback.IPlaybackVideoProvider

interface KeyResolver {

  fun resolve(uid: String, videoTag: IPlaybackVideoProvider.VideoTag?): String
}
