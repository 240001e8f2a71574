/*
 * Loads a whiteboard's packets over the board API and turns each packet into a DoodleGroup.
 * fetchDoodles first asks for per-operator packet info, then for every operator races two CDN
 * downloads and appends that operator's inline packets, merging all operators into one list before
 * conversion. fetchDoodlesByLists instead requests explicit packet ids per operator and flattens
 * the returned lists. Both pipelines are wrapped by ApiRxUtils.rxSingle and share one lazily
 * obtained BoardApi.
 */
package com.edu.classroom.board.repo

import com.edu.classroom.base.network.NetworkDefaults
import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.base.ApiRxUtils
import com.edu.classroom.doodle.convert.transformToDoodleEvent
import com.edu.classroom.doodle.model.DoodleGroup
import edu.drariza.board.GetBoardPacketRequest
import edu.drariza.board.GetPacketRequest
import edu.drariza.board.OperatorPacketInfo
import edu.drariza.board.Packet
import edu.drariza.board.PacketIdList
import edu.drariza.board.PacketList
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import javax.inject.Inject

class BoardRepositoryImpl2 @Inject constructor(private val retrofit: ServiceLocator) :
    DoodleRepository() {

    /**
     * Resolved on first access, so the service lookup runs once per repository instance.
     */
    private val boardApiLazy by lazy {
        retrofit.getService(BoardApi::class.java)
    }

    override fun fetchDoodles(
        roomId: String,
        boardId: String,
        maxPIdMap: Map<String, Int>,
        showCurrentStroke: Boolean
    ): Single<List<DoodleGroup>> {
        val reqBuilder = GetBoardPacketRequest(boardId, roomId)
        // For example, CDN packets [a, b] plus inline [c] for one operator reach the reducer as
        // two lists and end up as [a, b, c].
        return ApiRxUtils.rxSingle(
            getBoardApi().getBoardPacket(reqBuilder, NetworkDefaults.getDefaultConfig())
                .map { it.operator_packet_info_map }
                .flatMapObservable { infoMap ->
                    fetchPacketsByInfos(infoMap.values)
                }
                .reduce(ArrayList<Packet>(), PacketListMerger)
                .map(DoodleEventListMapper)
        )
    }

    private fun fetchPacketsByInfos(infos: Collection<OperatorPacketInfo>): Observable<List<Packet>> {
        // flatMap subscribes to every operator at once, so operators' lists arrive in completion
        // order; within one operator concatWith keeps CDN packets ahead of info.packet_list.
        return Observable.fromIterable(infos).flatMap { info ->
            val cdnPackets = fetchPacketsFromCdn(info.cdn_packet_url.filter { it.isNotEmpty() })
            cdnPackets.concatWith(Single.just(info.packet_list)).toObservable()
        }
    }

    private fun fetchPacketsFromCdn(cdnUrl: List<String>): Single<List<Packet>> {
        return when {
            // An empty list still lets concatWith emit the inline packets afterwards.
            cdnUrl.isEmpty() -> Single.just(emptyList<Packet>())
            else -> {
                // With a single URL the second request goes to the same URL again
                val secondIndex = if (cdnUrl.size == 1) 0 else 1
                // ambWith keeps whichever request signals first, success or error, and disposes
                // the other; with URLs [u1, u2, u3] only u1 and u2 are raced.
                getBoardApi().getPacketsFromCdn(cdnUrl[0], NetworkDefaults.getDefaultConfig())
                    .map(PacketListToPackets)
                    .ambWith(getBoardApi().getPacketsFromCdn(cdnUrl[secondIndex], NetworkDefaults.getDefaultConfig())
                        .map(PacketListToPacketsAlt))
            }
        }
    }

    private fun getBoardApi(): BoardApi {
        return boardApiLazy
    }

    override fun fetchDoodlesByLists(
        roomId: String,
        boardId: String,
        packetIds: Map<String, List<Int>>,
        showCurrentStroke: Boolean
    ): Single<List<DoodleGroup>> {
        // Each operator's id list is wrapped in PacketIdList to fit the request's map type.
        val request = GetPacketRequest.Builder()
            .board_id(boardId)
            .room_id(roomId)
            .operator_packet_id_map(packetIds.mapValues { PacketIdList(it.value) })
            .build()
        return ApiRxUtils.rxSingle(
            getBoardApi().getPacket(request, NetworkDefaults.getDefaultConfig())
                .map { it.operator_packet_map }
                .map { it.values.map { it.packet_list } }
                .map { it.fold(emptyList<Packet>()) { acc, list -> acc + list } }
                .map { it.map { p -> transformToDoodleEvent(p) } }
        )
    }

    companion object {
        /**
         * The plus operator builds a new list, so the ArrayList seed passed to reduce is never
         * modified.
         */
        private val PacketListMerger =
            BiFunction<List<Packet>, List<Packet>, List<Packet>> { t1, t2 ->
                t1 + t2
            }

        private val DoodleEventListMapper =
            Function<List<Packet>, List<DoodleGroup>> { packetList ->
                packetList.map { transformToDoodleEvent(it) }
            }

        private val PacketListToPackets =
            Function<PacketList, List<Packet>> { it.packet_list }

        private val PacketListToPacketsAlt =
            Function<PacketList, List<Packet>> { it.packet_list }
    }
}
