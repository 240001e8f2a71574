// Stand-in for the recorder tools SDK's gesture state (com.bytedance.creativex.recorder.gesture.api), outside code that
// can't be had: the state of the record screen's gestures the camera API hands on. Called members only.
package com.bytedance.creativex.recorder.gesture.api

class GestureState
