/*
 * KeyResolver that ignores the video tag and always returns the uid unchanged as the key.
 */
package com.edu.aperture.texture_manager.resolver

import com.edu.classroom.playback.IPlaybackVideoProvider

import javax.inject.Inject

class PlainKeyResolver @Inject constructor(): KeyResolver {
  override fun resolve(uid: String, videoTag: IPlaybackVideoProvider.VideoTag?): String {
    return uid
  }
}
