/*
 * Callback contract for being told when recording starts and when it stops.
 */
package com.ss.android.ugc.aweme.shortvideo.recordcontrol

interface RecordTimerListener {
    fun onRecordStart()
    fun onRecordStop()
}
