/*
 * Read-only source of stopwatch updates, implemented by StopwatchManager's conflated channel.
 */
package com.edu.classroom.tools.stopwatch

import kotlinx.coroutines.channels.ReceiveChannel

interface StopwatchDataSource {
    val stopwatchChannel: ReceiveChannel<StopwatchData>
}
