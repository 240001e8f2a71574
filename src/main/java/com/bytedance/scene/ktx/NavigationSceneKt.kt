/*
 * Adds an extension that resolves a Scene's NavigationScene through NavigationSceneGetter,
 * possibly null.
 */
package com.bytedance.scene.ktx

import com.bytedance.scene.Scene
import com.bytedance.scene.navigation.NavigationScene
import com.bytedance.scene.navigation.NavigationSceneGetter

fun Scene.navigationScene(): NavigationScene? {
    return NavigationSceneGetter.getNavigationScene(this)
}
