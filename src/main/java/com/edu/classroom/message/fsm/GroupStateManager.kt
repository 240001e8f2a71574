/*
 * Keeps a per-room snapshot of group state split into named fields, and lets callers subscribe to
 * one or two of those fields. Group states come from three sources: the dispatcher's "group_state"
 * messages, the room info passed to enterRoom, and range queries triggered by "group_state_seq_id"
 * messages. All of them flow through groupStateSubject, which drops states older than latestSeqId,
 * splits the rest into field entries and merges them into dataMap. Each merge increments
 * updateCount and pushes the map through dataMapSubject, whose subscribers read their fields back
 * out of dataMap. reset and release clear this shared state.
 */
package com.edu.classroom.message.fsm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.applyApiSingle
import com.edu.classroom.base.rx.subscribeIn
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.repo.LatestStateRepo
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.LiveRoomInfo
import com.edu.classroom.room.module.RoomBaseInfo
import edu.drariza.common.GetGroupStateResponse
import edu.drariza.common.GroupState
import edu.drariza.common.GroupStateVersion
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

@ClassroomScope
open class GroupStateManager @Inject constructor(private val dispatcher: MessageDispatcher) : FsmLiveEventSource,
    RoomLifecycle {
    @Inject
    internal lateinit var messageRepo: LatestStateRepo

    @Inject
    lateinit var roomId: String

    /**
     * Number of states merged since the last reset; the subscription comparators let every value
     * through while this equals 1.
     */
    private var updateCount: Long = 0
    /**
     * Highest seq_id accepted so far, also used as the lower bound of range queries.
     */
    private var latestSeqId: Long = 0

    private val groupIdData = MutableLiveData<String>()
    override val liveState: LiveData<String> = groupIdData
    private val dataMap: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Keys written into dataMap; each needs a branch in getFieldValue, or its lookup throws and
     * the key is skipped.
     */
    private val fieldNames: List<String> = mutableListOf(
        "group_basic_info",
        "user_info_list",
        "group_auth_info",
        "group_statistic_info",
        "group_interact_info",
        "full_data",
        "group_gesture_info",
    )
    val groupStateSubject: PublishSubject<GroupState> = PublishSubject.create()
    /**
     * A BehaviorSubject, so a subscriber that joins late immediately receives the last emitted
     * map.
     */
    private val dataMapSubject: BehaviorSubject<Map<String, Any>> = BehaviorSubject.create()
    private val groupStateVersionSubject: PublishSubject<GroupStateVersion> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    private val groupStateListener = object : MessageObserver<GroupState> {
        override fun onMessage(message: GroupState?) {
            message?.let {
                groupStateSubject.onNext(it)
            }
        }
    }

    init {
        dispatcher.subscribeType("group_state", groupStateListener)

        // The filter uses >=, so a state repeating the last seq_id is merged again; with
        // latestSeqId 5, states with seq 5 and 7 pass and seq 4 is dropped.
        groupStateSubject.filter { it.seq_id >= latestSeqId }
            .doOnNext { latestSeqId = it.seq_id }
            .map { state ->
                state.toDataPairs()
            }
            .subscribeIn(disposables) {
                // Only the produced keys are overwritten, so a field whose lookup failed keeps its
                // earlier value.
                it.forEach { pair ->
                    dataMap[pair.first] = pair.second
                }
                updateCount++
                dataMapSubject.onNext(dataMap)
            }

        dispatcher.subscribeType("group_state_seq_id", object : MessageObserver<GroupStateVersion> {
            override fun onMessage(message: GroupStateVersion?) {
                message?.let {
                    groupStateVersionSubject.onNext(it)
                }
            }

        })
        // 查询指定区间的group state
        groupStateVersionSubject.filter { it.seq_id > latestSeqId }
            .flatMapSingle {
                // With latestSeqId 5 and a version of seq_id 8, the range 5 to 8 is queried; the
                // returned state re-enters groupStateSubject and passes the seq filter there like
                // any message.
                queryLatestGroupState(latestSeqId, it.seq_id)
            }.subscribeIn(disposables) { result ->
                result.onSuccess {
                    it.group_state?.let { state ->
                        groupStateSubject.onNext(state)
                    }
                }
            }
    }

    /**
     * Each lookup runs inside runCatching and failed ones are dropped, so one bad field removes
     * only that entry, not the whole update.
     */
    private fun GroupState.toDataPairs(): List<Pair<String, Any>> =
        fieldNames.asSequence()
            .map { field -> field to runCatching { getFieldValue(field, this) } }
            .filter { it.second.isSuccess }
            .map { it.first to it.second.getOrThrow() }
            .toList()

    private fun getFieldValue(field: String, state: GroupState): Any {
        // full_data stores the whole GroupState, so a subscriber can take it as a single value.
        return when (field) {
            "full_data" -> state
            "user_info_list" -> state.user_info_list
            "group_gesture_info" -> state.group_gesture_info
            "group_auth_info" -> state.group_auth_info
            "group_basic_info" -> state.group_basic_info
            "group_statistic_info" -> state.group_statistic_info
            "group_interact_info" -> state.group_interact_info
            else -> throw ClassCastException("Wrong group state field name!")
        }
    }

    private fun queryLatestGroupState(from: Long, to: Long): Single<Result<GetGroupStateResponse>> {
        // The group id comes from enterRoom's postValue, which applies later on the main thread,
        // so a query made before then returns a failure.
        val groupId = liveState.value.takeUnless { it.isNullOrEmpty() }
            ?: return Single.just(Result.failure(Exception("query group state failed: gId null")))
        // Errors become a failure Result instead of an error signal, so the flatMapSingle chain in
        // init keeps running after a failed request.
        return messageRepo.getLatestGroupState2(roomId, groupId, from, to)
            .applyApiSingle()
            .map(ResponseWrapper)
            .onErrorReturnItem(Result.failure(Exception("query latest group state failed")))
    }

    override fun <A> subscribe(identity: String, field: String, subscriber: (A) -> Unit): Disposable {
        return subscribeField(identity, field, subscriber, true)
    }

    private fun <A> subscribeField(
        id: String,
        fieldName: String,
        subscriber: (A) -> Unit,
        distinctEnabled: Boolean
    ): Disposable {
        // The emitted map is ignored and the field is read from dataMap at emission time; an
        // absent field is still wrapped in Result.success, so the subscriber receives null.
        val disposable = dataMapSubject
            .map {
                val value = dataMap[fieldName]
                // While updateCount is 1 the comparator passes everything; otherwise, with
                // distinct on, values equal to the previous one are suppressed.
                Result.success(value)
            }
            .distinctUntilChanged { pre, cur ->
                if (distinctEnabled && updateCount != 1L) pre == cur else false

            }
            .subscribe(
                ResultCallbackConsumer(subscriber)
            )
        // Added to the shared disposables, so release disposes it along with the other
        // subscriptions.
        disposables.add(disposable)
        return disposable
    }

    override fun <A, B> subscribe(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (A, B) -> Unit
    ): Disposable {
        return subscribeFields(identity, field1, field2, subscriber, true)
    }

    private fun <A, B> subscribeFields(
        id: String,
        fieldName1: String,
        fieldName2: String,
        subscriber: (A, B) -> Unit,
        distinctEnabled: Boolean
    ): Disposable {
        val disposable =
            dataMapSubject
                .map {
                    // Both fields are read at the same moment and compared as one pair, so a
                    // change in either reaches the subscriber.
                    val firstData = dataMap[fieldName1]
                    val secondData = dataMap[fieldName2]
                    firstData to secondData
                }
                .distinctUntilChanged { pre, cur ->
                    if (distinctEnabled && updateCount != 1L) pre == cur else false
                }
                .subscribe(
                    PairCallbackConsumer(subscriber)
                )
        disposables.add(disposable)
        return disposable
    }


    override fun onRoomEntered() {
        super<RoomLifecycle>.onRoomEntered()
    }

    override fun onRoomExited() {
        super<RoomLifecycle>.onRoomExited()
    }

    /**
     * Lets the next state of any seq_id in; nothing is emitted, so existing subscribers keep their
     * last values until the next update.
     */
    fun reset() {
        latestSeqId = 0
        dataMap.clear()
        updateCount = 0
    }

    open fun release() {
        reset()
        dispatcher.subscribe(groupStateListener)
        // Disposes every subscription in disposables, including the pipelines built in init and
        // all field subscriptions.
        disposables.clear()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable = Completable.fromAction {
        // Only LiveRoomInfo carries a group state; an absent group id becomes an empty string,
        // which queryLatestGroupState treats as missing.
        if (result is LiveRoomInfo) {
            result.groupState?.let {
                groupStateSubject.onNext(it)
            }
            groupIdData.postValue(result.groupState?.group_basic_info?.group_id ?: "")
        }
    }

    override fun prepare(): Completable = Completable.fromAction {
        release()
    }

    companion object
}
