/*
 * Turns the envelope manager's stream of envelope info into LiveData that skips repeats, and asks
 * for a toast when a replayed envelope is UNRECEIVED. The subscription starts at construction and
 * lasts until onCleared disposes it. The host must call setListener and observeState. The listener
 * reference is dropped on clear, so the cleared model keeps no link to the fragment.
 */
package edu.jalbelia.classroom.envelope.playback

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import edu.jalbelia.classroom.envelope.api.EnvelopeInfo
import edu.jalbelia.classroom.envelope.api.EnvelopeLogger
import edu.jalbelia.classroom.envelope.api.EnvelopeManager
import edu.jalbelia.classroom.envelope.api.EnvelopeState
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EnvelopePlaybackViewModel @Inject constructor(envelopeManager: EnvelopeManager) : ViewModel() {

    private var listener: ToastListener? = null
    private var disposables = CompositeDisposable()
    private val mutableStateLiveData = MutableLiveData<EnvelopeInfo>()
    private val stateLiveData: LiveData<EnvelopeInfo> = mutableStateLiveData

    init {
        disposables.add(
            envelopeManager.envelopeDetail.subscribe {
                // Logs each value that differs by equals from the current one, including values
                // that the check below then discards, such as those with an empty id.
                if (mutableStateLiveData.value != it) {
                    EnvelopeLogger.d("playback_view_model_receive_envelope_info: ${it.detail.id} ${it.state} ${stateLiveData.value?.detail?.id}")
                }
                // Skip only when both the envelope id and its state are unchanged
                if (it.detail.id.isNotEmpty() && (it.detail.id != mutableStateLiveData.value?.detail?.id || it.state != mutableStateLiveData.value?.state)) {
                    // For example, the same id arriving with a new state is published, but a
                    // repeat with both unchanged is not; setting value must happen on the main
                    // thread.
                    mutableStateLiveData.value = it
                }
            }
        )
    }

    fun setListener(listener: ToastListener) {
        this.listener = listener
    }

    override fun onCleared() {
        disposables.dispose()
        listener = null
        super.onCleared()
    }

    fun observeState(lifecycleOwner: LifecycleOwner) {
        stateLiveData.observe(lifecycleOwner, Observer {
            dispatchEnvelope(it)
        })
    }

    /**
     * 根据状态分发红包数据
     * @param envelopeDetail 当前回播的红包状态
     */
    private fun dispatchEnvelope(envelopeDetail: EnvelopeInfo) {
        // Only UNRECEIVED produces a toast, and without a listener the request is simply dropped.
        when (envelopeDetail.state) {
            EnvelopeState.UNRECEIVED -> {
                listener?.showToast("回放没有红包，积极参加直播课程哦～")
            }
            else -> {
            }
        }
    }
}
