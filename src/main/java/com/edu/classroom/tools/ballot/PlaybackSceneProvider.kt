/*
 * Provides the playback interactive scene, so that ballot requests are tagged for a replayed
 * class.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class PlaybackSceneProvider @Inject constructor() : SceneProvider {
    override fun getScene(): InteractiveScene {
        return InteractiveScene.InteractiveScenePlayback
    }
}
