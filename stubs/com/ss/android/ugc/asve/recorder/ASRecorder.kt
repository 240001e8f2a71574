// Stand-in for the recorder SDK's ASVE recorder (com.ss.android.ugc.asve.recorder.ASRecorder), a device's recorder
// that can't be had: the recorder a camera view holds; its callers call no member.
package com.ss.android.ugc.asve.recorder

interface ASRecorder
