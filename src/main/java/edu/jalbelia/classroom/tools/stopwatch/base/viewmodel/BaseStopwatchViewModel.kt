/*
 * Base view model that, once created, reads StopwatchData items from the manager's channel,
 * republishes each one through read-only LiveData and logs a bundle of its fields. The loop runs
 * in viewModelScope, so it stops when the view model is cleared.
 */
package edu.jalbelia.classroom.tools.stopwatch.base.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import edu.jalbelia.classroom.tools.stopwatch.StopwatchData
import edu.jalbelia.classroom.tools.stopwatch.StopwatchManager
import edu.jalbelia.classroom.tools.stopwatch.logging.StopwatchLogger
import kotlinx.coroutines.launch

abstract class BaseStopwatchViewModel(stopwatchManager: StopwatchManager) : ViewModel() {

    private val mutableState: MutableLiveData<StopwatchData> =
            MutableLiveData<StopwatchData>()

    init {
        // Publish every stopwatch update from the manager's channel and log it.
        viewModelScope.launch {
            val ticker = stopwatchManager.channel()
            val iterator = ticker.iterator()
            // Suspends until the next item arrives; the loop ends when the channel closes, and the
            // last value stays published.
            while (iterator.hasNext()) {
                val transaction = iterator.next()
                mutableState.value = transaction
                val bundle = Bundle()
                bundle.putString("id", transaction.id)
                // Logs the enum position, so reordering the state enum changes logged values.
                bundle.putInt("state", transaction.state.ordinal)
                bundle.putLong("timestamp", transaction.timestamp)
                bundle.putLong("duration", transaction.duration)
                StopwatchLogger.log("receive_stopwatch", bundle)
            }
        }
    }

    val state: LiveData<StopwatchData> = mutableState
}
