// Stand-in for the recorder SDK's recorder type (com.ss.android.ugc.asve.recorder.Recorder), a device's recorder that
// can't be had: which recorder a recording uses, as its options hand it on; no member is called.
package com.ss.android.ugc.asve.recorder

class Recorder
