/*
 * Live view model that adds nothing to the base class; its injectable constructor lets the factory
 * supply the StopwatchManager.
 */
package edu.jalbelia.classroom.tools.stopwatch.live.viewmodel

import edu.jalbelia.classroom.tools.stopwatch.StopwatchManager
import edu.jalbelia.classroom.tools.stopwatch.base.viewmodel.BaseStopwatchViewModel
import javax.inject.Inject

class LiveStopwatchViewModel @Inject constructor(stopwatchManager: StopwatchManager) : BaseStopwatchViewModel(
        stopwatchManager)
