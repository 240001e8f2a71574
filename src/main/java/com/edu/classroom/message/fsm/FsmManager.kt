/*
 * Turns incoming fsm messages into a map of decoded values by field name and pushes that map to
 * field subscribers. Each fsm passes through fsmSubject, whether it comes from the dispatcher,
 * from enterRoom or from a repository fetch. There it is dropped if its seq_id is below
 * lastFsmSeqId, split into raw data by every registered decoder, and decoded off the main thread.
 * The results are written into fields, then version is bumped and dataMapSubject re-emits. An
 * fsm_version message re-emits the current map, and when it reports a newer seq_id it fetches the
 * missing fsm so that fsm enters the same pipeline.
 */
package com.edu.classroom.message.fsm

import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.base.rx.subscribeWith
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.channel.message.MessageLogger
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.decoder.NTuple4
import com.edu.classroom.message.repo.LatestStateRepo
import com.edu.classroom.room.RoomLifecycle
import com.edu.classroom.room.module.RoomBaseInfo
import com.edu.classroom.room.module.RoomSessionInfo
import edu.drariza.common.Fsm
import edu.drariza.common.FsmVersion
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

/**
 * fields, decodedFields, version and lastFsmSeqId are changed by the pipelines in init and read by
 * every subscriber, so all of them share one state.
 */
@ClassroomScope
internal open class FsmManager @Inject constructor(
        private val dispatcher: MessageDispatcher,
        decoderMap: Map<String, @JvmSuppressWildcards FieldDecoder<DecodedField, *>>
): FsmEventHub, RoomLifecycle {

    companion object {
    }

    @Inject
    lateinit var messageRepo: LatestStateRepo

    @Inject
    lateinit var roomId: String

    // accumulated version
    private var version = 0L

    /**
     * Latest decoded value by field name; it is written only when a decode succeeds and emptied
     * only by reset, so a field keeps its last value.
     */
    private val fields = mutableMapOf<String, DecodedField>()
    /**
     * Last raw data stored by mergeFields, which diffFields compares against.
     */
    private val decodedFields = mutableMapOf<String, FieldRawData>()
    /**
     * Filled from the injected map, then changed by register and unregister; both decodeFields and
     * decode read it.
     */
    private val decoders = mutableMapOf<String /*field*/, FieldDecoder<DecodedField, *>>()
    /**
     * Anything pushed here goes through the seq_id filter in init, so an older fsm has no effect.
     */
    val fsmSubject: PublishSubject<Fsm> = PublishSubject.create<Fsm>()
    /**
     * A behavior subject, so a subscriber added after the first emission gets the current map at
     * once; every emission is the same fields instance.
     */
    private val dataMapSubject = BehaviorSubject.create<MutableMap<String, DecodedField>>()
    private val fsmVersionSubject = PublishSubject.create<FsmVersion>()
    private val disposables = CompositeDisposable()

    private val fsmListener = object : MessageObserver<Fsm> {
        override fun onMessage(fsm: Fsm?) {
            // Null messages are ignored.
            fsm ?: return
            fsmSubject.onNext(fsm)
        }
    }

    /**
     * Highest seq_id accepted so far; reset sets it back to 0.
     */
    private var lastFsmSeqId: Long = 0L

    init {

        decoders.putAll(decoderMap)

        dispatcher.subscribeType<Fsm>("fsm", fsmListener)

        // Uses >=, so with lastFsmSeqId 5 an fsm of seq 4 is dropped while seqs 5 and 6 pass;
        // concatMapSingle decodes one fsm at a time, so results are written in the order fsms
        // passed here.
        fsmSubject.filter { it.seq_id >= this.lastFsmSeqId }
                .doOnNext { this.lastFsmSeqId = it.seq_id } // popup fsm 保证有序
                .map { decodeFields(it) }
                .doOnNext { mergeFields(it) }
                .concatMapSingle { decode(it) }
                .subscribeWith(disposables) {
                    it.forEach { kv ->
                        fields[kv.first] = kv.second
                    }
                    // Bumped once per processed fsm, even when nothing decoded; the distinct
                    // checks read it live and let repeated values through while it equals 1.
                    version++
                    dataMapSubject.onNext(fields)
                }

        dispatcher.subscribeType<FsmVersion>("fsm_version", object : MessageObserver<FsmVersion> {
            override fun onMessage(version: FsmVersion?) {
                version ?: return
                // Re-emits the unchanged map, so subscribers without a distinct check are called
                // again.
                dataMapSubject.onNext(fields)
                // The fetch below is made only when this seq_id is above lastFsmSeqId, and
                // switchMapSingle drops a fetch still pending when a newer version arrives.
                fsmVersionSubject.onNext(version)
            }
        })

        // 比首帧更新,且/更新的lastSeqId 更新,请求，请求到结果设置fsmSubject,又会触发该修改到最新的seqid
        fsmVersionSubject.filter { it.seq_id > lastFsmSeqId }
            .switchMapSingle { getLatestFsm(lastFsmSeqId, it.seq_id) }
            .subscribeWith(disposables) { result ->
                if (result.isSuccess) {
                    // The fetched fsm re-enters fsmSubject and so raises lastFsmSeqId; a failed
                    // fetch is ignored until another fsm_version with a higher seq_id arrives.
                    fsmSubject.onNext(result.getOrThrow())
                }
            }
    }

    override fun <A : DecodedField> subscribe(
        identity: String,
        field: String,
        subscriber: (A?) -> Unit
    ): Disposable {
        // true turns on the distinct check: once version is not 1, an equal consecutive value is
        // skipped.
        return observeFieldInternal(identity, field, subscriber, true)
    }

    override fun <A : DecodedField> subscribeOnce(
        identity: String,
        field: String,
        subscriber: (A?) -> Unit
    ): Disposable {
        // false turns off the distinct check, so the subscriber runs on every emission of
        // dataMapSubject.
        return observeFieldInternal(identity, field, subscriber, false)
    }

    /**
     * The value is wrapped in Result because RxJava 2 cannot emit null for a missing field. The
     * comparer returns true to mark a value as equal and suppress it. For example, at version 3
     * with needDistinct true an unchanged field is skipped, while at version 1 it is delivered.
     */
    private fun <A : DecodedField> observeFieldInternal(
            identity: String,
            field: String,
            subscriber: (A?) -> Unit,
            needDistinct: Boolean
    ): Disposable {
        // 无论何时都发送最新
        val disposable = dataMapSubject
            .map { Result.success(fields[field]) }
            .distinctUntilChanged { t1: Result<DecodedField?>, t2: Result<DecodedField?> ->
                needDistinct && this.version != 1L && t1 == t2 // initial emit
            }.subscribe { subscriber(it.getOrNull() as A?) }
        // Also disposed by release through disposables.
        disposables.add(disposable) // 默认保存到内部的 CompositeDisposable 中
        return disposable
    }

    override fun <A : DecodedField, B : DecodedField> subscribe(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (A?, B?) -> Unit
    ): Disposable {
        return observeFieldPairInternal(identity, field1, field2, subscriber, true)
    }

    override fun <A : DecodedField, B : DecodedField> subscribeOnce(
        identity: String,
        field1: String,
        field2: String,
        subscriber: (A?, B?) -> Unit
    ): Disposable {
        return observeFieldPairInternal(identity, field1, field2, subscriber, false)
    }


    private fun <A : DecodedField, B : DecodedField> observeFieldPairInternal(
            identity: String,
            field1: String,
            field2: String,
            subscriber: (A?, B?) -> Unit,
            needDistinct: Boolean
    ): Disposable {
        // A Pair may hold nulls, so missing fields still flow; the casts to A and B are unchecked,
        // so a wrong type only fails where the caller uses the value.
        val disposable = dataMapSubject.map { fields[field1] to fields[field2] }
            .distinctUntilChanged { t1, t2 ->
                needDistinct && this.version != 1L && t1 == t2
            }.subscribe{ (a, b) ->
                subscriber(a as A?, b as B?)
            }
        disposables.add(disposable)
        return disposable
    }

    override fun <A : DecodedField, B : DecodedField, C : DecodedField, D : DecodedField> subscribe(
        identity: String,
        field1: String,
        field2: String,
        field3: String,
        field4: String,
        subscriber: (A?, B?, C?, D?) -> Unit
    ): Disposable {
        // Passes false, so the four-field subscriber runs on every emission.
        return observeFieldTupleInternal(identity, field1, field2, field3, field4, subscriber, false)
    }

    private fun <A : DecodedField, B : DecodedField, C : DecodedField, D : DecodedField> observeFieldTupleInternal(
        identity: String,
        field1: String,
        field2: String,
        field3: String,
        field4: String,
        subscriber: (A?, B?, C?, D?) -> Unit,
        needDistinct: Boolean
    ): Disposable {
        // Same rule as the pair version; apply adds the disposable before it is returned.
        return dataMapSubject.map { NTuple4(fields[field1], fields[field2], fields[field3], fields[field4]) }
            .distinctUntilChanged { t1, t2 -> needDistinct && this.version != 1L && t1 == t2 }
            .subscribe { t -> subscriber(t.first as A?, t.second as B?, t.third as C?, t.fourth as D?) }
            .apply { disposables.add(this) }
    }

    /**
     * Leaves decoders and subscriptions as they are; dataMapSubject still holds the fields
     * instance, now empty.
     */
    fun reset() {
        lastFsmSeqId = 0
        fields.clear()
        version = 0
        decodedFields.clear()
    }


    open fun release() {
        reset()
        dispatcher.subscribe(fsmListener)
        // clear disposes every subscription added to disposables but keeps the container usable
        // for new ones.
        disposables.clear()
    }

    override fun enterRoom(result: RoomBaseInfo): Completable {
        return Completable.fromAction {
            if (result is RoomSessionInfo) {
                // The session fsm takes the same path as dispatched ones, seq filter included.
                fsmSubject.onNext(result.fsm)
            }
        }
    }

    override fun prepare(): Completable {
        return Completable.fromAction {
            // Preparing a room therefore drops sequence state, fields and collected subscriptions.
            release()
        }
    }


    override fun register(field: String, decoder: FieldDecoder<*, *>) {
        // A second registration for the same field throws IllegalStateException; call unregister
        // first to replace a decoder.
        check(decoders[field] == null) {
            "the FsmFieldDecoder of the field($field) has been registered"
        }
        decoders[field] = decoder as FieldDecoder<DecodedField, *>
    }

    override fun unregister(field: String) {
        // The field gets no new values after this, but its last decoded value stays in fields.
        decoders.remove(field)
    }

    /**
     *  @return: 返回解码的结果，过滤解码异常的 field
     * */
    private fun decodeFields(fsm: Fsm): Map<String, FieldRawData> {
        // Every decoder sees the whole fsm; a decoder whose toRawData throws is left out, so one
        // bad field does not block the others.
        return decoders.asSequence()
            .map { it.key to kotlin.runCatching { it.value.toRawData(fsm) } }
            .filter { it.second.isSuccess }
            .map { it.first to it.second.getOrThrow() }
            .toMap()
    }

    /*** 合并解码出来的 fields
     * @return: 返回已经更新的 field，用于其他后续的 decode
     * */
    private fun mergeFields(new: Map<String, FieldRawData>): Map<String, FieldRawData> {
        // Only entries that differ (`matches` is false) from the previous raw data are stored in
        // decodedFields.
        val updated = diffFields(decodedFields, new)
        // 更新 key
        if (updated.isNotEmpty()) {
            updated.forEach { decodedFields[it.key] = it.value }
        }
        return updated
    }

    /**  @return 返回更新了的 fields */
    private fun diffFields(last: Map<String, FieldRawData>, new: Map<String, FieldRawData>): Map<String, FieldRawData> {
        // A field seen for the first time is compared with null by matches.
        return new.asSequence()
            // 与旧值比较，是否需要更新 field 的数据
            .filter { !it.value.matches(last[it.key]) }
            .map { it.key to it.value }.toMap()
    }

    /*** 开始 fields, 保证解码出错的 field 不影响其他 field
     * 会将同 key 的 field 覆盖
     * */
    private fun decode(fields: Map<String, FieldRawData>): Single<List<Pair<String, DecodedField>>> {
        // The parameter hides the fields property, so here fields is the raw map. For example,
        // with two raw fields where one decode throws, the error is logged and the list holds one
        // pair. Empty input yields an empty list.
        return Observable.fromIterable(fields.entries)
            .filter { decoders[it.key] != null } // 过滤掉未注册 decoder 的 field
            // decoder 分到不同的线程去执行
            .map { Triple(it.key, it.value, decoders[it.key]) }
            .observeOn(Dispatchers.Default.asScheduler())
            .map{
                // Cannot be null, since fields without a decoder were dropped just before the
                // Triple was built.
                val decoder = it.third!!
                Pair(it.first, kotlin.runCatching { decoder.decode(it.second) }.apply {
                    if (isFailure) {
                        // The failed field is then dropped by the isSuccess filter.
                        MessageLogger.error("fsm field ${it.first} decode error", exceptionOrNull())
                    }
                })
            }
            .filter { it.second.isSuccess }
            .map {Pair(it.first, it.second.getOrThrow()) }
            .observeOn(Dispatchers.Main.asScheduler())
            .toList()
    }

    /**
     * 按 seq 区间拉取最新的 fsm，拉取失败时返回 failure
     */
    private fun getLatestFsm(seq0: Long, seq1: Long):Single<Result<Fsm>> {
        // Any error becomes a failure Result, so a failed query never ends the fsm_version stream.
        return messageRepo.getLatestFsm2(roomId, seq0, seq1)
            .applySchedulers()
            .map { Result.success(it) }
            .onErrorReturnItem(Result.failure(Exception("query latest fsm failed")))

    }

}
