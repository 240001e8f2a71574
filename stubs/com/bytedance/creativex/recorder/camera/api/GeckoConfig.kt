// Stand-in for the recorder tools SDK's record speed setting (com.bytedance.creativex.recorder.camera.api, the type the
// tree's RecordControl API hands its speed changes in), outside code that can't be had: the length a recording may
// reach at the new speed, in milliseconds.
package com.bytedance.creativex.recorder.camera.api

class GeckoConfig(val duration: Long)
