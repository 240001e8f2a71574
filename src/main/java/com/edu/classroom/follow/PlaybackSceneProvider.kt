/*
 * An injectable SceneProvider that always reports the playback scene; it matches the live provider
 * except for the constant it returns.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.control.SceneProvider
import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class PlaybackSceneProvider @Inject constructor() : SceneProvider {

  override fun getScene(): InteractiveScene = InteractiveScene.InteractiveScenePlayback
}
