/*
 * Supplies the live interactive scene to SceneProvider callers; it is injectable with no
 * dependencies and returns the same constant on every call.
 */
package com.edu.classroom.follow

import com.edu.classroom.follow.control.SceneProvider
import edu.drariza.common.InteractiveScene
import javax.inject.Inject

/**
 * <p>直播场景</p>
 */
class LiveSceneProvider @Inject constructor() : SceneProvider {

  override fun getScene(): InteractiveScene = InteractiveScene.InteractiveSceneLive
}
