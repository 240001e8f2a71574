// Stand-in for the recorder SDK's recorder (com.ss.android.ugc.asve.recorder.VERecorderImpl), a device's recorder that
// can't be had: the recorder the camera API hands out; its callers call no member.
package com.ss.android.ugc.asve.recorder

class VERecorderImpl
