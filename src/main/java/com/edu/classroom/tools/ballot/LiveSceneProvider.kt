/*
 * Provides the live-class interactive scene for use in ballot detail requests.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.common.InteractiveScene
import javax.inject.Inject

class LiveSceneProvider @Inject constructor() : SceneProvider {
    override fun getScene(): InteractiveScene {
        return InteractiveScene.InteractiveSceneLive
    }
}
