// Stand-in for the recorder tools SDK's stop command (com.bytedance.creativex.recorder.camera.api, obfuscated `q`),
// outside code that can't be had: the record button's release, handed to the record control API, which stops the
// segment being recorded.
package com.bytedance.creativex.recorder.camera.api

class q
