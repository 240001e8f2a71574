/*
 * Constructor-injected view model for the live stopwatch; it adds nothing to the base view model.
 */
package com.edu.classroom.tools.stopwatch.live.viewmodel

import com.edu.classroom.tools.stopwatch.StopwatchDataSource
import com.edu.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel

import javax.inject.Inject

class LiveStopwatchViewModel @Inject constructor(
    stopwatchManager: StopwatchDataSource
) : BaseStopwatchViewModel(stopwatchManager)
