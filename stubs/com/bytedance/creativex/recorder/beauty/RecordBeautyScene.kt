// Stand-in for the recorder tools SDK's beauty panel scene (com.bytedance.creativex.recorder.beauty), outside code that
// can't be had: the scene a record panel component would show its beauty panel in, made from the screen's object
// container; nothing shows it or calls a member of it.
package com.bytedance.creativex.recorder.beauty

import com.bytedance.objectcontainer.Container2
import com.bytedance.scene.Scene

open class RecordBeautyScene(val container: Container2) : Scene()
