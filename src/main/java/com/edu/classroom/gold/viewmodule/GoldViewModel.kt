/*
 * Holds the state for the classroom gold-coin screens: status, toast text, a footer pair, the
 * class-finish award result and a flag. Each is exposed as read-only LiveData backed by a private
 * MutableLiveData. The publish methods push animation events into one subject that observers read
 * through animSubject2. onRoomMessage turns each room message into the award and stimulate
 * switches and starts the class-finish award request at most once until it is re-armed. That
 * request runs in the ViewModel's own main scope, fetches on IO after a delay, posts the result on
 * Main and logs the outcome in both the success and failure paths.
 */
package com.edu.classroom.gold.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.utils.TimeUtils
import com.edu.classroom.gold.api.GoldRepo
import com.edu.classroom.gold.api.model.AwardEvent
import com.edu.classroom.gold.api.model.ClassFinishAwardResponse
import com.edu.classroom.gold.api.model.DescEvent
import com.edu.classroom.gold.api.model.DualDescEvent
import com.edu.classroom.gold.api.model.GoldEvent
import com.edu.classroom.gold.api.model.GoldInfo
import com.edu.classroom.gold.api.model.StimulateEvent
import com.edu.classroom.teach.api.model.TeachMessage
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.reactivestreams.Publisher

class GoldViewModel @Inject constructor(private val repo: GoldRepo) :
    ViewModel(), CoroutineScope {

    /**
     * Backs coroutineContext, so launch here runs on the main dispatcher; this scope is separate
     * from viewModelScope, which is why onCleared cancels it explicitly.
     */
    private val scope = MainScope()

    private val statusData =
        MutableLiveData<Int>()

    private val textData =
        MutableLiveData<String>()

    private val awardData =
        MutableLiveData<ClassFinishAwardResponse>()

    private val pairData =
        MutableLiveData<Pair<Int, String>>()

    val status: LiveData<Int> = statusData

    val text: LiveData<String> = textData

    val award: LiveData<ClassFinishAwardResponse> = awardData

    val pair: LiveData<Pair<Int, String>> = pairData

    /**
     * Only setStatus writes this, so it always holds the last value passed to that method.
     */
    var currentStatus = 0
        private set

    /**
     * Set to true when the award response is not yet submitted or when the request fails; it is
     * never set to false here.
     */
    private val boolData = MutableLiveData<Boolean>()
    val  bool : LiveData<Boolean> = boolData

    /**
     * Receives one true or false value for every room message in onRoomMessage.
     */
    private val stimulatePublisher: PublishSubject<Boolean> by lazy {
        PublishSubject.create<Boolean>()
    }

    /**
     * The LATEST strategy keeps only the newest value when downstream is slow;
     * LiveDataReactiveStreams subscribes only while the LiveData has active observers.
     */
    private val stimulateEnabled: LiveData<Boolean> by lazy {
        LiveDataReactiveStreams.fromPublisher(
            stimulatePublisher.toFlowable(BackpressureStrategy.LATEST).c() as Publisher<Boolean>
        )
    }

    val stimulateEnabled2: LiveData<Boolean>
        get() = stimulateEnabled

    private val animSubject: PublishSubject<GoldEvent> by lazy {
        PublishSubject.create<GoldEvent>()
    }

    val animSubject2: PublishSubject<GoldEvent>
        get() = animSubject

    /**
     * Starts as true, then reflects the most recent room message; when it is false,
     * publishAwardInfo emits no AwardEvent.
     */
    private var awardEnabled: Boolean = true

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Prevents a second award request while one is pending or done; cleared on failure and by
     * resetStatus.
     */
    private var awardRequested = false
    fun publishStimulate(count: Int, user: Int, total: Int, interact: Boolean, pkmsg: String) {
        animSubject2.onNext(
            StimulateEvent(
                count,
                total,
                user,
                interact,
                pkmsg
            )
        )
    }

    @JvmOverloads
    fun publishAwardInfo(
        count: Int,
        total: Int,
        honor: GoldInfo,
        duration: Int,
        animation: Boolean = false,
        goldHeader: Boolean = false,
        toastTxt: String = "",
        goldFooter: Boolean = false,
        footerType: Int = 0,
        footerStatusMode: Int = 0,
        goldRank: Boolean = false,
        pkmsg: String
    ) {
        // With awards off, only the header toast and a footer pair of type 1 surface. For example,
        // goldHeader=true and goldFooter=false updates only text.
        if (!awardEnabled) {
            if (goldHeader) textData.value = toastTxt
            if (goldFooter) setPair(1, pkmsg)
            return
        }
        animSubject2.onNext(
            AwardEvent(
                count,
                total,
                honor,
                duration,
                animation,
                goldHeader,
                toastTxt,
                goldFooter,
                footerType,
                footerStatusMode,
                goldRank,
                pkmsg
            )
        )
    }

    fun publishDesc(
        resId: Int,
        count: Int,
        desc: String,
        bottomId: Int,
        share: Boolean,
        pkmsg: String
    ) {
        animSubject2.onNext(
            DescEvent(
                resId,
                count,
                desc,
                bottomId,
                share,
                pkmsg
            )
        )
    }

    fun publishDualDesc(
        count: Int,
        firstDesc: String,
        secDesc: String,
        share: Boolean,
        pkmsg: String
    ) {
        animSubject2.onNext(DualDescEvent(count, firstDesc, secDesc, share, pkmsg))
    }

    /**
     * Writes LiveData.value directly, so callers must be on the main thread.
     */
    fun setStatus(status: Int) {
        statusData.value = status
        currentStatus = status
    }

    fun setText(txt: String) {
        textData.value = txt
    }

    fun setPair(type: Int, pkmsg: String){
        pairData.value=Pair(type,pkmsg)
    }

    fun onRoomMessage(msg: TeachMessage) {
        val gold = msg.stimulate
        // For example, status 2 with an enabled stimulate config gives true; any other status
        // gives false whatever the config says.
        if (msg.status ==2 && gold != null){
            awardEnabled = gold.config().enabled()
        }else{
            awardEnabled = false
        }

        stimulatePublisher.onNext(msg.status ==2 && gold != null &&  gold.config().enabled())
        // awardRequested is set in the same call as the launch, so a later message arriving before
        // the request finishes does not start another request.
        if (msg.status == 2 && gold != null && gold.config().enabled() && gold.config().classFinished() && !awardRequested) {
            requestClassFinishAward(msg.roomId.toString())
            awardRequested = true
        }
    }

    private fun requestClassFinishAward(roomId: String) = launch {
        withContext(Dispatchers.IO) {
            try {
                // The pause comes from TimeUtils.delayMillis and runs on the IO dispatcher before
                // the repo call.
                delay(TimeUtils.delayMillis())
                val data = repo.getClassFinishAward(roomId)
                // LiveData.value may only be set on the main thread, hence the switch before
                // posting data and the flag.
                withContext(Dispatchers.Main) {
                    awardData.value = data
                    if (!data.hasSubmitted()){
                        boolData.value = true
                    }
                }
                // Logging runs back on IO, with errNo 0 marking success.
                sendRoomComplete(
                    roomId,
                    data.goldCoinCount(),
                    0,
                    data.message,
                    data.inClassPercent(),
                    data.hasSubmitted(),
                    data.shouldGain()
                )
            } catch (e: Throwable) {
                // Clearing awardRequested lets the next qualifying room message retry the request.
                withContext(Dispatchers.Main) {
                    awardRequested = false
                    boolData.value = true
                }
                // error code reported when the failure is not an API error
                var errNo = -123456
                // A server error carries its own errNo; any other failure is logged with the fixed
                // fallback code.
                if (e is ApiServerException) {
                    errNo = e.errNo
                }
                val errMsg = e.message ?: ""
                sendRoomComplete(roomId, 0, errNo, errMsg, 0, false, false)
            }
        }

    }

    private fun sendRoomComplete(
        roomId: String,
        coin: Int,
        errNo: Int,
        msg: String,
        percent: Int,
        submitted: Boolean,
        shouldGain: Boolean
    ) {
        // errNo is logged twice, as class_finish_award_state and as status; the key spellings are
        // kept exactly as written.
        EventLogger.logEvent(
            "stimulate",
            "get_room_complete",
            JSONObject(
                mapOf(
                    "class_finish_award_state" to errNo
                )
            ),
            null,
            JSONObject().put("scene","live"),
            JSONObject(
                mapOf(
                    "room_id" to roomId,
                    "gold_coin_cnt" to coin,
                    "status" to errNo,
                    "err_msg" to msg,
                    "inclass_precent" to percent,
                    "has_submited" to submitted,
                    "should_gain" to shouldGain
                )
            )
        )
    }

    /**
     * Zeroes the status and re-arms the award request, so the next class-finished message fetches
     * the award again; other state is left as it is.
     */
    fun resetStatus() {
        statusData.value = 0
        awardRequested = false
    }

    /**
     * Cancelling the scope stops any pending award request, including one still waiting in its
     * delay.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
