// Stand-in for the Scene library's navigation scene lookup (com.bytedance.scene.navigation), outside code that can't be
// had: the navigation scene a scene is in, found by walking up its parent scenes; null when there is none.
package com.bytedance.scene.navigation

import com.bytedance.scene.Scene

object NavigationSceneGetter {
    @JvmStatic
    fun getNavigationScene(scene: Scene): NavigationScene? {
        var current: Scene? = scene
        while (current != null) {
            if (current is NavigationScene) return current
            current = current.M()
        }
        return null
    }
}
