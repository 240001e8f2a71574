/*
 * Closed set of recording failure results, each carrying the raw Int or Long return code or
 * duration.
 */
package com.bytedance.creativex.recorder.camera.api

sealed class RecordResult {

    data class ProcessRunningError(val ret: Int): RecordResult()

    data class StartRecordFailed(val ret: Int): RecordResult()

    data class StopRecordReturnNegative(val ret: Long): RecordResult()

    data class StopRecordDurationNegative(val duration: Long): RecordResult()
}
