// Stand-in for the Scene library's navigation scene (com.bytedance.scene.navigation), outside code that can't be
// had: it holds the root scene and tells its lifecycle callbacks when the root scene is created. Called members only.
package com.bytedance.scene.navigation

import com.bytedance.scene.Scene
import com.bytedance.scene.a.b

class NavigationScene : Scene() {
    private val callbacks = mutableListOf<b>()

    /** registers a callback (the flag asks for the scenes under the root too; there are none here) */
    fun a(callback: b, recursive: Boolean) {
        callbacks.add(callback)
    }

    /** unregisters a callback */
    fun a(callback: b) {
        callbacks.remove(callback)
    }

    internal fun dispatchCreated(scene: Scene) {
        callbacks.toList().forEach { it.a(scene, null) }
    }
}
