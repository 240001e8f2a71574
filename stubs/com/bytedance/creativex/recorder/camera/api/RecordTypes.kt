// Stand-ins for the recorder tools SDK's record control types (com.bytedance.creativex.recorder.camera.api), outside
// code that can't be had: a start or stop of recording (RecordEvent), one recorded piece (RecordFragment) and the mode
// a recording runs in (RecordMode), as the record control API hands them on. Called members only.
package com.bytedance.creativex.recorder.camera.api

class RecordEvent

class RecordFragment

class RecordMode
