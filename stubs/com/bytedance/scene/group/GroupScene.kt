// Stand-in for the Scene library's group scene (com.bytedance.scene.group), outside code that can't be had: a scene
// that holds other scenes' views; nothing more is called.
package com.bytedance.scene.group

import com.bytedance.scene.Scene

open class GroupScene : Scene()
