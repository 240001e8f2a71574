// Stand-in for the Scene library's scene holder (com.bytedance.scene, obfuscated `l`): what the builder h made; it
// hands out the navigation scene.
package com.bytedance.scene

import com.bytedance.scene.navigation.NavigationScene

class l internal constructor(private val navigation: NavigationScene) {
    fun b(): NavigationScene = navigation
}
