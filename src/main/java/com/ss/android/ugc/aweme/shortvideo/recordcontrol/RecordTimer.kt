/*
 * Records start and stop timestamps by replacing the held StorageUtils value with a copy that
 * changes only the matching field.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

class RecordTimer {
    private var timeline = StorageUtils()

    fun start() {
        timeline = timeline.copy(startTime = System.currentTimeMillis())
    }

    fun stop() {
        timeline = timeline.copy(stopTime = System.currentTimeMillis())
    }
}
