/*
 * Tracks the mini-group competition for one room and tells a listener when a new round's
 * settlement starts. The init block registers the manager as a room lifecycle. enterRoom takes the
 * round id from live-room group info and subscribes to the mini-group compete FSM through
 * PKStateManager. Each FSM update goes to observeCompeteData, which compares the stored previous
 * status and last round id with the new data. getMiniGroupSettle and submitLike send repository
 * requests with the current round id, and all subscriptions share one CompositeDisposable that
 * prepare clears.
 */
package com.edu.classroom.pk.core

import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.pk.core.repo.PkRepo
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.RoomStore
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.CompetitionMode
import edu.drariza.common.FsmField
import edu.drariza.pk.CompeteData
import edu.drariza.pk.GetMiniGroupSettleResultResponse
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class TrioPkSettleManager @Inject constructor(@Named("entryRoomId") private val roomId: String,
                                              private val roomManager: RoomStore,
                                              private val pkDataManager: PKStateManager,
                                              private val pkRepo: PkRepo) : RoomLifecycle, CoroutineScope {
    private val scope = MainScope()
    private val TAG = "TrioPKSettleManager"
    private val disposables = CompositeDisposable()
    /**
     * Stays empty until enterRoom finds group basic info, and the requests send whatever value it
     * holds at call time.
     */
    private var currentRoundId = ""
    /**
     * Null until the first notification, so the first settle with any round id passes the round
     * check.
     */
    private var lastRoundId: String? = null
    private var roundIdListener: ((String) -> Unit)? = null
    /**
     * Holds the status from the previous FSM update and starts at CompeteOff, so a first update
     * that is already CompeteSettle does not notify.
     */
    private var fieldStatus: FsmField.FieldStatus = FsmField.FieldStatus.CompeteOff

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        registerRoomListener()
    }

    private fun registerRoomListener() {
        roomManager.addRoomLifecycle(this)
    }

    fun setRoundIdListener(listener: ((roundId: String) -> Unit)?) {
        roundIdListener = listener
    }

    fun getMiniGroupSettle(listener: (resp: GetMiniGroupSettleResultResponse) -> Unit) {
        // Reads currentRoundId at call time. It stays empty until enterRoom has set it
        // from group info.
        val subscribe = pkRepo.getMiniGroupSettle2(roomId, currentRoundId).applySchedulers()
                .subscribe({ response ->
                    PkLogger.d("$TAG#getMiniGroupSettle, response : $response")
                    listener(response)
                }, {
                    // On failure the error is only logged and the listener is never called.
                    PkLogger.e("$TAG#getMiniGroupSettle error", it)
                })
        disposables.add(subscribe)
    }

    fun submitLike(userId: String) {
        // The like is sent against the current round id; success and failure are only logged.
        val subscribe = pkRepo.submitLike2(roomId, userId, currentRoundId).applySchedulers()
                .subscribe({ resp ->
                    PkLogger.d("$TAG#submitLike success , likes : ${resp.likes} , tips : ${resp.err_tips}")
                }, {
                    PkLogger.e("$TAG#submitLike error", it)
                })
        disposables.add(subscribe)
    }

    override fun enterRoom(baseInfo: RoomBaseInfo): Completable {
        return Completable.fromAction {
            if (baseInfo is LiveRoomInfo) {
                // If the info is not a LiveRoomInfo or has no group basic info, the round id is
                // unchanged and no FSM subscription is added.
                baseInfo.groupState?.group_basic_info?.let {
                    currentRoundId = it.group_id
                    observeMiniGroupMode()
                }
            }
        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            // clear disposes every pending request and FSM subscription but keeps the composite
            // usable, so later enterRoom and request calls can add to it again.
            disposeAll()
        }
    }

    override fun onRoomEntered() {
        super.onRoomEntered()
    }

    override fun onRoomExited() {
        super.onRoomExited()
    }

    private fun observeMiniGroupMode() {
        disposables.add(pkDataManager.subscribeCompeteFsm(CompetitionMode.CompetitionModeMiniGroup) { competeFieldData ->
            competeFieldData?.let {
                // Null FSM updates are skipped and do not change fieldStatus.
                observeCompeteData(it.status, it.data)
            }
        })
    }

    // 仅在 CompeteSettleReady 切到 CompeteSettle 且轮次变化时通知一次
    private fun observeCompeteData(curFieldStatus: FsmField.FieldStatus, competeData: CompeteData) {
        // Example: previous status CompeteSettleReady, new status CompeteSettle, round "r2" with
        // lastRoundId "r1" notifies "r2". A repeated CompeteSettle update fails because
        // fieldStatus is then already CompeteSettle.
        if (lastRoundId != competeData.round_id && fieldStatus == FsmField.FieldStatus.CompeteSettleReady && curFieldStatus == FsmField.FieldStatus.CompeteSettle) {
            PkLogger.i("$TAG#observeCompeteData, received new group settle, " +
                    "round id : ${competeData.round_id}, last round id : $lastRoundId")
            lastRoundId = competeData.round_id
            roundIdListener?.invoke(this.lastRoundId ?: "")
        }
        // Runs on every non-null update, including ones that do not notify, so the next comparison
        // always sees the latest previous status.
        fieldStatus = curFieldStatus
    }

    private fun disposeAll() {
        disposables.clear()
    }
}
