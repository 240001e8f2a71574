// Stand-in for the recorder tools SDK's record timeline (com.ss.android.ugc.aweme.shortvideo.recordcontrol, named
// StorageUtils in the tree's RecordTimer), outside code that can't be had: when a recording last started and stopped.
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

data class StorageUtils(val startTime: Long = 0L, val stopTime: Long = 0L)
