// Stand-in for the recorder tools SDK's record mode event (com.bytedance.creativex.recorder.camera.api, obfuscated
// `l`), outside code that can't be had: the record button's chosen mode, handed to the record control API.
package com.bytedance.creativex.recorder.camera.api

class l(val mode: Int)
