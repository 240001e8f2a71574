/*
 * Pairs a synchronous, nullable lookup of the combo configuration and a stream of envelope state
 * with Single calls for receiving envelopes and paging barrage, on top of RoomLifecycle.
 */
package com.edu.classroom.envelope.api

import com.edu.classroom.room.RoomLifecycle
import edu.drariza.envelope.BatterEnvelopeConfig
import edu.drariza.envelope.EnvelopeBarrageListResponse
import edu.drariza.envelope.EnvelopeReceiveResponse
import io.reactivex.Observable
import io.reactivex.Single

/**
 * 红包的房间协议， 声明本类向业务层暴露的接口，并完成生命周期的绑定
 */
interface EnvelopeRoomContract : RoomLifecycle {

    //接口协议
    //获取当前所有类型的红包配置
    public fun queryBatterConfig(roomId:String) : BatterEnvelopeConfig?

    //获取当前红包状态
    public fun observeEnvelopeState(): Observable<EnvelopeStateInfo>


    /**
     * Takes the same parameters as EnvelopeDataSource.receiveEnvelope2.
     */
    fun receiveEnvelope(roomId: String, envelopeId: String, envelopeType: Int): Single<EnvelopeReceiveResponse>

    /**
     * Mirrors EnvelopeDataSource.queryBarrageList.
     */
    fun queryBarrageList(roomId: String, cursor: String, offset: Int, limit: Int): Single<EnvelopeBarrageListResponse>
}
