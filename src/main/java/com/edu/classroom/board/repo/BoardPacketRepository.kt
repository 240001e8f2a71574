/*
 * Supplies a board's doodle groups by reading stored packet bytes from the local database and
 * falling back to the board service when the local data looks incomplete. Both fetch paths decode
 * rows into DoodleGroup objects and count them per tag against the request. They return the local
 * list when it suffices and otherwise replace it entirely with a network load. The max-pid load
 * merges CDN-downloaded packets with inline ones and trims by each operator's limit, while the
 * id-list load requests exactly the listed ids.
 */
package com.edu.classroom.board.repo

import android.database.sqlite.SQLiteException
import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.rx.applyApiDefaults
import com.edu.classroom.board.repo.db.dao.BoardDao
import com.edu.classroom.doodle.convert.transformToDoodleEvent
import com.edu.classroom.doodle.model.DoodleGroup
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class BoardPacketRepository @Inject
constructor(private val boardDao: BoardDao, private val retrofit: ServiceLocator): DoodleRepository(){

    // Resolved on first access, so the service is only looked up when a network fallback actually
    // runs.
    private val boardApi by lazy { retrofit.getService(BoardApi::class.java) }


    override fun fetchDoodles(roomId: String, boardId: String, maxPIdMap : Map<String, Int>, collectAll: Boolean): Single<List<DoodleGroup>> {
        return Single
            .create<List<DoodleGroup>> { emitter ->
                val dataList = ArrayList<ByteArray>()
                // Rows from every operator go into one list, so the decoded result mixes operators
                // in map iteration order.
                maxPIdMap.forEach { (operator, maxPid) ->
                    dataList.addAll(boardDao.getDataUpToPacket(roomId, boardId, operator, maxPid))
                }
                emitter.onSuccess(decodePackets(dataList, boardId))

            }
            .flatMap { doodleList ->
                if (isWithinMaxPidLimit(doodleList, maxPIdMap))
                    Single.just(doodleList)
                else {
                    // One short operator is enough to discard all local groups in favour of the
                    // network result; nothing is merged.
                    loadBoardPacketsByMaxPid(roomId, boardId, maxPIdMap)
                }
            }.applyApiDefaults()
    }

    override fun isEnabled(): Boolean = true

    override fun fetchDoodlesByLists(roomId: String, boardId: String, packetIds: Map<String, List<Int>>, collectAll: Boolean): Single<List<DoodleGroup>> {
        return Single.create<List<DoodleGroup>> { emitter ->
            val dataList = ArrayList<ByteArray>()
            packetIds.forEach { (operator, pids) ->
                if(pids.isNotEmpty()) {
                    try {
                        dataList.addAll(boardDao.getDataByPacketIds(roomId, boardId, operator, pids))
                    } catch (sqle : SQLiteException) {
                        // If the id query throws SQLiteException, this falls back to every row up
                        // to the last listed id, which can return more rows than requested; the
                        // count check below accepts extras.
                        dataList.addAll(boardDao.getDataUpToPacket(roomId, boardId, operator, pids[pids.size - 1]))
                    }
                }
            }
            emitter.onSuccess(decodePackets(dataList, boardId))

        }.flatMap { doodleList ->
            if (isWithinPacketIdLimit(doodleList, packetIds))
                Single.just(doodleList)
            else
                loadBoardPacketsByIds(roomId, boardId, packetIds)

        }.applyApiDefaults()

    }
    private fun decodePackets(dataList: List<ByteArray>, boardId: String): List<DoodleGroup> {
        val doodleList = ArrayList<DoodleGroup>()
        for (byteArray in dataList) {
            // A decode or transform failure throws inside Single.create, which delivers it as an
            // error of the returned Single.
            val packet = Packet.ADAPTER.decode(byteArray)
            val d = transformToDoodleEvent(packet)
            // Only locally decoded groups get their name set to boardId; the network load methods
            // leave it unchanged.
            d.name = boardId
            doodleList.add(d)
        }
        return doodleList
    }

    /**
     * 如果返回true，代表本地数据已经够了（可以多，但不能少）
     */
    private fun isWithinMaxPidLimit(doodleList: List<DoodleGroup>, maxPIdMap: Map<String, Int>): Boolean {
        val resultPacketSizeMap = HashMap<String, Int>()
        for (doodle in doodleList) {
            val pktSize = resultPacketSizeMap[doodle.tag] ?: 0
            resultPacketSizeMap[doodle.tag] = pktSize + 1
        }
        // Tags are compared by count, not by which pids are present. For example, with maxPIdMap
        // {a: 5}, five local groups tagged a pass (5 <= 5), four fail. A tag with no local groups
        // counts 0, so only a limit of 0 or less passes.
        return maxPIdMap.all { (tag, order) ->
            val pktSize = resultPacketSizeMap[tag] ?: 0
            order <= pktSize
        }
    }
    private fun isWithinPacketIdLimit(doodleList: List<DoodleGroup>, packetIds : Map<String, List<Int>>): Boolean {
        val resultPacketSizeMap = HashMap<String, Int>()
        for (doodle in doodleList) {
            val pktSize = resultPacketSizeMap[doodle.tag] ?: 0
            resultPacketSizeMap[doodle.tag] = pktSize + 1
        }
        return packetIds.all { (tag, list) ->
            val pktSize = resultPacketSizeMap[tag] ?: 0
            // Also a count check: three stored groups for three requested ids pass even if the
            // stored ids differ.
            list.size <= pktSize
        }
    }

    private fun loadBoardPacketsByMaxPid(roomId: String, boardId: String, maxPIdMap: Map<String, Int>): Single<List<DoodleGroup>> {
        return boardApi.getBoardPacket(GetBoardPacketRequest(boardId, roomId), NetworkDefaults.getDefaultConfig())
                .map {
                    it.operator_packet_info_map
                }
                .flatMapObservable {
                    loadPacketsFromInfos(it.values)
                }
                .reduce<List<Packet>>(mutableListOf()) { pre, next ->
                    pre + next
                }
                .map {
                    it.map { packet -> transformToDoodleEvent(packet) }
                }
                .map {
                    // Groups whose tag is missing from the map compare against -1 and are dropped,
                    // as is anything above its operator's maxPid.
                    it.asSequence().filter { d -> d.order <= (maxPIdMap[d.tag] ?: -1) }.toList()
                }
    }

    private fun loadPacketsFromInfos(infoList : Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        // Each operator emits its CDN packets and then its inline packet_list; flatMap may
        // interleave operators, and the reduce above concatenates everything.
        return Observable.fromIterable(infoList).flatMap { info ->
            loadCdnPackets(info.cdn_packet_url.filter { s -> s.isNotEmpty() })
                    .concatWith(Single.just(info.packet_list))
                    .toObservable()
        }
    }
    private fun loadCdnPackets(url : List<String>): Single<List<Packet>> {
        if (url.isEmpty()) {
            return Single.just(emptyList())
        }
        // With a single url both requests hit it; ambWith keeps whichever answers first. Beyond
        // two urls, the rest are ignored.
        val secondIndex = if (url.size == 1) 0 else 1
        return boardApi.getPacketsFromCdn(url[0], NetworkDefaults.getDefaultConfig())
            .map { it.packet_list }
            .ambWith(boardApi.getPacketsFromCdn(url[secondIndex], NetworkDefaults.getDefaultConfig())
                .map { it.packet_list })
    }

    private fun loadBoardPacketsByIds(roomId: String, boardId: String, packetIds : Map<String, List<Int>>): Single<List<DoodleGroup>> {
        val req = GetPacketRequest.Builder()
            .board_id(boardId)
            .room_id(roomId)
            .operator_packet_id_map(packetIds.map {
                it.key to PacketIdList(it.value)
            }.toMap())
            .build()
        return boardApi.getPacket(req, NetworkDefaults.getDefaultConfig())
            .map { it.operator_packet_map }
            .map { it.values.map { v -> v.packet_list } }
            .map { it.fold(emptyList<Packet>()) { acc, mutableEntry -> acc + mutableEntry } }
            .map { it.map { p -> transformToDoodleEvent(p) } }
    }
}
