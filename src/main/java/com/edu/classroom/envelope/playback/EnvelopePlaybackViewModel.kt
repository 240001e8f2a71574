/*
 * Turns the envelope state stream from EnvelopeRoomContract into LiveData and asks an
 * EnvelopeListener to show the envelope view. The subscription starts at construction and filters
 * updates into mutableEnvelope. observeEnvelope then attaches a lifecycle-bound observer, and if
 * no listener is set when a state is handled, the call is skipped. onCleared disposes the
 * subscription and drops the listener.
 */
package com.edu.classroom.envelope.playback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.api.EnvelopeRoomContract
import com.edu.classroom.envelope.api.EnvelopeState
import com.edu.classroom.envelope.api.EnvelopeStateInfo
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EnvelopePlaybackViewModel @Inject constructor(
        envelopeManager: EnvelopeRoomContract) : ViewModel() {

    private var listener: EnvelopeListener? = null
    private var disposables = CompositeDisposable()

    private val mutableEnvelope: MutableLiveData<EnvelopeStateInfo> = MutableLiveData()
    private val envelopeLiveData: LiveData<EnvelopeStateInfo> = mutableEnvelope

    init {
        disposables.add(envelopeManager.observeEnvelopeState()
                .subscribe {
                    // Logs any info that is not equal to the current value, even when the check
                    // below then drops it for having the same id and state.
                    if (mutableEnvelope.value != it) {
                        EnvelopeLogger.i("playback_view_model_receive_envelope_info: ${it.data.envelopeId} ${it.state} ${mutableEnvelope.value?.data?.envelopeId}")
                    }
                    // skip empty ids and repeats of the current envelope with the same state
                    if (it.data.envelopeId.isNotEmpty() &&
                            (it.data.envelopeId != mutableEnvelope.value?.data?.envelopeId || it.state != mutableEnvelope.value?.state)) {
                        // For example, if the current value is id A with state UNRECEIVED, an
                        // incoming A with UNRECEIVED is dropped, while A with a new state or a new
                        // id B is stored.
                        mutableEnvelope.value = it
                    }
                })
    }

    fun setListener(listener: EnvelopeListener) {
        this.listener = listener
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        listener = null
    }

    fun observeEnvelope(lifecycleOwner: LifecycleOwner) {
        envelopeLiveData.observe(lifecycleOwner, Observer { handleEnvelopeState(it) })
    }

    private fun handleEnvelopeState(it: EnvelopeStateInfo) {
        when (it.state) {
            // Only UNRECEIVED triggers the listener, and every other state is ignored.
            EnvelopeState.UNRECEIVED -> listener?.showEnvelopView()
            else -> {
            }
        }
    }
}
