// Stand-in for the Scene library's group scene (com.bytedance.scene.group), outside code that can't be had: a scene
// that holds other scenes' views: a child is added into a view of the group's own (a), hidden (c), shown (d), and
// asked whether it shows (f).
package com.bytedance.scene.group

import android.view.View
import com.bytedance.scene.Scene

open class GroupScene : Scene() {

    fun a(containerId: Int, child: Scene, tag: String) {
        child.parentScene = this
        child.attach(requireViewById(containerId), null)
    }

    fun c(child: Scene) {
        child.view?.visibility = View.GONE
    }

    fun d(child: Scene) {
        child.view?.visibility = View.VISIBLE
    }

    fun f(child: Scene): Boolean = child.view?.visibility == View.VISIBLE
}
