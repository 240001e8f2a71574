// Stand-in for the Scene library's lifecycle callbacks (com.bytedance.scene.a, obfuscated `b`): told when a scene is
// created.
package com.bytedance.scene.a

import android.os.Bundle
import com.bytedance.scene.Scene

abstract class b {
    open fun a(scene: Scene, savedInstanceState: Bundle?) {}
}
