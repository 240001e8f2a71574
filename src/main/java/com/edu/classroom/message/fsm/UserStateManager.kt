/*
 * Keeps a map of user-state fields built from "user_state" messages and lets callers watch single
 * fields or triples of fields. Each incoming state passes a sequence filter. Its readable fields
 * are merged into dataMap, and the map is republished on a BehaviorSubject. A "user_state_version"
 * message with a newer seq_id fetches the latest state from the repository and feeds it back into
 * the same stream. Field subscriptions map each published map to the chosen values and drop
 * repeats unless appliedSeqId is 1. prepare releases state and subscriptions, and enterRoom pushes
 * the session's user state into the stream.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.base.rx.rxSchedule
import com.edu.classroom.base.rx.subscribeIn
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.repo.LatestStateRepo
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.module.RoomSessionInfo
import edu.drariza.common.UserState
import edu.drariza.common.UserStateVersion
import edu.drariza.message.GetLatestUserStateResponse
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

@ClassroomScope
open class UserStateManager @Inject constructor(private val dispatcher: MessageDispatcher) :
    FsmSubscriber,
    RoomLifecycle {
    @Inject
    internal lateinit var messageRepo: LatestStateRepo
    @Inject
    lateinit var roomId: String
    /**
     * Highest seq_id accepted so far: states below it are dropped, and a version notice must
     * exceed it to trigger a fetch.
     */
    private var latestSeqId: Long = 0
    /**
     * Counts applied updates rather than holding a sequence number; the field observers treat the
     * value 1 as the first update and deliver it even if nothing changed.
     */
    private var appliedSeqId: Long = 0
    /**
     * One mutable instance, emitted again on dataMapSubject after every merge, so observers read
     * its current contents when they map it.
     */
    private val dataMap = mutableMapOf<String, Any>()
    /**
     * Fields copied into dataMap, in this order; a name needs a branch in readField or its read
     * throws and it is never stored.
     */
    private val userStateFields = mutableListOf(
        "user_camera_state",
        "user_micro_state",
        "user_dark_status",
        "user_hand_up_attr",
        "user_stream_mode",
        "user_window_mode",
        "rtc_room_to_push"
    )
    val userStateSubject = PublishSubject.create<UserState>()
    /**
     * Replays the last map to each new subscriber, so a field subscription receives the current
     * value at once.
     */
    private val dataMapSubject = BehaviorSubject.create<Map<String, Any>>()
    private val userStateVersionSubject = PublishSubject.create<UserStateVersion>()
    private val disposables = CompositeDisposable()

    private val userStateListener = object : MessageObserver<UserState> {
        override fun onMessage(t: UserState?) {
            t?.let { userStateSubject.onNext(t) }
        }
    }

    init {
        dispatcher.subscribeType("user_state", userStateListener)
        // An equal seq_id passes, so a repeated state is merged again: with latestSeqId 5, seq 5
        // is applied and seq 4 is dropped.
        userStateSubject
            .filter { it.seq_id >= latestSeqId }
            .doOnNext { latestSeqId = it.seq_id } // always seqId as latest if more than latest
            .map { collectFields(it) }
            .subscribeIn(disposables) { fieldMap ->
                fieldMap.forEach {
                    dataMap[it.first] = it.second
                }
                appliedSeqId += 1
                dataMapSubject.onNext(dataMap)
            }
        dispatcher.subscribeType(
            "user_state_version",
            object :
                MessageObserver<UserStateVersion> {
                override fun onMessage(t: UserStateVersion?) {
                    t?.let { userStateVersionSubject.onNext(it) }
                }
            }
        )
        // Only a version newer than the latest accepted state fetches; flatMapSingle can run
        // several fetches at once, and each fetched state re-enters userStateSubject and its seq
        // filter.
        userStateVersionSubject.filter { it.seq_id > latestSeqId }
            .flatMapSingle { requestLatestState(latestSeqId, it.seq_id) }
            .subscribeIn(disposables) { result ->
                if (result.isSuccess) userStateSubject.onNext(result.getOrThrow().latest_user_state)
            }
    }

    /**
     * A field whose read throws is left out, so its previous value stays in dataMap instead of
     * being overwritten.
     */
    private fun collectFields(state: UserState): List<Pair<String, Any>> {
        return userStateFields.asSequence().map {
            it to kotlin.runCatching { readField(it, state) }
        }.filter { it.second.isSuccess }.map { it.first to it.second.getOrThrow() }.toList()
    }

    private fun readField(field: String, state: UserState): Any {
        return when (field) {
            "user_camera_state" -> state.user_camera_state
            "user_micro_state" -> state.user_micro_state
            "user_dark_status" -> state.user_dark_status
            "user_hand_up_attr" -> state.user_hand_up_attr
            "user_stream_mode" -> state.user_stream_mode
            "user_window_mode" -> state.user_window_mode
            "rtc_room_to_push" -> state.rtc_room_to_push
            else -> throw ClassCastException("Wrong user state field name!")
        }
    }

    private fun requestLatestState(
        seqId: Long,
        version: Long
    ): Single<Result<GetLatestUserStateResponse>> {
        // Errors become a failure Result instead of an error signal, so a failed fetch does not
        // end the version stream; the subscriber in init ignores failures.
        return messageRepo.getLatestUserState2(roomId, seqId, version)
            .rxSchedule()
            .map { Result.success(it) }
            .onErrorReturnItem(Result.failure(Exception("query latest userstate failed")))
    }

    /**
     * init is passed as true, so repeated values are dropped except while appliedSeqId is 1.
     */
    override fun <A> subscribe(identity: String, field: String, subscriber: (A) -> Unit): Disposable {
        return observeFieldChanges(identity, field, subscriber, true)
    }

    override fun <A, B, C> subscribe(
        identity: String,
        field1: String,
        field2: String,
        field3: String,
        subscriber: (A, B, C) -> Unit
    ): Disposable {
        return observeFieldTripleChanges(identity, field1, field2, field3, subscriber, true)
    }

    private fun <A> observeFieldChanges(
        source: String,
        field: String?,
        subscriber: (A) -> Unit,
        init: Boolean
    ): Disposable {
        // Ignores its argument and reads dataMap directly; a missing field yields success(null),
        // which ResultConsumer passes on as null.
        val extractValue = Function<Map<String, Any>, Result<Any?>> {
            Result.success(dataMap[field])
        }
        // 初始值不要跳过
        val jumpFirst = BiPredicate<Result<Any?>, Result<Any?>> { a, b ->
            init && appliedSeqId != 1L && a == b
        }
        // A true predicate drops the item: with appliedSeqId 3 an unchanged camera state is
        // dropped, but with appliedSeqId 1 it is delivered. The subscription joins disposables, so
        // release disposes it.
        return dataMapSubject.map(extractValue).distinctUntilChanged(jumpFirst)
            .subscribe(ResultConsumer(subscriber)).also {
                disposables.add(it)
            }
    }

    private fun <A, B, C> observeFieldTripleChanges(
        source: String,
        field1: String?,
        field2: String?,
        field3: String?,
        subscriber: (A, B, C) -> Unit,
        init: Boolean
    ): Disposable {
        // Each Triple is a new snapshot of the three values, so equality compares the values taken
        // at emission even though dataMap is changed in place.
        val extractValue = Function<Map<String, Any?>, Triple<Any?, Any?, Any?>> {
            Triple(dataMap[field1], dataMap[field2], dataMap[field3])
        }
        // 初始值不要跳过
        val jumpFirst = BiPredicate<Triple<Any?, Any?, Any?>, Triple<Any?, Any?, Any?>> { a, b ->
            init && appliedSeqId != 1L && a == b
        }
        return dataMapSubject.map(extractValue).distinctUntilChanged(jumpFirst)
            .subscribe(TripleConsumer(subscriber)).also {
                disposables.add(it)
            }
    }

    /**
     * Empties the shared map in place, and the BehaviorSubject still holds that same instance, so
     * a later subscriber reads the emptied map.
     */
    fun resetState() {
        latestSeqId = 0
        dataMap.clear()
        appliedSeqId = 0
    }

    open fun release() {
        resetState()
        dispatcher.subscribe(userStateListener)
        // clear disposes every subscription held here, including the pipelines built in init and
        // all field subscriptions.
        disposables.clear()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        // Runs when the Completable is subscribed, not when enterRoom is called; only a
        // RoomSessionInfo with a non-null userState pushes anything.
        return Completable.fromAction {
            when (result) {
                is RoomSessionInfo -> result.userState?.let { userStateSubject.onNext(it) }
            }
        }
    }

    override fun prepare(): Completable {
        // Like enterRoom, release runs only once the returned Completable is subscribed.
        return Completable.fromAction {
            release()
        }
    }

    companion object
}
