/*
 * Turns the stream of envelope events from EnvelopeManager into UI updates, and shows an opened
 * envelope only after a per-user record request confirms it has not yet been received. Events
 * arrive in handleEnvelopeUpdate, and an EnvelopeOn event triggers loadRecord. On success,
 * loadRecord writes selectedEnvelopeId, and its forever-observer onSelectedEnvelopeIdChanged
 * checks currentEnvelope again before it logs and publishes. Other statuses are published at once.
 * recordStatuses allows one request per envelope id, lifecycle callbacks set inBackground for the
 * logged status, and onCleared disposes the collected Rx subscriptions.
 */
package edu.jalbelia.classroom.envelope.viewmodel

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.Logger
import edu.jalbelia.classroom.base.applog.AppLog2
import edu.jalbelia.classroom.envelope.EnvelopeUiManager
import edu.jalbelia.classroom.envelope.api.EnvelopeEvent
import edu.jalbelia.classroom.envelope.api.EnvelopeManager
import edu.jalbelia.classroom.envelope.api.EnvelopeReporter
import edu.jalbelia.classroom.envelope.api.EnvelopeStatus
import edu.jalbelia.classroom.envelope.status.EnvelopeRecordStatus
import edu.jalbelia.classroom.room.RoomManager
import edu.jalbelia.classroom.stimulate.di.GoldManager
import edu.drariza.common.AwardCurrency
import edu.drariza.envelope.EnvelopeReceiveResponse
import edu.drariza.envelope.EnvelopeUserRecordResponse
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class EnvelopeViewModel @Inject constructor(
    private val envelopeManager: EnvelopeManager,
    private val goldManager: GoldManager,
    private val envelopeUiManager: EnvelopeUiManager,
    val roomManager: RoomManager,
    @Named val roomId: String,
    val appLog: AppLog2,
) : ViewModel(), LifecycleObserver, CoroutineScope {

    /**
     * Backs coroutineContext, so coroutines launched on this ViewModel use a main-dispatcher scope
     * that onCleared does not cancel.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Latest accepted event, set before any record lookup starts; onSelectedEnvelopeIdChanged
     * compares against it so that a lookup finishing after a newer event is dropped.
     */
    var currentEnvelope: EnvelopeEvent? = null

    /**
     * Logged as status 1 in red_envelope_show when true, otherwise 0.
     */
    private var inBackground = false

    private val envelopeData = MutableLiveData<EnvelopeEvent?>()

    val envelopeLiveData: LiveData<EnvelopeEvent?> = envelopeData

    private val disposables = ArrayList<Disposable>()
    /**
     * An absent key means no lookup has run yet or the last one failed; any present value, even
     * loading, makes loadRecord skip that id.
     */
    private val recordStatuses = HashMap<String, EnvelopeRecordStatus>()
    private val selectedEnvelopeId = MutableLiveData<String?>()

    init {
        // 订阅红包事件
        disposables.add(
            envelopeManager.observeEnvelopeEvents()
                .subscribe(
                    Consumer(::handleEnvelopeUpdate),
                    EnvelopeErrorLogger
                )
        )

        // observeForever has no lifecycle owner, so every value that loadRecord writes reaches the
        // callback, whatever the screen state.
        selectedEnvelopeId.observeForever(::onSelectedEnvelopeIdChanged)
    }

    private fun handleEnvelopeUpdate(b: EnvelopeEvent) {
        // 状态和id都未变化时忽略
        if (envelopeData.value?.status == b.status &&
                envelopeData.value?.detail?.id == b.detail.id) return

        currentEnvelope = b

        // 红包开启时先获取领取记录
        when (b.status) {
            EnvelopeStatus.EnvelopeOn -> loadRecord(b.detail.id)
            else -> {
                envelopeData.value = b
                envelopeUiManager.showEnvelope(b)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inBackground = false
    }

    private fun onSelectedEnvelopeIdChanged(envelopeId: String?) {
        // Example: event A (On) starts a lookup, then event B (Off) arrives; when A's lookup
        // resolves, currentEnvelope is B, so this check fails and A is not shown.
        if (
            // 需要当前红包是开启状态
            currentEnvelope?.status == EnvelopeStatus.EnvelopeOn &&
            // id相符才是正确id
            currentEnvelope?.detail?.id != null &&
            selectedEnvelopeId.value == currentEnvelope?.detail?.id
        ) {
            Logger.d("sparrow", "Record Obtained, Update View")
            currentEnvelope?.let { b ->
                EnvelopeReporter.setTeacherId(roomManager.roomInfo.value?.teacher_id ?: "")
                val bundle = Bundle()
                bundle.putString("teacher_id", roomManager.roomInfo.value?.teacher_id ?: "")
                bundle.putInt("status", if (inBackground) 1 else 0)
                appLog.event("red_envelope_show", bundle)
                envelopeData.value = b
                envelopeUiManager.showEnvelope(b)
            }
        } else {
            Logger.d("sparrow", "Record Obsolete")
        }
    }

    private fun loadRecord(c: String) {
        if (recordStatuses[c] != null) return
        Logger.d("sparrow", "Get Record $c")
        recordStatuses[c] = EnvelopeRecordStatus.loading
        // A successful response with has_received false writes c into selectedEnvelopeId and
        // drives onSelectedEnvelopeIdChanged; a received record only stores its status, so that
        // envelope is never shown.
        disposables += envelopeManager.getUserRecord(roomId, c)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<EnvelopeUserRecordResponse> { response ->
                    if (!response.has_received) selectedEnvelopeId.value = c
                    recordStatuses[c] = when (response.has_received) {
                        true -> EnvelopeRecordStatus.received
                        false -> EnvelopeRecordStatus.unReceived
                    }
                },
                Consumer<Throwable> {
                    it.printStackTrace()
                    // Removing the entry lets the next EnvelopeOn event for the same id retry the
                    // lookup.
                    recordStatuses.remove(c)
                }
            )
    }

    override fun onCleared() {
        super.onCleared()
        // Covers the event subscription and every record lookup started by loadRecord.
        for (disposable in disposables) {
            disposable?.dispose()
        }
    }

    fun addGold(num: Int) {
        // Keeps the number of the last gold award found, or 0 if there is none, then stores num
        // added to it; for example, a stored 30 plus num 5 calls addAward with 35.
        var curGold = 0
        goldManager.awards.forEach {
            if (it.currency == AwardCurrency.AwardCurrencyGold) {
                curGold = it.number
            }
        }
        goldManager.addAward(AwardCurrency.AwardCurrencyGold, num + curGold)
    }

    /**
     * Returns the Single without subscribing; the caller's subscription sends the request and is
     * not added to disposables.
     */
    fun receiveEnvelope(roomId: String, envelopeId: String): Single<EnvelopeReceiveResponse> {
        return envelopeManager.receiveEnvelope(roomId, envelopeId)
            .b(Schedulers.b())
            .a(AndroidSchedulers.mainThread())
    }

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
}
