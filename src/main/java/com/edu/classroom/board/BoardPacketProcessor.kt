/*
 * Persists board packets that arrive on the room's message channel. onChannelMessage pushes the
 * payload of each "board" message into a PublishSubject. A pipeline set up in init decodes the
 * payload on the IO scheduler into a PacketList, flattens it into single packets and turns each
 * one into a BoardEntity for this room. It then writes them through BoardDao in batches. onReset
 * completes the subject, which flushes the last partial batch and ends the pipeline.
 */
package com.edu.classroom.board

import com.edu.classroom.board.repo.db.dao.BoardDao
import com.edu.classroom.board.repo.db.entity.BoardEntity
import com.edu.classroom.message.MessageListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.board.Packet
import edu.drariza.board.PacketList
import edu.drariza.channel.ChannelMessage
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Named
import okio.ByteString

class BoardPacketProcessor @Inject constructor(
        @Named private val roomId: String,
        private val boardDao: BoardDao
) : MessageListener {

    private val packetSubject = PublishSubject.create<ByteString>()

    /**
     * Bad input is dropped one item at a time: a decode failure becomes an empty Observable and a
     * failed insert completes quietly, so neither error terminates the stream.
     */
    init {
        // Batches hold 20 entities. For example, 45 packets give two inserts of 20 right away, and
        // the remaining 5 are written only when onReset completes the subject.
        packetSubject
                .observeOn(Schedulers.io())
                .flatMap(Function<ByteString, ObservableSource<PacketList>> { bytes ->
                    Observable.fromCallable { PacketList.ADAPTER.decode(bytes) }
                            .onErrorResumeNext(Observable.empty<PacketList>())
                })
                .map(Function<PacketList, List<Packet>> { it.packet_list })
                .flatMap(Function<List<Packet>, ObservableSource<Packet>> { Observable.fromIterable(it) })
                .map(Function<Packet, BoardEntity> { toEntity(it) })
                .buffer(20)
                .flatMapCompletable(Function<List<BoardEntity>, CompletableSource> { insertEntities(it).onErrorComplete() })
                .subscribe()
    }

    override fun onChannelMessage(message: ChannelMessage) {
        if (PatchProxy.proxy(arrayOf<Any>(message), this, changeQuickRedirect, false, 25775).isSupported) {
            return
        }
        // Messages of any other msg_type are ignored.
        if (message.msg_type == "board") {
            packetSubject.onNext(message.payload)
        }
    }

    override fun onReset() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25776).isSupported) {
            return
        }
        // After completion the subject ignores later onNext calls, so board messages arriving
        // after a reset are not stored.
        packetSubject.onComplete()
    }

    private fun toEntity(packet: Packet): BoardEntity {
        val result = PatchProxy.proxy(arrayOf<Any>(packet), this, changeQuickRedirect, false, 25777)
        if (result.isSupported) {
            return result.result as BoardEntity
        }
        // The whole packet is re-encoded with Packet.ADAPTER and stored beside its board, packet
        // and operator ids, tagged with this processor's roomId.
        return BoardEntity(
                roomId,
                packet.board_id,
                packet.packet_id,
                packet.operator_id,
                Packet.ADAPTER.encode(packet)
        )
    }

    private fun insertEntities(entities: List<BoardEntity>): Completable {
        val result = PatchProxy.proxy(arrayOf<Any>(entities), this, changeQuickRedirect, false, 25778)
        if (result.isSupported) {
            return result.result as Completable
        }
        // Deferred: boardDao.insertAll runs only when flatMapCompletable subscribes, not when
        // insertEntities is called.
        return Completable.fromAction {
            if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25786).isSupported) {
                return@fromAction
            }
            boardDao.insertAll(entities)
        }
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
