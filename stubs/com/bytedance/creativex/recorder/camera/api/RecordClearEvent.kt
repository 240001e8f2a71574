// Stand-in for the recorder tools SDK's clear event (com.bytedance.creativex.recorder.camera.api), outside code that
// can't be had: the record control API dropped recorded segments; type 1 is a re-record that dropped them all.
package com.bytedance.creativex.recorder.camera.api

class RecordClearEvent(val type: Int)
