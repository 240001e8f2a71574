/*
 * KeyResolver that appends the tag's name to the uid; a null tag appends the literal text null.
 */
package com.edu.aperture.texture_manager.resolver

import com.edu.classroom.playback.IPlaybackVideoProvider

import javax.inject.Inject

class TagKeyResolver @Inject constructor() : KeyResolver {
  override fun resolve(uid: String, videoTag: IPlaybackVideoProvider.VideoTag?): String {
    return "$uid${videoTag?.name}"
  }
}
