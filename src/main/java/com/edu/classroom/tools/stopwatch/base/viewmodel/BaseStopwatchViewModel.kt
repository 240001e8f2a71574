/*
 * Relays stopwatch updates from a data source channel into LiveData for the UI and logs every
 * value it receives.
 */
package com.edu.classroom.tools.stopwatch.base.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.edu.classroom.tools.stopwatch.StopwatchData
import com.edu.classroom.tools.stopwatch.StopwatchDataSource
import com.edu.classroom.tools.stopwatch.log.StopwatchLogger
import kotlinx.coroutines.launch

abstract class BaseStopwatchViewModel(stopwatchManager: StopwatchDataSource) : ViewModel() {
    val state: LiveData<StopwatchData>
        get() = mutableState
    private val mutableState = MutableLiveData<StopwatchData>()

    init {
        viewModelScope.launch {
            // The loop suspends between elements and ends only when the channel closes or
            // viewModelScope is cancelled on clearing, so each new element replaces the previous
            // state.
            for (stopwatchData in stopwatchManager.stopwatchChannel) {
                // Assigning value directly relies on viewModelScope running on the main
                // dispatcher.
                mutableState.value = stopwatchData
                StopwatchLogger.info("receive_stopwatch", Bundle().apply {
                    putString("id", stopwatchData.id)
                    putInt("state", stopwatchData.state.ordinal)
                    putLong("timestamp", stopwatchData.beginTimeStamp)
                    putLong("duration", stopwatchData.duration)
                })
            }
        }
    }
}
