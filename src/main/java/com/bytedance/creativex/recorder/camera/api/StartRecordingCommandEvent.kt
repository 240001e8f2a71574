/*
 * Start-recording command carrying a record type plus an optional countdown mode and overlap flag.
 */
package com.bytedance.creativex.recorder.camera.api

class StartRecordingCommandEvent @JvmOverloads constructor(
        val recordType: Int,
        val countDownMode: Int = 0,
        val isOverlap: Boolean = false
) {
    /**
     * Reports only recordType.
     */
    override fun toString(): String {
        return "StartRecordingCommandEvent{" +
                "recordType=" + recordType +
                '}'
    }
}
