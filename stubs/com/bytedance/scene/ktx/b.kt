// Stand-in for the Scene library's extensions (com.bytedance.scene.ktx, obfuscated `b`), outside code that can't be
// had: the activity a scene is in, as a FragmentActivity (a: null when there is none, b: throws then).
package com.bytedance.scene.ktx

import androidx.fragment.app.FragmentActivity
import com.bytedance.scene.Scene

object b {
    @JvmStatic
    fun a(scene: Scene): FragmentActivity? = scene.J() as? FragmentActivity

    @JvmStatic
    fun b(scene: Scene): FragmentActivity = a(scene) ?: throw IllegalStateException("$scene is not in a FragmentActivity")
}
