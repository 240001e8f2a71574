// Stand-in for the recorder tools SDK's gesture API (com.bytedance.creativex.recorder.gesture.api), outside code that
// can't be had: what the record screen's gesture component hands out to the panels that follow the camera's touches;
// nothing calls a member of it.
package com.bytedance.creativex.recorder.gesture.api

import com.bytedance.livedata.LogicScope

interface GestureApiComponent : LogicScope
