// Stand-in for the Scene library's extensions (com.bytedance.scene.ktx, obfuscated `b`), outside code that can't be
// had: the activity a scene is in, as a FragmentActivity.
package com.bytedance.scene.ktx

import androidx.fragment.app.FragmentActivity
import com.bytedance.scene.Scene

object b {
    @JvmStatic
    fun a(scene: Scene): FragmentActivity? = scene.J() as? FragmentActivity
}
