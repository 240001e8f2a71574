// Stand-in for the recorder tools SDK's animated visibility event (com.bytedance.creativex.recorder.camera.api),
// outside code that can't be had: the camera UI's controls move to a visibility, while an animation runs or settled.
package com.bytedance.creativex.recorder.camera.api

class AnimVisibilityChangedEvent(val visibility: Int, val isAnimating: Boolean)
